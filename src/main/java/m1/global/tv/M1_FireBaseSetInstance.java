/*
 * Reads the Firebase instance token, logs only whether one exists and passes it to
 * sendRegistrationToServer. onTokenRefresh runs when the token changes; SetInstance does the same
 * on demand and also subscribes to the "news" topic.
 */
package m1.global.tv;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class M1_FireBaseSetInstance extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the token's presence is logged, never its text.
        Log.e("M1_FCM set:", refreshedToken != null ? "token received" : "no token");
        sendRegistrationToServer(refreshedToken);
    }
    public void SetInstance() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("M1_FCM set:", refreshedToken != null ? "token received" : "no token");
        sendRegistrationToServer(refreshedToken);
        FirebaseMessaging.getInstance().subscribeToTopic("news");
    }
    private void sendRegistrationToServer(String token) {
    }
}
