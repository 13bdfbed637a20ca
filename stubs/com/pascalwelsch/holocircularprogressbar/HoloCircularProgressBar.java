// Stand-in for the circular progress bar library, which no registry serves: a small view that
// draws a ring, the part of it given by the progress (0 to 1, clockwise from the top) and a marker.
package com.pascalwelsch.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private float markerProgress;
    private int backgroundColor = Color.LTGRAY;

    /**
     * Styling attributes in attrs (colours, stroke width) go unread, unlike the library.
     */
    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        float inset = stroke * 1.5f;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStrokeWidth(stroke);
        paint.setColor(backgroundColor);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x00, 0xA0, 0xB0));
        canvas.drawArc(ring, -90, progress * 360, false, paint);
        // Drawn whenever above zero; the library has its own marker-visibility setting instead.
        if (markerProgress > 0) {
            paint.setColor(Color.rgb(0xE0, 0x40, 0x40));
            canvas.drawArc(ring, -90 + markerProgress * 360 - 2, 4, false, paint);
        }
    }
}
