/*
 * Builds the rows of the side main menu, where each row shows an icon, a caption and a separator,
 * all sized from one icon size derived from the top bar height. The constructor fixes that size,
 * and getView binds a row for a position using the shared SelectedItem and the registered user's
 * avatar. onClick turns a row tap into a callback with that row's position. The first row is the
 * taller profile row, rows with empty captions act as short spacers, and with NeedFakeitem set the
 * last row stretches to fill Hmenu.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.R;

public class Adapter_MainMenu extends BaseAdapter implements View.OnClickListener {

    private MainMenu_PointClickListener MenuClickListener;

    /**
     * Scale applied to the profile row and its icon. Rows below the profile also use it, giving
     * 1.5 × 1.25 = 1.875 icon sizes per row.
     */
    static final float LK_prop=1.25f;

    public static interface MainMenu_PointClickListener {
        void MenuListClicked(int SelectedId);
    }

    /**
     * Height in pixels the whole menu should fill; it is used only when NeedFakeitem is set and it
     * is above zero.
     */
    public int Hmenu;
    public boolean NeedFakeitem;

    Context cnt;
    int W_screen;
    List<String> MenuItemTxt;
    /**
     * Position drawn in the selected style; the constructor's -1 means no row is selected.
     */
    int SelectedItem;
    LayoutInflater inflater;
    static class ViewHolder {
        RelativeLayout ML;
        LinearLayout L_subline;
        LinearLayout L_sublineIn;
        LinearLayout L_RightLine;
        ImageView imgMenuItem;
        TextView TxtMenuItem;
    }

    /**
     * Icons for the selected row, indexed directly by position, so the caption list must have no
     * more than these 16 entries or getView goes out of bounds.
     */
    int[] ImgRes_sel=new int[]{
            R.mipmap.lk, R.mipmap.izbrannoe, R.mipmap.history, R.mipmap.empty, R.mipmap.home, R.mipmap.calendar, R.mipmap.video, R.mipmap.medieval, R.mipmap.fighters, R.mipmap.retro_tv, R.mipmap.news, R.mipmap.empty, R.mipmap.faq, R.mipmap.alarm, R.mipmap.about, R.mipmap.empty
    };

    /**
     * Icons for unselected rows, in the same order as ImgRes_sel.
     */
    int[] ImgRes=new int[]{
            R.mipmap.lk_w, R.mipmap.izbrannoe_w, R.mipmap.history_w, R.mipmap.empty, R.mipmap.home_w, R.mipmap.calendar_w, R.mipmap.video_w, R.mipmap.medieval_w, R.mipmap.fighters_w, R.mipmap.retro_tv, R.mipmap.news_w, R.mipmap.empty, R.mipmap.faq_w, R.mipmap.alarm_w, R.mipmap.about_w, R.mipmap.empty
    };

  int ImgSize;
  /**
   * Holds the row bound most recently; getView reassigns it on every call, so it is only
   * meaningful inside one getView.
   */
  ViewHolder vh=null;


    public Adapter_MainMenu(Context c, int ws,List<String> ItemTxt)
    {

        if (App_Events.isTablet) {
            // Icon size is a fraction of the top layout height: with a height of 100 px, tablets
            // get 70 and phones get 55.
            ImgSize=(int)(((double)Activity_Start.H_TopLauout)*0.7);
        } else {
            ImgSize=(int)(((double)Activity_Start.H_TopLauout)*0.55);
        }

        this.cnt=c;
        W_screen=ws;
        MenuItemTxt=ItemTxt;
        SelectedItem=-1;
    }



    public void setOnPointClickListener (MainMenu_PointClickListener lsn) {
        MenuClickListener = lsn;
    }


    @Override
    public int getCount() {
        return MenuItemTxt.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only stores the value; rows show the new colours and icons when getView binds them again.
     */
    public void SetSelectedItem(int _SelectedItem) {
        SelectedItem = _SelectedItem;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;

        inflater = (LayoutInflater) cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null) {
            vh=new ViewHolder();
            vi = inflater.inflate(R.layout.item_main_menu, parent, false);

            vh.ML=(RelativeLayout)vi.findViewById(R.id.main_menu_item_InL);

            vh.L_subline=(LinearLayout)vi.findViewById(R.id.main_menu_item_subline);
            vh.L_sublineIn=(LinearLayout)vi.findViewById(R.id.main_menu_item_sublineIn);
            vh.L_RightLine=(LinearLayout)vi.findViewById(R.id.main_menu_item_RightLine);

            vh.imgMenuItem=(ImageView)vi.findViewById(R.id.main_menu_item_img);

            vh.TxtMenuItem=(TextView)vi.findViewById(R.id.main_menu_item_txt);

            // onClick reads this position tag back, so it is set on new rows and refreshed on
            // reused ones below.
            vh.ML.setTag(position);
            vi.setTag(vh);
        }
        else
        {
            vh=(ViewHolder)convertView.getTag();
            ((ViewHolder)convertView.getTag()).ML.setTag(position);
            vi=convertView;
        }

        vh.ML.setOnClickListener(this);
        vh.ML.setBackgroundColor(Color.BLACK);

        vh.L_subline.setBackgroundColor(Color.BLACK);
        // On screens wider or taller than 2000 px the separator is forced to 2 px high.
        if(App_Events.H_Screen>2000 || App_Events.W_Screen>2000) {
            vh.L_subline.getLayoutParams().height=2;
        }
        vh.L_RightLine.setBackgroundColor(Color.RED);

        vh.ML.getLayoutParams().height=(int)(((double)ImgSize)*1.6);


        // the first item (user profile) is taller than the rest
        if(position==0) {
            // With ImgSize 55 this gives 137 px for the profile row and 103 px for every other
            // row.
            vh.ML.getLayoutParams().height=(int)(((double)ImgSize)*2*LK_prop);
        }
        else
        {
            vh.ML.getLayoutParams().height=(int)(((double)ImgSize)*1.5*LK_prop);
        }

        vh.ML.setPadding((int)(((double)ImgSize)*0.5), (int)(((double)ImgSize)*0.0), (int)(((double)ImgSize)*0.0), (int)(((double)ImgSize)*0.0));
        vh.TxtMenuItem.setPadding((int)(((double)ImgSize)*0.5), 0, 0, 5);

        vh.TxtMenuItem.setText(MenuItemTxt.get(position));
         vh.TxtMenuItem.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        vh.TxtMenuItem.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        vh.TxtMenuItem.setPadding(ImgSize/2, 0, 0, 0);


        if(App_Events.isTablet) {
            vh.TxtMenuItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        }else {
            vh.TxtMenuItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }





        // The profile row shows the user's avatar cropped to a circle at 1.25 icon sizes when one
        // is present; otherwise it falls back to the bundled icon like the other rows.
        if(position==0 && App_Events.AppRegUser!=null && App_Events.AppRegUser.Avatar!=null) {
            vh.imgMenuItem.getLayoutParams().height=(int)(((double)ImgSize)*1.25f);
            vh.imgMenuItem.getLayoutParams().width=(int)(((double)ImgSize)*1.25f);
            vh.imgMenuItem.setImageBitmap(getCircleBitmap(App_Events.AppRegUser.Avatar));
        } else if(position==SelectedItem) {
            if(position==0) {
                // The selected profile icon is 2 px larger than the unselected one.
                Picasso.with(cnt).load(ImgRes_sel[position]).resize((int)(((double)ImgSize)*LK_prop)+2,(int)(((double)ImgSize)*LK_prop)+2).into(vh.imgMenuItem);
            }
            else
            {
                Picasso.with(cnt).load(ImgRes_sel[position]).resize(ImgSize,ImgSize).into(vh.imgMenuItem);
            }
        } else {
            if(position==0) {
                Picasso.with(cnt).load(ImgRes[position]).resize((int)(((double)ImgSize)*LK_prop),(int)(((double)ImgSize)*LK_prop)).into(vh.imgMenuItem);
            }
            else
            {
                Picasso.with(cnt).load(ImgRes[position]).resize(ImgSize,ImgSize).into(vh.imgMenuItem);
            }
        }


        if(position==SelectedItem) {
            vh.TxtMenuItem.setTextColor(Color.RED);
        } else {
            vh.TxtMenuItem.setTextColor(Color.rgb(233,233,233));
        }


        // Visibility is reset first because a reused view may come from a spacer row that hid it.
        vh.L_subline.setVisibility(View.VISIBLE);
        // an empty caption is a spacer item
        if(MenuItemTxt.get(position).isEmpty()) {
            // A spacer is 1.1 icon sizes high (60 px with ImgSize 55), and its icon is replaced by
            // a 5 px blank image.
            vh.L_subline.setVisibility(View.INVISIBLE);
            vh.ML.getLayoutParams().height=(int)(((double)ImgSize)*1.1);
            Picasso.with(cnt).load(R.mipmap.empty).resize(5,5).into(vh.imgMenuItem);


        }

        // Starts the separator at the row's left padding plus one icon width, which is 0.5 + 1
        // icon sizes.
        vh.L_subline.setPadding(ImgSize+(int)(((double)ImgSize)*0.5), 0, 0, 0);


        vh.L_sublineIn.setBackgroundColor(Color.rgb(142,141,141));


        // тут регулируем длинну
        if(NeedFakeitem) {
            if(position==getCount()-1 && Hmenu> 0) {
                // The last row takes what is left of Hmenu after one profile row, eleven regular
                // rows and two spacers. Each height is truncated before multiplying, matching the
                // heights set above. For example, with ImgSize 55 and Hmenu 1600 it gets 1600 -
                // 137 - 103×11 - 60×2 = 210 px.
                vh.ML.getLayoutParams().height=(Hmenu-(int)(((double)ImgSize)*2*LK_prop)-(int)(((double)ImgSize)*1.5*LK_prop)*11-(int)(((double)ImgSize)*1.1)*2);

            }
        }

        return vi;
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.main_menu_item_InL) {
            // Reads back the position tag set in getView. The listener must be set beforehand,
            // because it is called without a null check.
            int pos=(int)v.getTag();
            // Any menu tap resets Activity_Start.TimeMode to 0 before the listener runs.
            Activity_Start.TimeMode=0;
            MenuClickListener.MenuListClicked(pos);
        }
    }

    /**
     * Draws an opaque oval filling the bitmap's bounds on a transparent canvas, then paints the
     * source with SRC_IN so only pixels inside the oval remain. A non-square source gives an
     * ellipse rather than a circle.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

}
