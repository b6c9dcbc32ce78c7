/*
 * Draws a ring gauge. It paints a grey full circle, a red arc for progress toward a goal, the
 * current value and its unit in the middle, and a goal line below. Value, goal and unit are read
 * once from the "Fit_HI_WAY" preferences in the constructor. After that only setProgress moves the
 * arc, while the texts keep the strings read at construction. Distance and energy texts go through
 * change when view_km or view_cal is non-zero.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Class for showing progress bar
 */
public class TargetCircleProgressView extends View {
    private static final String TAG       = "CircleProgressBar";

    private final int           mCircleLineStrokeWidth = 20;
    private final int           mTxtStrokeWidth        = 20;
    private final RectF         mRectF;
    private final Paint         mPaint;

    private int                 mProgress;
    private int                 mMaxProgress;
    SharedPreferences settings;
    String fnFinalValue;
    String fnValue;
    String fnUnit;
    String prefName = "Fit_HI_WAY";

    /**
     * The stored strings are parsed as floats and truncated: "35.7" gives progress 35, and a
     * missing goal gives 100. A non-numeric stored value throws NumberFormatException here.
     */
    public TargetCircleProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mRectF = new RectF();
        mPaint = new Paint();

        settings = getContext().getSharedPreferences(prefName,Context.MODE_PRIVATE);
        fnFinalValue = settings.getString("fnFinalValue","0");
        fnValue = settings.getString("fnValue","100");
        fnUnit = settings.getString("fnUnit","");
        mProgress=(int)Float.parseFloat(fnFinalValue);
        mMaxProgress=(int)Float.parseFloat(fnValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Both sides take the smaller value so the ring stays circular. Because drawing starts at
        // the top-left, any extra space is left on the right or at the bottom.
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
        // The 10-pixel inset is half of the 20-pixel stroke, so the stroke's outer edge lies on
        // the view's edge.
        mRectF.left = 10;
        mRectF.top = 10;
        mRectF.right = width - 10;
        mRectF.bottom = height - 10;
        // A start angle of -90 is the top of the circle, and the sweep runs clockwise.
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        // draw progress arc
        mPaint.setColor(Color.parseColor("#e65c61"));
        // Uses float division: progress 35 of 100 sweeps 126 degrees. A sweep of 360 or more draws
        // the whole circle.
        canvas.drawArc(mRectF, -90, 360 * ((float) mProgress / mMaxProgress), false, mPaint);

        // draw in the center number
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        // Both texts stay empty when fnUnit matches none of the units below.
        String txt1="",txt2="";
        // For distance units, view_km 0 shows the stored strings unchanged, and any other value
        // converts them with changempUnit. The untruncated strings are shown, not mProgress.
        if (fnUnit.equals(getResources().getString(R.string.fitnesskm))||fnUnit.equals(getResources().getString(R.string.fitnessmi))){
            if(settings.getInt("view_km", 0)==0) {
                txt1 =String.valueOf(fnFinalValue);
                txt2 =String.valueOf(fnValue);

            }else{
                txt1 =change.changempUnit(settings.getInt("view_km", 0),String.valueOf(fnFinalValue));
                txt2 =change.changempUnit(settings.getInt("view_km", 0),String.valueOf(fnValue));

            }
        }else if(fnUnit.equals(getResources().getString(R.string.fitnessmin))){
            txt1 =String.valueOf(fnFinalValue);
            txt2 =String.valueOf(fnValue);
        }else if(fnUnit.equals(getResources().getString(R.string.fitnesscal))||fnUnit.equals(getResources().getString(R.string.fitnessjoule))){
            if(settings.getInt("view_cal", 0)==0) {
                txt1 =String.valueOf(fnFinalValue);
                txt2 =String.valueOf(fnValue);
            }else{
                // changempUnit2 parses an integer, so a decimal stored value throws here.
                txt1 = change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(fnFinalValue));
                txt2 =change.changempUnit2(settings.getInt("view_cal", 0), String.valueOf(fnValue));
            }
        }

        // Draw the first text
        // For example, 35.7
        {
            mPaint.measureText(txt1, 0, txt1.length());
            // For a 600-pixel side, the text size is 100 and x is 600/7*2 = 170 after integer
            // division. The middle height is used as the text baseline.
            int text_size = (int) (height / 6);
            mPaint.setTextSize(text_size);
            // Draw at vertical center
            canvas.drawText(txt1, width / 7 *2, height / 2, mPaint);
        }

        // Draw the second text
        // For example, Km
        {
            String text = fnUnit;
            mPaint.measureText(text, 0, text.length());
            int text_size2 = (int) (height / 10);
            // For a 600-pixel side, the unit text size is 600/10 - 4 = 56, drawn from x = 600/7*5
            // = 425.
            mPaint.setTextSize(text_size2-4);
            if (fnUnit.equals("Joule"))
            {
                canvas.drawText(text, width/7*5, height / 2, mPaint);
            }else {
                canvas.drawText(text, width/7*5, height / 2, mPaint);
            }

        }

        // Draw the third text
        // For example, Goal 56
        {
            // The goal line is the label plus the goal text, centred by subtracting half its
            // measured width. Its baseline is at two thirds of the height plus half the text size,
            // which is 430 for 600 pixels.
            String text = getResources().getString(R.string.exercisesummary_txt15)+txt2;
            float text_length = mPaint.measureText(text, 0, text.length());
            int text_size = (int) (height / 10);
            mPaint.setTextSize(text_size);
            // Draw as the bottom
            canvas.drawText(text, width / 2 - text_length / 2, height * 2 / 3 + text_size/2, mPaint);
        }
    }

    /**
     * Changes only the arc. invalidate schedules onDraw, and the goal and the texts keep their
     * constructor values.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }


}
