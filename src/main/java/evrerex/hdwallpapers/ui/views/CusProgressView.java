/*
 * Draws Fresco's loading indicator as a pie wedge that sweeps with the drawable level. A
 * translucent circle and a centered "Loading..." label are drawn on top of it. The constructor
 * fixes all geometry from the given width and height.
 */
package evrerex.hdwallpapers.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * 描述：圆形的进度的画饼状图的View
 */
public class CusProgressView extends ProgressBarDrawable {

    static int[] colors = {
            0x110F0F0F, 0x22F44336, 0x22FF8A80, 0x22FF5252, 0x22F48FB1,
            0x229C27B0, 0x22BA68C8, 0x22E040FB, 0x22673AB7, 0x22651FFF,
            0x2242A5F5, 0x2203A9F4, 0x2200BCD4, 0x22009688, 0x00000022
    };
    Paint paint = new Paint();
    int arcWidth = 200;
    int color = 0x55FFFFFF;
    int fontSize = 10;
    private int current = 0;
    private boolean started = false;

    int alpha = 200;
    int x, y;
    RectF rectf;
    public CusProgressView(float width, float height) {
        x = (int) width;
        y = (int) height;
        // The pie square reaches arcWidth out from the center on every side. For example, width
        // 500 gives arcWidth 100, a rect from 150 to 350 horizontally, and fontSize 27.
        arcWidth = x / 5;
        fontSize = x / 18;
        paint.setTextSize(fontSize);
        paint.setColor(0x330F0F0F);
        paint.setAntiAlias(true);
        rectf = new RectF((x / 2 - arcWidth), (y / 2 - arcWidth), (x / 2 + arcWidth), (y / 2 + arcWidth));
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells Drawable.setLevel that the appearance changed with the new level.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(0x550F0F0F);
        // Levels run from 0 to 10000, so integer math turns 5000 into a 180 degree wedge that
        // starts at the 3 o'clock position.
        canvas.drawArc(rectf, 0, getLevel() * 360 / 10000, true, paint);
        paint.setColor(0x44FFFFFF);
        // The radius is arcWidth minus 30, which leaves the outer 30 px of the wedge uncovered.
        canvas.drawCircle(rectf.centerX(), rectf.centerY(), (rectf.right - rectf.left) / 2 - 30, paint);

        String str = "Loading...";
        float textWidth = paint.measureText(str);
        paint.setColor(0xffffffff);
        canvas.drawText(str, (x - textWidth) / 2, (y + fontSize) / 2, paint);
    }


}
