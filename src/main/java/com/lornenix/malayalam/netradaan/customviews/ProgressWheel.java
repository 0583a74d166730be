/*
 * Draws a 270-degree arc while spinning is set. Each onDraw paints it at the current angle,
 * advances the angle and requests another frame, so the loop lasts until stopSpinning makes onDraw
 * return before asking for the next frame.
 */
package com.lornenix.malayalam.netradaan.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy indicator: while spinning it draws an arc that turns a little on every frame.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private int angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 6 dp turned into pixels, so at density 2 it is 12 px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF00695C);
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!spinning) {
            return;
        }
        final float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke inside the view: a 100 px square with a
        // 12 px stroke gives bounds from 12 to 88.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Ten degrees per frame wraps after 36 frames; 350 becomes 0.
        angle = (angle + 10) % 360;
        // Requesting a redraw from inside onDraw is what drives the animation.
        invalidate();
    }
}
