/*
 * Draws a horizontal row of IndNum indicator dots centered in the view over a FonColor background,
 * the dot at IndSel in dark red and the others in white. Spacing comes from HView when SetHView
 * gave a value above 3, otherwise from the view height, and var picks the dot radius.
 */
package m1.global.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorsDrawer extends View {
    int FonColor;
    int var = 1;
    int IndNum = 0, IndSel = 0;
    int HView = 0;


    public IndicatorsDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetHView(int HView) {this.HView = HView;}

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int W, H;

        W = canvas.getWidth();
        H = canvas.getHeight();

        // spacing between indicators: HView when set, otherwise the view height
        int step = HView;
        if(step<=3)step=H;

        // New paints on each draw: p2 fills the background, p marks the selected dot, p1 the
        // others.
        Paint p = new Paint();
        Paint p1 = new Paint();
        Paint p2 = new Paint();

        p2.setColor(FonColor);
        p.setColor(Color.rgb(152, 8, 8));
        p1.setColor(Color.WHITE);
        canvas.drawPaint(p2);

        int j = W / 2;

        // The first dot sits (IndNum - 1) / 2 steps left of j. With W=300, IndNum=5 and step=40,
        // the dots land at x = 70, 110, 150, 190, 230.
        int X = j - (int) ((IndNum - 1) * step / 2.0);

        // var 1 uses a radius of 0.20 * HView and var 2 of 0.25 * HView; with HView 40 that is 8
        // and 10 px, centered 3 px above mid-height. Any other var draws only the background.
        if (var == 1) {
            for (int i = 0; i < IndNum; i++) {
                if (i != IndSel)
                    canvas.drawCircle(X, H / 2 - 3, (int) (0.20 * HView), p1);
                else
                    canvas.drawCircle(X, H / 2 - 3, (int) (0.20 * HView), p);
                X = X + step;
            }
        }

        if (var == 2) {
            for (int i = 0; i < IndNum; i++) {
                if (i != IndSel)
                    canvas.drawCircle(X, H / 2 - 3, (int) (0.25 * HView), p1);
                else
                    canvas.drawCircle(X, H / 2 - 3, (int) (0.25 * HView), p);

                X = X + step;

            }

        }
    }
}
