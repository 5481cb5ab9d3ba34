/*
 * Turns a Firebase data message into a system notification. The message carries only a numeric
 * id_fcm; the title, body and image URL are looked up through Adapter_M1DB for the device's
 * language group. The image is fetched and sized for the screen density, and tapping the
 * notification opens Activity_Start.
 */
package m1.global.tv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class M1_FirebaseMessagingService extends FirebaseMessagingService {
    public M1_FirebaseMessagingService() { }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            int id_fcm = 0;
            // Messages without a positive id_fcm are ignored; a non-numeric value throws and is
            // logged by the outer catch.
            if(!data.isEmpty() && data.containsKey("id_fcm")){
                id_fcm =Integer.parseInt(data.get("id_fcm").trim());
            }
            if(id_fcm<=0) return;

            List<String> fcm =  new ArrayList<>();

            try {
                Adapter_M1DB db = new Adapter_M1DB(null);
                // The list is read in the order title, body, image URL, and isRus selects the
                // language.
                db.GetFCMessagingData_JSON(fcm, id_fcm, isRus());

                String title = "", body="", img_url="";

                // Missing entries leave empty strings, so a notification is still shown.
                if(fcm.size()>0) title = fcm.get(0);
                if(fcm.size()>1) body = fcm.get(1);
                if(fcm.size()>2) img_url = fcm.get(2);

                Bitmap resBmp = null;

                // Unlike the image loaders, this extension check is case-sensitive.
                if(img_url!=null && (img_url.endsWith(".jpg") || img_url.endsWith(".png")) ) {
                    Bitmap bmp = new BitmapFromURL(img_url).GetBitmap();

                    if(bmp!=null) {

                        int _sz = 44;

                        int densityDpi = getResources().getDisplayMetrics().densityDpi;

                        // The large icon is 44 px by default, 66 px at 320 or 480 dpi and 88 px at
                        // 640 dpi; a 480 dpi phone therefore gets a 66x66 icon.
                        if (densityDpi == 320 || densityDpi == 480)
                            _sz = 66;
                        else if (densityDpi == 640)
                            _sz = 88;

                        resBmp = Bitmap.createScaledBitmap(bmp, _sz, _sz, true);
                    }
                }
                // Falls back to the launcher icon when there is no image URL or the download
                // failed.
                if(resBmp==null) resBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

                MakeShow_Notification( resBmp, title, body);

            }   catch (Exception e) {   Log.e("M1", e.toString());}

        } catch (Exception e) { Log.e("M-1 FCMessag", e.toString()); }
    }

    void MakeShow_Notification(Bitmap img, String title, String body){
        Intent intent = new Intent(this, Activity_Start.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(FirebaseMessagingService.NOTIFICATION_SERVICE );

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(img)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle( title.toUpperCase() )
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentText( body )
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Because the notification id is fixed, each new message replaces the previous
        // notification instead of adding another.
        notificationManager.notify(R.mipmap.ic_launcher, notificationBuilder.build());
    }

    /**
     * Returns true when the two-letter language code of the system locale is one of the 13 listed.
     * For example, "uk_UA" gives "uk" and true, while "en_US" gives false. It reads the system
     * configuration, so the device setting decides the result.
     */
    public boolean isRus() {

        Resources systemRes = getResources();
        final Locale LocSys = systemRes.getSystem().getConfiguration().locale;

        String _t = LocSys.toString().toLowerCase();
        String lan = _t.substring(0, 2);               // Определяем язык системы

        if (lan.equals("ru") || lan.equals("ab") || lan.equals("hy") || lan.equals("az") || lan.equals("be") ||
                lan.equals("ka") || lan.equals("kk") || lan.equals("os") || lan.equals("ba") || lan.equals("ce") ||
                lan.equals("cv") || lan.equals("tt") || lan.equals("uk")) return true;

        return false;
    }

}
