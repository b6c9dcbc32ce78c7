/*
 * Draws a filled pie wedge that shrinks as a degree value grows, and it can swallow touch input.
 * setDraw stores the value and asks for a redraw. onDraw then turns the value into the part of the
 * circle that is still left, starting from the top.
 */
package quaveza.giant.com.fit_hi_way_tv.IRunningComponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ADArcImageView extends ImageView {

    private static final boolean GESTURE_RENDERING_ANTIALIAS = true;

    // prepare variables
    public static Path mPath = new Path();
    private float mSignatureWidth = 30.0f;
    private int mSignatureColor = Color.BLACK;
    private boolean mCapturing = true;
    private Paint mPaint = new Paint();
    /**
     * Degrees already taken out of the circle: 0 draws a full disc and 360 draws nothing.
     */
    private float target = 0.0f;

    public ADArcImageView(Context context) {
        super(context);
        init();
    }

    public ADArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ADArcImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Initialize
    private void init() {
        // Set record signature view
        setWillNotDraw(false);
        // Paint object create
        mPaint.setAntiAlias(GESTURE_RENDERING_ANTIALIAS);
        mPaint.setColor(mSignatureColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mSignatureWidth);
        // Path object create
        mPath.reset();
        invalidate();
    }

    public void setDraw(float degrees) {
        target = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = new RectF(0f, 0f, getWidth(), getHeight());
        // drawArc measures angles clockwise from three o'clock, so -90 is twelve o'clock. The
        // start moves clockwise by target, and the sweep covers the rest back to the top. For
        // target 190 the start is 100° and the sweep is 170°. Because useCenter is true, the
        // result is a filled slice, not just an outline.
        canvas.drawArc(oval, -90 + target, 360 - target, true, mPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // mCapturing starts as true. While it is true this returns true without calling super, so
        // no touch events reach the view's listeners.
        return mCapturing || super.dispatchTouchEvent(event);
    }

    public void refresh() {
        invalidate();
    }

    private double getPointx(double x) {
        final double axis_x_min = 112;
        final double axis_x_max = 772;
        final double axis_x_minspeed = 0;
        final double axis_x_maxspeed = 100;
        return axis_x_min + ((axis_x_max - axis_x_min) / (axis_x_maxspeed - axis_x_minspeed)) * (100 * x);
    }

    private double getPointy(double y) {
        final double axis_y_min = 693;  //at 0% level
        return axis_y_min - 6.1652 * (100 * y);

    }

    private void DrawPoint(){
    }

    public void clear() {
        // mPath is static, so rewinding it clears the path for every instance. invalidate then
        // forces a redraw.
        mPath.rewind();

        // Invoke onDraw
        invalidate();
    }

    public boolean isCapturing() {
        return mCapturing;
    }

    public void setIsCapturing(boolean mCapturing) {
        this.mCapturing = mCapturing;
    }
}
