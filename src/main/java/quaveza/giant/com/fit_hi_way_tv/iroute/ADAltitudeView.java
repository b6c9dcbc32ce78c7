/*
 * Draws an elevation profile for a route: a translucent filled area and a stroked outline over a
 * six-line grid with altitude and distance labels, plus a dot bitmap marking the current point.
 * setAltitudeList loads points, computes the elevation range and total distance, and requests a
 * redraw. setCurrentDistance moves the marker by choosing a point index, and onDraw builds and
 * paints the paths from those fields. Points are placed horizontally by their distance as a
 * fraction of the last point's distance, and vertically by truncated elevation above the minimum,
 * scaled to 70% of the view height.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import quaveza.giant.com.fit_hi_way_tv.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 高度的圖型畫版
 */
public class ADAltitudeView extends View {
	
	private static final boolean DITHER_FLAG = true;
	private static final boolean GESTURE_RENDERING_ANTIALIAS = true;
	/**
	 * Points are expected in increasing distance order, since the last one defines the full chart
	 * width and the marker search walks backward from the end.
	 */
	ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<ADElevationPoint>();
	double mMaxElevation = 0;
	double mMinElevation = 0;
	private Paint mPaint = new Paint();
	private Paint mPaint2 = new Paint();
	private Paint mPaintLevel = new Paint();
	private Paint mPaintDot = new Paint();            // 實心點
	private Paint mPaintText = new Paint();            // 數字值
	private Paint mPaintErrorText = new Paint();       // 中間空數據讀取提醒
	private Paint mPaintUnitText = new Paint();        // 單位
	/**
	 * mPath is the filled area dropped to the baseline; mPath2 is the outline stroked over it.
	 */
	public Path mPath = new Path();
	public Path mPath2 = new Path();

	public Path mPathPoint = new Path();
	private float mSignatureWidth = 2;
    private int mSignatureColor = 0x666BB374;
    /**
     * This is the integer height of the chart's vertical span. When every point has the same
     * integer elevation it is held at 1, so the y-coordinate divisions stay finite.
     */
    private int mAltitudeDifference = 0;
	private int mMinValue = 0;
	private double mDistanceInMeter = 0;            // 總距離
	private double mCurrentDistanceInMeter = 0;     // 骑移动距离
	/**
	 * Index into mElevationPoints of the marker; getAltitude and getPrevAltitude read it as well.
	 */
	private int mNowPoint = 0;
	private Bitmap mBitmapDot = null;
	
	/**
	 * While false, onDraw prints the no-altitude message centred in the view; setAltitudeList sets
	 * it and setNoAltitude clears it.
	 */
	private boolean mAltitudeData = false;
	private String mUnit = null;
	
	public boolean drawWholeProfile = true;
    private boolean mProgress = false;
	
	public ADAltitudeView(Context context) {
		super(context);
		init();
	}
	
	public ADAltitudeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public ADAltitudeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setAltitudeList(List<ADElevationPoint> elevation_points)
	{
        // An empty list is ignored, leaving the previous points and status untouched.
        if (elevation_points.size() > 0)
        {
            mAltitudeData = true;
            // Total distance comes from the last point, which becomes the right edge of the chart.
            mDistanceInMeter = elevation_points.get(elevation_points.size() - 1).
            		getDistance();
            mCurrentDistanceInMeter = 0;
            mNowPoint = 0;
            mElevationPoints.clear();
            mElevationPoints.addAll(elevation_points);
            
            setRange();
            mPath.reset();
            mPath2.reset();
            invalidate();
        }
	}	
	
	public void setNoAltitude()
	{
		mAltitudeData = false;
	}
	
	public boolean getAltitudeStatus() { return mAltitudeData; }
	
