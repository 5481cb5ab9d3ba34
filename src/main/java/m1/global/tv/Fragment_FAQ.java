/*
 * Shows a list of expandable text items loaded through Adapter_M1DB, one row per entry, with a
 * bold tappable heading, an HTML reply under it and an arrow icon. onCreateView checks
 * connectivity, creates fresh collections, reads the screen size from the arguments and starts
 * TaskFAQ. That task fills Asq and Reply in the background and, back on the UI thread, either
 * shows the host's problem panel or calls MakeContent. MakeContent adds one row per Asq entry, and
 * Make_1Item_inRow registers each row's reply view and arrow in two maps keyed by row index.
 * onClick later uses those maps to expand or collapse a row.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_FAQ extends Fragment implements View.OnClickListener {

    // ------------- m1 super_set --------------------------
    Activity parent;
    View rootView;
    boolean isVerticalMode;
    boolean isTablet;
    int W_Screen;
    int H_Screen;
    int StateImgSize;
    LinearLayout ML;
    Activity_Start AS;
    //-------------- m! FAQ ---------------------------------
    final int MaxLine = 50;
    /**
     * Both maps are keyed by row index, which is the same Integer set as the tag on the heading
     * view. Make_1Item_inRow fills them and onClick reads them.
     */
    Map<Integer, TextView> FAQ_TxtView;
    Map<Integer, ImageView> FAQ_StateImgView;
    /**
     * Parallel lists filled in place by GetFAQ_Data_JSON, so index i of each forms row i.
     * MakeContent loops over Asq's size and reads Reply.get(i), so Reply must hold at least as
     * many entries as Asq.
     */
    List<String> Asq;
    List<String> Reply;

    Runnable Do_GettingData = new Runnable() {
        @Override
        public void run() {
            GetData();
            MakeContent();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        parent = getActivity();
        // The cast requires the host activity to be an Activity_Start, because the fragment reads
        // its ProblemLayout, Show_Promlem and NumTry.
        AS = (Activity_Start) getActivity();
        // Hides any problem panel left visible by an earlier screen, so that each open starts
        // without an error shown.
        if (AS != null)
            if (AS.ProblemLayout != null)
                AS.ProblemLayout.setVisibility(View.INVISIBLE);
        try {
            // When offline, the fragment shows problem code 1 and returns the bare layout. No task
            // is started and the collections stay null.
            if (!Activity_Start.isOnline()) {
                if (AS.ProblemLayout != null)
                    AS.ProblemLayout.setVisibility(View.VISIBLE);
                AS.Show_Promlem(1);
                return rootView;
            }

            // The collections are recreated before the task starts, so the background fill never
            // appends to entries from an earlier view.
            FAQ_TxtView = new HashMap<>();
            FAQ_StateImgView = new HashMap<>();
            Asq = new ArrayList<>();
            Reply = new ArrayList<>();

            // Without arguments the width and height stay 0, and MakeContent then sizes its
            // layouts to 0.
            if (getArguments() != null) {
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTablet = getArguments().getBoolean("isTablet");
                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");
                // Crashlytics
                Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page FAQ"));
            }
            // load json
            TaskFAQ taskFAQ = new TaskFAQ();
            // The load is asynchronous, so the rows are built later in onPostExecute and not here.
            taskFAQ.execute();
        } catch (Exception E) {
            // Any exception thrown while setting up is logged and shown as problem code 0.
            Log.e("M1", E.toString());
            if (AS != null && AS.ProblemLayout != null) {
                AS.ProblemLayout.setVisibility(View.VISIBLE);
                AS.Show_Promlem(0);
            }
        }
        return rootView;
    }

    private void GetData() {
// load json
        TaskFAQ taskFAQ = new TaskFAQ();
        taskFAQ.execute();
    }


    /**
     * Sizes ML to the full screen and sizes the scroll view and L1 to the screen height minus the
     * top bar. For example, with H_Screen 1920 and H_TopLauout 160 they get 1760. It then adds a
     * horizontal row and a spacer of Padding height for each entry. Exceptions are swallowed, so a
     * failure leaves whatever rows were built so far.
     */
    private void MakeContent() {
        try {
            int Padd = App_Events.Padding;
            // Main Layout
            ML = (LinearLayout) rootView.findViewById(R.id.FAQ_ML);
            ML.getLayoutParams().width = W_Screen;
            ML.getLayoutParams().height = H_Screen;
            ML.setBackgroundColor(App_Events.ColorSpacing);
            ML.setPadding(App_Events.Padding, App_Events.Padding, App_Events.Padding, 0);
            // ScrollView
            ScrollView sw = (ScrollView) rootView.findViewById(R.id.FAQ_sw);
            sw.getLayoutParams().height = H_Screen - Activity_Start.H_TopLauout;
            // Layout
            LinearLayout L1 = (LinearLayout) rootView.findViewById(R.id.FAQ_L1);
            L1.getLayoutParams().width = W_Screen;
            L1.getLayoutParams().height = H_Screen - Activity_Start.H_TopLauout;
            // Clearing L1 first means a repeated call rebuilds the list instead of appending
            // duplicate rows.
            L1.removeAllViews();
            // With no data, L1 is left empty and no rows are added.
            if (Asq == null || Asq.size() < 1) return;
            // View
            for (int i = 0; i < Asq.size(); i++) {
                LinearLayout single_row = new LinearLayout(parent);
                // Each view is added before its layout params are used. LinearLayout.addView
                // supplies default params, and the spacer's height assignment depends on that.
                L1.addView(single_row);
                single_row.setOrientation(LinearLayout.HORIZONTAL);
                Make_1Item_inRow(single_row, i);
                LinearLayout rss_spacing = new LinearLayout(parent);
                L1.addView(rss_spacing);
                rss_spacing.getLayoutParams().height = Padd;
            }

        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------
    private void Make_1Item_inRow(LinearLayout parent_line, int ItemNum) {
        int Padd = App_Events.Padding;
        int W_Btn = W_Screen - 2 * Padd;
        View item_FAQ = parent.getLayoutInflater().inflate(R.layout.item_faq, null);
        parent_line.addView(item_FAQ);
        item_FAQ.getLayoutParams().width = W_Btn;
        RelativeLayout RelLabel = (RelativeLayout) item_FAQ.findViewById(R.id.FAQ_itemLabellevel);
        RelLabel.setBackgroundColor(Color.argb(180, 42, 42, 42));
        RelLabel.setPadding(App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift);
        TextView FAQ_item_Ask = (TextView) item_FAQ.findViewById(R.id.FAQ_item_Ask);
        TextView FAQ_item_Reply = (TextView) item_FAQ.findViewById(R.id.FAQ_item_Repry);
        FAQ_item_Ask.setTextColor(Color.WHITE);
        FAQ_item_Ask.setPadding(App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift, 0);
        Typeface typeface_Bold = Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf");
        FAQ_item_Ask.setTypeface(typeface_Bold);
        FAQ_item_Ask.setText(Asq.get(ItemNum));
        FAQ_item_Ask.setOnClickListener(this);
        // The tag holds the row index as an Integer, and onClick casts it back to int to find this
        // row's entries in the maps.
        FAQ_item_Ask.setTag(ItemNum);
        FAQ_item_Reply.setTextColor(Color.WHITE);
        String html_reply = Reply.get(ItemNum);
        FAQ_item_Reply.setText(Html.fromHtml(html_reply));
        // Zero lines keeps the reply hidden until onClick switches it to MaxLine.
        FAQ_item_Reply.setMaxLines(0);
        FAQ_item_Reply.setEllipsize(TextUtils.TruncateAt.END);
        FAQ_TxtView.put(ItemNum, FAQ_item_Reply);
        ImageView FAQ_itemImg = (ImageView) item_FAQ.findViewById(R.id.FAQ_itemImg);
        Picasso.with(parent).load(R.mipmap.arrow_right).into(FAQ_itemImg);
        FAQ_StateImgView.put(ItemNum, FAQ_itemImg);
        // Size
// Text Size
        if (isTablet) {
            if (isVerticalMode) {
                FAQ_item_Ask.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 22.0F);
                FAQ_item_Reply.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 18.0F);
            } else {
                FAQ_item_Ask.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24.0F);
                FAQ_item_Reply.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 17.0F);
            }
        } else {
            if (isVerticalMode) {
                FAQ_item_Ask.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16.0F);
                FAQ_item_Reply.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14.0F);
            } else {
                FAQ_item_Ask.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 18.0F);
                FAQ_item_Reply.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14.0F);
            }
        }
        LinearLayout l_line_Grey = (LinearLayout) item_FAQ.findViewById(R.id.FAQ_item_line);
        l_line_Grey.setPadding(Activity_Start.H_TopLauout, 0, Activity_Start.H_TopLauout, 0);
    }

    // ----------- onClick  --------------------------------------------
    @Override
    public void onClick(View v) {
        // Only heading views react to clicks. Every row starts at 0 lines, so the first tap
        // expands it to MaxLine with the down arrow, and the next tap returns it to 0 lines with
        // the right arrow.
        int TagID = (int) v.getTag();
        if (v.getId() == R.id.FAQ_item_Ask) {
            if (FAQ_TxtView.get(TagID).getMaxLines() == MaxLine) {
                FAQ_TxtView.get(TagID).setMaxLines(0);
                Picasso.with(parent).load(R.mipmap.arrow_right).into(FAQ_StateImgView.get(TagID));
            } else {
                FAQ_TxtView.get(TagID).setMaxLines(MaxLine);
                Picasso.with(parent).load(R.mipmap.arrow_down).into(FAQ_StateImgView.get(TagID));
            }
            FAQ_TxtView.get(TagID).invalidate();
        }

    }

    // -------------------- AsyncTask  -------------------------
    private class TaskFAQ extends AsyncTask<Void, Void, String> {
        String log = "";
        Custom1_ProgressDialog prDialog;

        @Override
        protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(parent, getActivity().getResources().getString(R.string.GettingtData));
            prDialog.setMessage(getActivity().getResources().getString(R.string.GettingtData));
            prDialog.setCancelable(true);
           prDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Adapter_M1DB adapter_m1DB = new Adapter_M1DB(parent);
                // The lists are filled in place. If an exception is thrown, it is only logged, and
                // whatever was added so far is kept; onPostExecute judges success by whether Asq
                // is empty.
                adapter_m1DB.GetFAQ_Data_JSON(Asq, Reply);
            } catch (Exception E) {
                Log.e("M1", E.toString());
            }
            return log;
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.dismiss();
            // NumTry is reset only when at least one entry was loaded.
            if (!Asq.isEmpty()) {
                AS.NumTry = 0;
            } else {
                AS.ProblemLayout.setVisibility(View.VISIBLE);
                AS.Show_Promlem(0);
                return;
            }
            MakeContent();
        }
    }

} // end class
