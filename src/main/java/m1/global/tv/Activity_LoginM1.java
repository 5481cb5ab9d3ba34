package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Shows Fragment_LK as a standalone screen, passing the screen size and device flags as arguments.
 */
public class Activity_LoginM1 extends Activity {

    int W_Screen; //Ширина экрана в ориентации пользователя -
    int H_Screen; //Высота экрана в ориентации пользователя -

    boolean isVerticalMode;

    Fragment_LK LK_Fr;
    Context Cnt_this;

    @Override //Основной метод активити
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_m1);

        // Orientation comes from the static App_Events.ScreenMode.
        setRequestedOrientation(App_Events.ScreenMode);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  // Полноэкранный режим
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);   //Клавиатура не появляется

        Cnt_this = this;

        // This must run before the bundle is built, because the bundle reads W_Screen, H_Screen
        // and isVerticalMode.
        GetScreenSize();

        // Any exception in this block is logged, leaving the screen without the fragment.
        try
        {
            LinearLayout ML = (LinearLayout) findViewById(R.id.activity_login_m1_ML);
            // The container is pinned to the full display height.
            ML.getLayoutParams().height = H_Screen;
            ML.setBackgroundColor(App_Events.ColorSpacing);

            Bundle LK_b = new Bundle();
            LK_b.putInt("W_Screen", W_Screen);                   //Ширина экрана в ориентации пользователя -
            LK_b.putInt("H_Screen", H_Screen);                   //Высота экрана в ориентации пользователя -
            LK_b.putBoolean("isTablet",App_Events.isTablet);     //Это планшет?
            LK_b.putBoolean("isVerticalMode",isVerticalMode);    //Экран вертикальный?
            LK_b.putBoolean("isActivity",true); //Это Активити?

                                                    LK_Fr = new Fragment_LK();
                                            LK_Fr.setArguments(LK_b);
                   getFragmentManager().beginTransaction().replace(R.id.LoginContainer, LK_Fr).commit();

        }catch (Exception err){ Log.e("Activity_LoginM1", "Login fragment setup failed", err); }
    }

    private void GetScreenSize()
    {
        // Vertical mode here comes from the configuration orientation, not from comparing width
        // and height.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){isVerticalMode = true;}else{isVerticalMode = false;}

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        W_Screen = size.x;
        H_Screen = size.y;
    }
}
