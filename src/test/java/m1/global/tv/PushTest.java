/*
 * Checks that the app's start registers for push messages, and that the messaging service turns an
 * incoming message into a notification only when the message carries an id_fcm. push() builds the
 * service with a MESSAGING_EVENT intent and lets 3 s pass, so the work it starts has finished
 * before the notification manager's shadow is read.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push: the start registers for messages; a message with an id_fcm becomes a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest extends StartedApp {
    /** Hands the messaging service a message as the Firebase stand-in does; waits for it to be handled. */
    private static void push(String idFcm) throws InterruptedException {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        // With a null id, no extra is added; this is the case the service must ignore.
        if (idFcm != null) message.putExtra("id_fcm", idFcm);
        Robolectric.buildService(M1_FirebaseMessagingService.class, message).create().startCommand(0, 1);
        run(30);
    }

    @Test
    public void messageBecomesANotification() throws Exception {
        Activity_Start a = start();
        // After registration, the start stores APP_isRegFCM in the APP_NAME preferences; the first
        // FirebaseMessaging log line records the topic subscription.
        assertTrue(a.getSharedPreferences("APP_NAME", Context.MODE_PRIVATE).getBoolean("APP_isRegFCM", false));
        assertEquals("subscribed to topic news", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
        push(null); // no message id: nothing to show
        assertEquals(0, notifications.size());
        push("1");
        // The lookup uses the launcher icon's resource id as the notification id, so the service
        // must post under that id. The title and text asserted below belong to message 1.
        Notification n = notifications.getNotification(R.mipmap.ic_launcher);
        assertNotNull(n);
        assertEquals("NFL 41 IS COMING", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Oakley and Marsh headline in Dublin.", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
