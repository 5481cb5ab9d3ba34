/*
 * Plays a video or TV stream full screen in landscape by hosting Fragment_MediaPlayer in a 16:9
 * container fitted to the display. onCreate copies the intent's video extras into fields, and
 * MakeScreenContent hands them, with the fitted size and start time, to a new fragment; it runs
 * again after the fragment's own result or a successful purchase. Task_GetTvData checks whether
 * the channel is live and, when its SKU is not in Activity_Start.mySubsrs' purchase list,
 * schedules a pause and a subscription dialog five seconds later. Buying goes through in-app
 * billing, and its result under request code 12355 is parsed by ReadPurchase into that list.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import m1.global.tv.dialogs.DialogNeedSubscribe;
import m1.global.tv.old_data.Data_TvChannel;

public class Activity_FullScreenPlayer extends Activity implements Fragment_MediaPlayer.OnCustomControlsEvent, DialogNeedSubscribe.OnClickSubscrOrBuy {

    Context Cnt_this;
    FrameLayout VP_Cont;
    Fragment_MediaPlayer frMP;
    /**
     * StartTime is passed to the fragment and read back from frMP.StartTime before a rebuild.
     */
    int W_Screen, H_Screen, StartTime, iVideoFlag;
    boolean isTV;

    //инфо о миде
    String CurrVideoName, CurrChalange, CurrVideoImgUrl, CurrVideoUrl, CurrVideoPromoUrl;
    String VideoUrl720, VideoUrl480, VideoUrl360;

    //to TV
    Task_GetTvData TD;
    /**
     * Kept so onDestroy can remove the pending pause-and-dialog runnable.
     */
    Handler hStopMP_ShowDialSubscr;
    /**
     * Channel data loaded by Task_GetTvData; its SKU_forIsLive is also the product PerformPurchase
     * buys, so the task must have filled it before a purchase starts.
     */
    Data_TvChannel TvData_ForCheckIsLive;
    long TimeOfPause;

    /**
     * Reused across calls to ShowDialogAboutSubscr and set to null after a purchase result, so the
     * next call builds a new dialog.
     */
    DialogNeedSubscribe d;

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("M-1 ","TV Player onPause");
        try {
            // Releases the fragment's player on pause; any error, including a missing fragment, is
            // ignored.
            if (frMP.mp != null)frMP.mp.release();
        }catch(Exception e){}
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("M-1 ","TV Player onRestart");
        // The player was released in onPause, so the whole activity is rebuilt to get a working
        // one.
        recreate();
    }

    @Override
    public void onBackPressed() {
        Finish();
    }

    public void MinScreen(){
        Finish();
    }

    public void Finish(){
        try {
            // Puts back the app's usual orientation before leaving this landscape screen; if that
            // throws, the activity closes at once.
            setRequestedOrientation(App_Events.ScreenMode);
        } catch (Exception e) {
            Log.e("M-1 FSP",e.toString());
            finish();
            return;
        }

        try {
            SystemClock.sleep(20);
        }
        catch (Exception e){}
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Cancel the database task and drop the delayed dialog so neither acts on this
            // activity after it is destroyed.
            if(TD!=null)TD.cancel(true);
            if(hStopMP_ShowDialSubscr!=null)hStopMP_ShowDialSubscr.removeCallbacks(DoStopMP_ShowDialogSubscr);
        }catch (Exception e){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Landscape in either direction, following the sensor; Finish undoes this.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // W_Screen and H_Screen size the root layout and feed the 16:9 fit in MakeScreenContent.
        GetScreenSize();

        Cnt_this = this;
        StartTime = (int) getIntent().getIntExtra("StartTime", 0);
        isTV = getIntent().getBooleanExtra("isTV", false);

        //инфо о миде
        CurrVideoName = getIntent().getStringExtra("CurrVideoName");
        CurrChalange = getIntent().getStringExtra("CurrChallange");
        CurrVideoImgUrl = getIntent().getStringExtra("CurrVideoImgUrl");
        CurrVideoUrl = getIntent().getStringExtra("CurrVideoUrl");

        VideoUrl720 = getIntent().getStringExtra("VideoUrl720");
        VideoUrl480 = getIntent().getStringExtra("VideoUrl480");
        VideoUrl360 = getIntent().getStringExtra("VideoUrl360");

        CurrVideoPromoUrl = getIntent().getStringExtra("CurrVideoPromoUrl");
        iVideoFlag = (int) getIntent().getIntExtra("iVideoFlag", 0);

        // RESULT_OK (-1) with the launch intent, set early so every exit reports it.
        setResult(-1, this.getIntent());

        //ScrSize
        final LinearLayout ML = (LinearLayout) findViewById(R.id.FSP_ML);
        ML.getLayoutParams().width = W_Screen;
        ML.getLayoutParams().height = H_Screen;
        ML.setBackgroundColor(App_Events.ColorSpacing);

        MakeScreenContent();
    }

    private void MakeScreenContent(){

        Bundle args = new Bundle();

        int WW = W_Screen;
        int HH = H_Screen;
        float imgW = 16;
        float imgH = 9;

        //----ScaleFrame----
        if ((float) HH / WW <= imgH / imgW) { //по высоте
            HH = H_Screen;
            WW = (int) ((double) (H_Screen) / (imgH / imgW));
        } else { //по ширине
            WW = W_Screen;
            HH = (int) ((double) (W_Screen) * (imgH / imgW));
        }

        //-----------------
        VP_Cont = (FrameLayout) findViewById(R.id.FSP_MP_Cont);
        VP_Cont.getLayoutParams().width = WW;
        VP_Cont.getLayoutParams().height = HH;

        // The fragment gets the fitted box size under the W_Screen and H_Screen keys, not the full
        // screen size.
        args.putInt("W_Screen", WW);
        args.putInt("H_Screen", HH);
        args.putInt("StartTime", StartTime);
        args.putString("CurrVideoUrl", CurrVideoUrl);

        // Quality URLs are added only when the intent carried them, so absent extras stay absent
        // from the arguments.
        if (VideoUrl720!=null) args.putString("VideoUrl720", VideoUrl720);
        if (VideoUrl480!=null) args.putString("VideoUrl480", VideoUrl480);
        if (VideoUrl360!=null) args.putString("VideoUrl360", VideoUrl360);

        args.putBoolean("isFullScreen", true);
        args.putBoolean("isTV", isTV);
        args.putBoolean("isTablet", App_Events.isTablet);
        args.putBoolean("isFromFullScreen", true);

        //инфо о миде
        args.putString("CurrVideoName", CurrVideoName);
        args.putString("CurrChallange", CurrChalange);
        args.putString("CurrVideoImgUrl", CurrVideoImgUrl);
        args.putString("CurrVideoPromoUrl", CurrVideoPromoUrl);
        args.putInt("iVideoFlag", iVideoFlag);

        frMP = new Fragment_MediaPlayer();
        // Listener set before the commit so ControlsClicked receives the fragment's control
        // events.
        frMP.Set_OnCustomControlsEvent(this);
        frMP.setArguments(args);
        // replace removes any earlier fragment in the container, so each call of MakeScreenContent
        // swaps in a fresh player.
        getFragmentManager().beginTransaction().replace(R.id.FSP_MP_Cont, frMP).commit();
    }

    private void GetScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        W_Screen = size.x; //WidthPix
        H_Screen = size.y; //HeightPix
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fragment's layout id doubles as a request code; on that result the player is rebuilt
        // from the fragment's current StartTime.
        if(requestCode== R.layout.fragment_video_player){
            if (frMP!=null){
                try {
                    StartTime = frMP.StartTime;
                    MakeScreenContent();
                }catch(Exception e){}
                return;
            }
        }

        // покупка подписки
        if (requestCode == 12355) {
            // 12355 is the request code PerformPurchase uses; the dialog reference is dropped
            // first, whatever the outcome.
            d = null;
            try {
                int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
                // Response code 0 means the purchase went through; any other code, or a null
                // intent caught below, leaves the subscription state unchanged.
                if (responseCode == 0) { //значит покупка успешна.
                    String PurchData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    ReadPurchase(PurchData);
                    Log.e("M-1"," подписка куплена");
                    // Marks the user as subscribed, then rebuilds the player with that flag set.
                    App_Events.AppRegUser.IsSubscrTv =true;
                    MakeScreenContent();
                }
            }catch(Exception e){
                Log.e("M-1 покупка в ТВ :",e.toString()); }
        }
    }


    @Override
    public void ControlsClicked(int iBtnControl, int iBtnFS_ID) {
        // Only control code 1 closes the screen; other codes are ignored here.
        if (iBtnControl == 1) {
            Log.e("M-1", "MPlayer  Exit");
            finish();
        }
    }

    // CHECK FOR LIVE ########################################################
    public void ShowDialogAboutSubscr() {
        // Builds the dialog once and reuses it; Show runs only when no dialog exists yet or it is
        // not showing, so repeated calls do not open a second one.
        if(d==null)d = new DialogNeedSubscribe(this, W_Screen, H_Screen, false);
        d.setOnClickSubscrOrBuy(this);
        if (d.dialog == null || (d.dialog != null && !d.dialog.isShowing())) d.Show();
    }

    @Override
    public void ClickSubscrOrBuy(int option, boolean isSubscribe) {
        // Either choice starts the same purchase; option and isSubscribe are not read.
        PerformPurchase();
    }

    public void PerformPurchase(){
        try {
            // Billing API version 3, a one-off inapp product named by the live channel's SKU; the
            // returned bundle's BUY_INTENT is launched next.
            Bundle buyIntentBundle = Activity_Start.mySubsrs.inAppBillingService.getBuyIntent(3, this.getPackageName(), TvData_ForCheckIsLive.SKU_forIsLive, "inapp", null);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Request code 12355 routes the result back to onActivityResult; the flag mask, flag
            // values and extra flags are all zero.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 12355, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),null);
        }
        catch(RemoteException e){Log.e("Err12.Billing", e.toString());}
        catch(IntentSender.SendIntentException e){Log.e("Err13.Billing", e.toString());}
    }

    public void ReadPurchase(String INAPP_PURCHASE_DATA){
        // Null or empty purchase data adds nothing to the list.
        if (INAPP_PURCHASE_DATA==null || INAPP_PURCHASE_DATA.isEmpty()) return;
        try {
            // Parses the string.
            JsonElement rootElement = new JsonParser().parse(INAPP_PURCHASE_DATA);
            JsonObject rootObject = rootElement.getAsJsonObject();
            if (rootObject == null) return;
            CheckBilling_GetUserSubscribe.UsersAppPurchase C = new CheckBilling_GetUserSubscribe.UsersAppPurchase();
            // Each key is read only when present and not JSON null, so absent keys leave C's
            // defaults; malformed JSON is caught below and nothing is added.
            if (rootObject.has("productId") && !rootObject.get("productId").isJsonNull()) C.productId = rootObject.get("productId").getAsString();
            if (rootObject.has("orderId") && !rootObject.get("orderId").isJsonNull()) C.productId = rootObject.get("orderId").getAsString();
            if (rootObject.has("purchaseTime") && !rootObject.get("purchaseTime").isJsonNull()) C.purchaseTime = rootObject.get("purchaseTime").getAsLong();
            if (rootObject.has("purchaseState") && !rootObject.get("purchaseState").isJsonNull()) C.purchaseState = rootObject.get("purchaseState").getAsInt();
            if (rootObject.has("purchaseToken") && !rootObject.get("purchaseToken").isJsonNull()) C.productId = rootObject.get("purchaseToken").getAsString();
            // The entry joins the shared list that Task_GetTvData searches by productId.
            Activity_Start.mySubsrs.UsersSubsPurch_List.add(C);
        }catch (Exception e){
            Log.e("M-1","Покупка в ТВ "+e.toString());
        }
    }

    /**
     * Posted by Task_GetTvData five seconds after an unpaid live stream is found.
     */
    Runnable DoStopMP_ShowDialogSubscr = new Runnable() {
        public void run() {
            Log.e("M-1", "Start Dialog Subscr");
            try{
                // Pause only if the player is playing; any error here is ignored and the dialog
                // still opens.
                if (frMP!=null && frMP.mp.isPlaying()) frMP.mp.pause();
            }catch (Exception e){;}
            // Shows the fragment's preloader with its progress hidden, marks the fragment with
            // NeedSubscribe and opens the subscription dialog.
            frMP.SetVLC_PreloaderVisibility(true);
            frMP.MP_PreloaderProgress.setVisibility(View.INVISIBLE);
            frMP.NeedSubscribe = true;
            ShowDialogAboutSubscr();
        }
    };


    // CHECK FOR LIVE ########################################################

    //получаем инфо из БД
    private class Task_GetTvData extends AsyncTask<Void, Void, String> {
        String log = "";
        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB ADB = new Adapter_M1DB(Cnt_this);
                // Runs off the main thread; on failure the field keeps its previous value and the
                // error is logged.
                TvData_ForCheckIsLive  = ADB.Do_GetTvData_JSON(null);
            } catch(Exception e){
                Log.e("M-1 GetTvData",e.toString());
            }
            return log;
        }
        @Override
        protected void onPostExecute(String result) {
            // Cleared first so the field no longer refers to a finished task, even when it was
            // cancelled.
            TD = null;
            if(isCancelled()) return; //таск отменен

            // Only live streams need the purchase check.
            if (TvData_ForCheckIsLive.IsLive){
                Log.e("M-1","now is LIVE");
                String CurrLive_SKU = TvData_ForCheckIsLive.SKU_forIsLive;
                //проверим, оплачено ли это
                boolean isSubscribed = false;
                for (int i=0; i<Activity_Start.mySubsrs.UsersSubsPurch_List.size(); i++){
                    // The SKU match ignores case, e.g. Live_1 and LIVE_1 match; the first match
                    // ends the search.
                    if(Activity_Start.mySubsrs.UsersSubsPurch_List.get(i).productId.toUpperCase().equals(CurrLive_SKU.toUpperCase())) {
                        isSubscribed = true;
                        Log.e("M-1","is LIVE куплен ");
                        break;
                    }
                }

                if(!isSubscribed){
                    Log.e("M-1","is LIVE не куплен ");
                    Log.e("M-1","mp will stop in 5sec");
                    // onPostExecute runs on the main thread, so the runnable fires there after
                    // 5000 ms unless onDestroy removes it first.
                    hStopMP_ShowDialSubscr = new Handler();
                    hStopMP_ShowDialSubscr.postDelayed(DoStopMP_ShowDialogSubscr, 5000);
                }
            }
        }
    }

}
