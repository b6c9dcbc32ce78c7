/*
 * Draws a progress ring in three layers. First comes a full grey track, then an arc over it for
 * mProgress out of mMaxProgress, starting at the top and running clockwise, and last the value
 * with a percent sign in white at the centre. setProgress only stores the value and calls
 * invalidate, so the next onDraw repaints with it. One Paint and one RectF are reused on every
 * draw and reconfigured at each step.
 */
package quaveza.giant.com.fit_hi_way_tv.quickstart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of the day's target on the workout screens: the workouts hand it the percentage reached
 * (0 to 100), it draws that part of the circle and the number in the middle.
 */
public class CircleProgressView extends View {
    private final int           mCircleLineStrokeWidth = 20;
    private final RectF         mRectF;
    private final Paint         mPaint;

    private int                 mProgress;
    private int                 mMaxProgress = 100;

    public CircleProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mRectF = new RectF();
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The drawing is kept to a square of the smaller side, anchored at the top-left. On a
        // 300x200 view the ring fills the left 200x200 and is not centred horizontally.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        mPaint.setAntiAlias(true);

        // draw grey line circle
        mPaint.setColor(Color.parseColor("#67686c"));
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // The 10-pixel inset is half of the 20-pixel stroke, so the stroke's outer edge meets the
        // square's border instead of being clipped.
        mRectF.left = 10;
        mRectF.top = 10;
        mRectF.right = width - 10;
        mRectF.bottom = height - 10;
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        // draw progress arc
        mPaint.setColor(Color.parseColor("#e65c61"));
        // The float cast matters: integer division would give a sweep of 0 for any progress below
        // the maximum. For example, 45 of 100 sweeps 162 degrees from the top.
        canvas.drawArc(mRectF, -90, 360 * ((float) mProgress / mMaxProgress), false, mPaint);

        // draw the percentage in the center
        String text = mProgress + "%";
        // Stroke and style are reset so the text is drawn as filled glyphs and not as outlines
        // carrying the ring's 20-pixel stroke.
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        int text_size = height / 4;
        mPaint.setTextSize(text_size);
        float text_length = mPaint.measureText(text, 0, text.length());
        // Half the measured width is subtracted to centre the text horizontally. The baseline sits
        // half a text size below the middle, so for a side of 200 (text size 50) it is at 125.
        canvas.drawText(text, width / 2 - text_length / 2, height / 2 + text_size / 2, mPaint);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }
}
