/*
 * Stand-in for Fresco's zoomable sample view (never published): a drawee view, inflated from a
 * layout, whose image a pinch zooms between 1x and 4x around the fingers.
 */
package com.facebook.samples.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.GenericDraweeView;

public class ZoomableDraweeView extends GenericDraweeView {
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float focusX;
    private float focusY;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only pinch zoom is handled in this stub; Fresco's sample view also pans a zoomed image
        // by dragging.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
