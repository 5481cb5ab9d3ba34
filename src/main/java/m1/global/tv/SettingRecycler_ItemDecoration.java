/*
 * Sets RecyclerView item spacing either to four fixed offsets, or in auto mode to a padding split
 * across grid columns. In auto mode outer edges get the full padding, and inner gaps get two
 * halves that add up to it.
 */
package m1.global.tv;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SettingRecycler_ItemDecoration extends RecyclerView.ItemDecoration {
    private int Left = 0;
    private int Top = 0;
    private int Right = 0;
    private int Bottom = 0;
    private int NumInRow = 0;
    int AutoPadd = 0;
    boolean AutoAdjust = false;
    int NumCol = 1;

    public SettingRecycler_ItemDecoration(int padd, int NumCols) {
        AutoPadd = padd;
        AutoAdjust = true;
        NumCol = NumCols;
    }

    public SettingRecycler_ItemDecoration(int left, int top, int right, int bottom) {
        this.Left = left;
        this.Top = top;
        this.Right = right;
        this.Bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!AutoAdjust) {
            rect.left = Left;
            rect.top = Top;
            rect.right = Right;
            rect.bottom = Bottom;
        } else {
            // In auto mode, bottom gets the full padding and top is not assigned; left is set here
            // and then overwritten below. With AutoPadd 20 and NumCol 3, position 4 falls in
            // column 1, giving left 10, right 10 and bottom 20. NumCol must not be 0, since the
            // modulo would throw ArithmeticException.
            rect.left = rect.bottom = AutoPadd;
            if (parent.getChildAdapterPosition(view) % NumCol == 0) { //первый столбец
                rect.left = AutoPadd;
            } else {
                rect.left = AutoPadd / 2;
            }
            if (parent.getChildAdapterPosition(view) % NumCol == NumCol - 1) { //последний столбец
                rect.right = AutoPadd;
            } else  {
                rect.right = AutoPadd / 2;
            }
        }

    }
}
