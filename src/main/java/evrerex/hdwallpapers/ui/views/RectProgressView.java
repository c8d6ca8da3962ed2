/*
 * Shows Fresco loading progress as a percentage number plus a dark band that fills the drawable
 * from the top down as the level rises. All sizes come from the constructor's width and height.
 */
package evrerex.hdwallpapers.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.facebook.drawee.drawable.ProgressBarDrawable;

import java.util.Random;

/**
 * 描述：长方形的进度的View
 */
public class RectProgressView extends ProgressBarDrawable {

    static int[] colors = {
            0x110F0F0F, 0x55F44336, 0x55FF8A80, 0x55FF5252, 0x55F48FB1,
            0x559C27B0, 0x55BA68C8, 0x55E040FB, 0x55673AB7, 0x22651FFF,
            0x5542A5F5, 0x2203A9F4, 0x2200BCD4, 0x22009688
    };
    Paint paint = new Paint();
    int arcWidth = 200;
    int color = 0x000F0F0F;
    int fontSize = 10;
    private int current = 0;
    private boolean started = false;
    int x, y;
    RectF rectf;

    public RectProgressView(float width, float height, Context context) {
        x = (int) width;
        y = (int) height;
        // Each new instance picks one of the 14 palette entries at random.
        color = colors[new Random().nextInt(colors.length)];

        arcWidth = x / 5;
        fontSize = x / 16;
        paint.setTextSize(fontSize);
        paint.setColor(0x330F0F0F);
        rectf = new RectF((x / 2 - arcWidth), (y / 2 - arcWidth), (x / 2 + arcWidth), (y / 2 + arcWidth));
    }


    @Override
    protected boolean onLevelChange(int level) {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, level 2567 of 10000 becomes 25.67 and truncates to "25".
        String str = ((int) (getLevel() / 10000.0 * 100)) + "";
        float textWidth = paint.measureText(str);
        paint.setColor(0x880F0F0F);
        canvas.drawText(str, (x - textWidth) / 2, (y + fontSize) / 2, paint);
        // The band is drawn after the text with the same paint, so it covers the number as it
        // grows. Level 5000 with height 400 fills the top 200 px.
        canvas.drawRect(0, 0, x, (getLevel() / 10000.0F) * y, paint);
    }


}