	/**
	 * Leaves mAltitudeData as it was, so the no-data message still depends on setNoAltitude.
	 */
	public void clearList()
	{
		mCurrentDistanceInMeter = 0;
		mDistanceInMeter = 0;
        mElevationPoints.clear();
        mPath.reset();
        mPath2.reset();
        invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The two swaps cancel: the base class measures with the specs reversed, then the result
		// is swapped back, leaving width from widthMeasureSpec and height from heightMeasureSpec.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	private void init() {
    	mUnit = "(M)/(KM)";
    	mBitmapDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.gym_center_incline_dot)).getBitmap();
		mPaint.setAntiAlias(true);
        mPaint.setColor(mSignatureColor);
        mPaint.setStyle(Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mSignatureWidth);
        mPaint.setDither(DITHER_FLAG);
        
        mPaint2.setColor(0xff6BB374);
        mPaint2.setStyle(Style.STROKE);
        mPaint2.setStrokeJoin(Paint.Join.ROUND);
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setStrokeWidth(mSignatureWidth);
        mPaint2.setAntiAlias(GESTURE_RENDERING_ANTIALIAS);
        mPaint2.setDither(DITHER_FLAG);
        
        mPaintLevel.setStyle(Style.STROKE);
        mPaintLevel.setColor(0xaaFFFFFF);
        mPaintLevel.setStrokeWidth(2);
        
        mPaintText.setStyle(Style.FILL);
        mPaintText.setColor(0xaaFFFFFF);
        mPaintText.setStrokeWidth(1);
        mPaintText.setTextAlign(Align.RIGHT);
        // Text sizes derive from the dot bitmap's width, so label size follows the drawable's
        // resolution.
        mPaintText.setTextSize((mBitmapDot.getWidth()-10) * 1f);
        
        mPaintUnitText.setStyle(Style.FILL);
        mPaintUnitText.setColor(0xaaFFFFFF);
        mPaintUnitText.setStrokeWidth(1);
        mPaintUnitText.setTextAlign(Align.CENTER);
        mPaintUnitText.setTextSize((mBitmapDot.getWidth()-9) * 1f);

        mPaintDot.setStyle(Style.FILL);
        mPaintDot.setColor(0xaaFFFFFF);
        mPaintDot.setStrokeWidth(5);
        
        mPaintErrorText.setStrokeWidth(1);
        mPaintErrorText.setTextAlign(Align.CENTER);
        mPaintErrorText.setTextSize(mBitmapDot.getWidth() * 2f);
        mPaintErrorText.setColor(0xaaFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mElevationPoints.size() > 0)
		{
			drawprofile(canvas);
			drawdot(canvas);
			// 封閉路徑
			mPath.close();
		}
		// The message is drawn whenever the flag is false, even if points are still loaded.
		if (!mAltitudeData)
		{
			canvas.drawText(getContext().getString(R.string.no_altitude_data), getWidth() / 2, getHeight() / 2, mPaintErrorText);
		}
	}
	
	private void setRange() {
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for(ADElevationPoint point : mElevationPoints) {
			double ele = point.getElevation();
			if(ele > max) {
				max = ele;
			}
			if(ele < min) {
				min = ele;
			}
		}
		mMaxElevation = max;
		mMinElevation = min;
		// Both bounds are truncated before subtracting, e.g. min 12.7 and max 15.2 give mMinValue
		// 12 and a difference of 15 - 12 = 3.
		mMinValue = (int)mMinElevation;
        mAltitudeDifference = Math.max(1, (int)mMaxElevation-(int)mMinElevation);
		System.out.println("mMinValue : " + mMinValue + " mRange : " + mAltitudeDifference);
	}
	
	private void drawprofile(Canvas canvas) {
		// 實際畫出圖型的最大高度
		final double paintMaxHeight = getHeight() * 0.7;
		// Distance labels sit at 80% of the height plus the dot height, below the plot's baseline
		// at 70%.
		final double lineTextTop = getHeight() * 0.8;
		
		// In pixel.
		final double paintMaxWidth =  (getWidth() - 40.0) * 0.9;

        // The whole profile is rebuilt only while drawWholeProfile is set; after that the paths keep it.
        if (drawWholeProfile) {
            mPath.reset();
            mPath2.reset();
        }
        // Worked y value: a 500-pixel height gives paintMaxHeight 350, so a point 3 above the
        // minimum with a difference of 6 sits at dotHeight + 350 - 175, halfway up the plot.
        mPath2.moveTo(40.0f, (float)(mBitmapDot.getHeight() +
                paintMaxHeight - (int)(mElevationPoints.get(0).getElevation() - mMinValue)
                        * paintMaxHeight / mAltitudeDifference));

        // The fill starts on the baseline so the area under the curve is enclosed.
        mPath.moveTo(40.0f, (float)(mBitmapDot.getHeight() + paintMaxHeight));

        if(drawWholeProfile) {
            // This pass adds only the segment to the second point before breaking; the next loop
            // then walks every point.
            for (int i = 0; i < mElevationPoints.size(); i++) {
                ADElevationPoint point = mElevationPoints.get(i);
                double mPercentageInAxis = point.getDistance() / mDistanceInMeter;
                if (mPercentageInAxis > 1) {
                    mPercentageInAxis = 1;
                }

                if (i > 0) {
                    mPath2.lineTo((float)(40.0 + paintMaxWidth * mPercentageInAxis), (float)(mBitmapDot.getHeight() +
                            paintMaxHeight - (int)(mElevationPoints.get(i).getElevation() - mMinValue)
                                    * paintMaxHeight / mAltitudeDifference));
                    break;
                }
            }
        }


		if(drawWholeProfile) {
			for (int i = 0; i < mElevationPoints.size(); i++) {
				ADElevationPoint point = mElevationPoints.get(i);
				double mPercentageInAxis = point.getDistance() / mDistanceInMeter;
				if (mPercentageInAxis > 1) {
					mPercentageInAxis = 1;
				}
				if (i > 0) {
					mPath2.lineTo((float)(40.0 + paintMaxWidth * mPercentageInAxis), (float)(mBitmapDot.getHeight() +
                            paintMaxHeight - (int)(mElevationPoints.get(i).getElevation() - mMinValue)
                                    * paintMaxHeight / mAltitudeDifference));
				}

                // Every point, including the first, extends the fill path, while the outline skips
                // the first because moveTo already placed it.
                mPath.lineTo((float)(40.0  + paintMaxWidth * mPercentageInAxis), (float)(mBitmapDot.getHeight() +
                        paintMaxHeight - (int)(mElevationPoints.get(i).getElevation() - mMinValue)
                                * paintMaxHeight / mAltitudeDifference));

			}
		}

        NumberFormat mNumberFormat = NumberFormat.getInstance();
        mNumberFormat.setMaximumFractionDigits(1);

		// Dropping to the baseline at the right edge forms the bottom side of the fill shape.
		mPath.lineTo(getWidth(), (float)(mBitmapDot.getHeight()+paintMaxHeight));

		canvas.drawPath(mPath, mPaint);
        double distance = mDistanceInMeter/1000;
        double altitude_diff = mAltitudeDifference;
        double min_altitude = mMinValue;


		// Six lines split the plot into five bands; altitude labels run upward from the minimum at
		// the bottom, e.g. min 100 and difference 50 give 100, 110 and so on up to 150, each
		// truncated to an integer.
		for(int i=0; i<=5; i++) {
    		// 水平線
        	canvas.drawLine(40.0f, (float)(mBitmapDot.getHeight()+(paintMaxHeight / 5.0 * i)), getWidth(),
        			(float)(mBitmapDot.getHeight()+(paintMaxHeight / 5.0 * i)), mPaintLevel);
        	// 顯示高度數字
            canvas.drawText(String.valueOf((int)(altitude_diff/5 * i + min_altitude)), 40, (float)(mBitmapDot.getHeight() +
                    (paintMaxHeight - (paintMaxHeight / 5.0 * i))), mPaintText);


        	// 顯示距離數字
        	if (i > 0)
        	canvas.drawText(String.valueOf(
                    mNumberFormat.format((double)(distance / 5.0 * i))), (float)(40.0 +
        			 (paintMaxWidth / 5.0 * i)), (float)(mBitmapDot.getHeight() + lineTextTop) - 5.0f, mPaintText);
        }
        // 顯示km或是m單位
    	canvas.drawText(mUnit, 40, (float)(mBitmapDot.getHeight() + lineTextTop) - 5.0f, mPaintUnitText);
    	
        canvas.drawPath(mPath2, mPaint2);
	}
	
	private void drawdot(Canvas canvas) {
		final double paintMaxHeight = getHeight() * 0.7;
		final double paintMaxWidth =  (getWidth() - 40) * 0.9;
		
		// mNowPoint is set by setCurrentDistance and reset to 0 when a new list is loaded.
		final ADElevationPoint point = mElevationPoints.get(mNowPoint);
		// The same horizontal fraction as the profile is used, clamped to 1.
		double mPercentageInAxis = point.getDistance() / mDistanceInMeter;
		if(mPercentageInAxis > 1) {
			mPercentageInAxis = 1;
		}
		// Subtracting half the bitmap width centres the dot on the point; the top edge omits the
		// dot-height offset the curve uses, so the bitmap's bottom edge lands on the curve.
		canvas.drawBitmap(
				mBitmapDot, 
				(float)(40 - mBitmapDot.getWidth()/2 + paintMaxWidth * mPercentageInAxis),
				(float)(paintMaxHeight- (int)(mElevationPoints.get(mNowPoint).getElevation() - mMinValue) * paintMaxHeight / mAltitudeDifference),
				null);
	}
	
	/**
	 * Set the current distance and move the dot to the matching point
	 * @param current_distance_in_meter
	 */
	public void setCurrentDistance(double current_distance_in_meter) {
		if(mElevationPoints.size()==0) {
			return;
		}
		
		// find the last point before the current distance
		ADElevationPoint nearest = mElevationPoints.get(0);
		
		// Walks from the end, so the match is the furthest point strictly before the distance:
		// with distances 0, 100 and 200, a distance of 150 picks index 1, while 100 or 0 picks
		// index 0.
		for(int i=mElevationPoints.size()-1; i>=0; i--) {
			ADElevationPoint point = mElevationPoints.get(i);
			if(current_distance_in_meter > point.getDistance()) {
				nearest = point;
				break;
			}
		}
		mCurrentDistanceInMeter = current_distance_in_meter;
		mNowPoint = mElevationPoints.indexOf(nearest);
		
		invalidate();
	}
	
	/**
	 * Requires loaded points; returns the marker point's elevation truncated toward zero.
	 */
	public int getAltitude() {
		return (int)(mElevationPoints.get(mNowPoint).getElevation());
	}
	
	public int getPrevAltitude() {
		// The first point has no predecessor, so its own elevation is returned.
		if(mNowPoint == 0) {
			return (int)(mElevationPoints.get(0).getElevation());
		}
		else {
			return (int)(mElevationPoints.get(mNowPoint-1).getElevation());
		}
	}
	
	public int getRange() {
		return mAltitudeDifference;
	}
	
	public int getMinValue() {
		return mMinValue;
	}
	
	public int getListSize() {
		return mElevationPoints.size();
	}
	
	/**設定單位*/
	public void setUnit(String unit) {
		mUnit = unit;
	}

	public double getMaxElevation() {
		return mMaxElevation;
	}
	
	public double getMinElevation() {
		return mMinElevation;
	}
	
	/**
	 * Returning true consumes every touch event, so it is not passed on to the parent as
	 * unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
