/*
 * A ProgressDialog that swaps the standard look for a custom layout: an upper-cased message and an
 * image that plays a frame animation, on a transparent window. onCreate builds the views and sizes
 * them from static state held in App_Events and Activity_Start. show starts the animation, and
 * dismiss or Stop stops it.
 */
package m1.global.tv;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//Кастомный диалог прогресса с анимацией
public class Custom1_ProgressDialog extends ProgressDialog {

        /**
         * Stays null until onCreate finishes its view setup, and also if that setup throws.
         */
        private AnimationDrawable animation;
        Context Cnt;
        LinearLayout ML;
        LinearLayout empty;
        ImageView img;
        TextView txt;
        int ImgSise;
        String message;
        /**
         * The two-argument constructor sets this to true.
         */
        boolean Cancelable;

        public Custom1_ProgressDialog(Context context,String title) {
            super(context);
            this.Cnt=context;
            this.message=title;
            this.Cancelable=true;
        }


    public Custom1_ProgressDialog(Context context,String title,boolean Cancelable) {
        super(context);
        this.Cnt=context;
        this.message=title;
        this.Cancelable=Cancelable;
    }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.custom1_progressdialog);
            // Sized before the views are looked up, because the image uses ImgSise below.
            SetImgSise();
            setCancelable(Cancelable);
            try {
                ML=findViewById(R.id.custom1_progressdialog_ML);
                img = findViewById(R.id.custom1_progressdialog_image);
                empty=findViewById(R.id.custom1_progressdialog_empty);
                txt=findViewById(R.id.custom1_progressdialog_txt);

                    // An alpha of 10 out of 255 makes these backgrounds nearly see-through.
                    ML.setBackgroundColor(Color.argb(10,10,10,10));
                    empty.setBackgroundColor(Color.TRANSPARENT);
                    txt.setBackgroundColor(Color.argb(10,10,10,10));
                    txt.setTextColor(Color.WHITE);
                    // A null message throws here. The catch then skips the rest of the setup, so
                    // animation stays null.
                    txt.setText(message.toUpperCase());

                txt.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
                // The base size is 18 on tablets and 14 otherwise, scaled by
                // scaledDensity/SysFontScale. For example, scaledDensity 3 and SysFontScale 1 give
                // 54 px and 42 px.
                if (App_Events.isTablet)
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale*18);
                else txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale*14);

                img.getLayoutParams().height=ImgSise;
                img.getLayoutParams().width=ImgSise;
                img.setBackgroundResource(R.drawable.custom1_progressdialog_animation);
                // The drawable resource must be an AnimationDrawable, otherwise the cast throws
                // and the catch above logs it.
                animation=(AnimationDrawable) img.getBackground();
            }
            catch (Exception e){ Log.e("M1 Err.Cust.Progr",e.toString()); }
        }

        @Override
        public void show() {
            // Dialog.show runs onCreate on first display, so animation is set up by the time the
            // next lines run.
            super.show();
            // The transparent window background removes the default dialog frame around the custom
            // layout.
            super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (animation != null) animation.start();
        }

        @Override
        public void dismiss() {
            try {
                // The dialog is dismissed before the animation is stopped. If animation is null,
                // the exception is swallowed after the dismissal has already happened.
                super.dismiss();
                animation.stop();
            }catch (Exception e){}
        }
    /**
     * Falls back to 25 px if reading the top-layout height throws. Otherwise it uses 1.5 times
     * that height, so 40 gives 60 px.
     */
    private void SetImgSise()
    {
        ImgSise=25;
        try {
            ImgSise = (int) (1.5 * Activity_Start.H_TopLauout);
        }catch (Exception e){}
    }

        /**
         * The animation is stopped before dismissing. With a null animation this throws before the
         * dialog is dismissed.
         */
        public void Stop()
        {
            animation.stop();
            super.dismiss();
        }

        public void SetCancelable(boolean p)
        {
            this.setCancelable(p);
        }
    }
