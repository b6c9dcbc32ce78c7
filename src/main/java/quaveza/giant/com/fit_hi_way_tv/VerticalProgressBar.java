/*
 * A custom View that paints its whole area grey and then a red band rising from the bottom.
 * setProgress clamps and stores the percentage, then asks for the redraw that onDraw answers.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upright progress bar of the treadmill's loading screen: the percentage (0 to 100) handed to
 * setProgress fills the bar from the bottom.
 */
public class VerticalProgressBar extends View {
    private final Paint mPaint = new Paint();
    private int mProgress;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(Color.parseColor("#67686c"));
        canvas.drawRect(0, 0, width, height, mPaint);
        mPaint.setColor(Color.parseColor("#e65c61"));
        // The 100f keeps fractions, so at height 200 and progress 25 the band's top is 200 - 50 =
        // 150.
        canvas.drawRect(0, height - height * mProgress / 100f, width, height, mPaint);
    }

    public void setProgress(int progress) {
        // Out-of-range input is pinned, so 150 is stored as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }
}
