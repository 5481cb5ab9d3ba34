/*
 * Feeds a Gallery with drawable resource ids that repeat without end. getCount reports
 * Integer.MAX_VALUE and every position is wrapped onto Curr by modulo, so with 3 images position 7
 * shows image 1.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class Adapter_GalleryImage extends BaseAdapter {
    int W_Screen;
    int H_Screen;
    int SelectedItem;
    Context cnt;
    ArrayList<Integer> Curr;

    Adapter_GalleryImage(Context cnt1, int W1, int H1, ArrayList<Integer> Curr1) {
        cnt = cnt1;
        W_Screen = W1;
        H_Screen = H1;
        SelectedItem = 0;
        Curr =Curr1;
    }

    // Возвращает объект
    @Override
    public Object getItem(int position) {
        // Returns the wrapped position, not the resource id. An empty Curr makes the modulo throw
        // ArithmeticException.
        if(position >= Curr.size())  {
            int pos = position % Curr.size();
            position =   pos;
        }
        return position;
    }

    // Возвращает id
    @Override
    public long getItemId(int position) {
        if(position >= Curr.size())  {
            int pos = position % Curr.size();
            position =   pos;
        }
        return position;
    }

    // Возвращает отображение для каждого элемента
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ID_image;
        // A new ImageView is built on each call; convertView is not reused.
        ImageView mImageView = new ImageView(cnt);
        if(position >= Curr.size())  {
            int pos = position % Curr.size();
            position =   pos;
        }

        int Ws, Hs;
        // Screens up to 720 px wide use two thirds of the width, so 720 gives 480 by 160; wider
        // screens are fixed at 650 by 216.
        Hs = (W_Screen<=720? W_Screen - W_Screen/3 : 650) /3 ;
        Ws= (W_Screen<=720? W_Screen - W_Screen/3 : 650);
        ID_image=  Curr.get(position);
        mImageView.setImageResource(ID_image);
        mImageView.setLayoutParams( new Gallery.LayoutParams( Ws, Hs));


        // Картинка растягивается на весь размер элемента
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return mImageView;
    }

    @Override
    public int getCount() {
        return  Integer.MAX_VALUE;     // Integer.MAX_VALUE - условное обозначение бесконечной прокрутки
    }
}
