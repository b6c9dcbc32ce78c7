/*
 * Draws an elevation profile over distance: a filled area, an outline, six elevation grid lines
 * with labels, five distance labels and a dot bitmap at the current point. setAltitudeList copies
 * the points, takes the last point's distance as the full length, and has setRange derive the
 * whole-number minimum and range that every y position divides by. setCurrentDistance chooses the
 * point index that drawdot, getAltitude and getPrevAltitude use. The dot bitmap's size sets the
 * text sizes and the chart's top offset. onMeasure and onSizeChanged pass width and height to the
 * superclass in swapped order.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import quaveza.giant.com.fit_hi_way_tv.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ADAltitudeView extends View {
	
	/**
	 * The view keeps its own list, refilled by setAltitudeList; addAll copies references, so the
	 * point objects are shared with the caller.
	 */
	ArrayList<ADElevationPoint> mElevationPoints = new ArrayList<ADElevationPoint>(); 
	
	double 			mMaxElevation = 0; 
	double 			mMinElevation = 0;  
	
	private Paint 	mPaint 			= new Paint();
	private Paint 	mPaint2 		= new Paint();
	private Paint 	mPaintLevel   	= new Paint();
	private Paint 	mPaintDot   	= new Paint();
	private Paint 	mPaintText    	= new Paint();
	private Paint 	mPaintErrorText = new Paint();
	private Paint 	mPaintUnitText  = new Paint();
	
    public 	Path 	mPath 			= new Path();  
    public 	Path 	mPath2 			= new Path();  
    public 	Path 	mPathPoint 		= new Path();  
    
    private float 	mSignatureWidth 	= 2.0f;
    /**
     * Fill color for the area under the profile, with alpha 0x66.
     */
    private int 	mSignatureColor 	= 0x666BB374;  
    
    /**
     * Whole-number elevation range used as the y divisor; setRange never leaves it 0, but it is 0
     * until the first non-empty list arrives.
     */
    private int 	mAltitudeDifference	= 0;
    private int		mMinValue			= 0;
    /**
     * Last point's distance; each x position is a point's distance divided by this, clamped to 1.
     */
    private double  mDistanceInMeter   	= 0.0;
    /**
     * Last value given to setCurrentDistance; reset to 0 by setAltitudeList and clearList.
     */
    private double  mCurrentDistanceInMeter = 0.0;
    /**
     * Index of the point where the dot is drawn; getAltitude and getPrevAltitude read it as well.
     */
    private int     mNowPoint           = 0;
    private Bitmap  mBitmapDot          = null;
    
    private static final boolean GESTURE_RENDERING_ANTIALIAS 	= true;
    private static final boolean DITHER_FLAG 					= true;
    
    /**
     * True after a non-empty list; when false, onDraw shows "No Altitude Data". clearList does not
     * reset it.
     */
    private boolean mAltitudeData 		= false;
    private String    mUnit               = null;
    
    /**
     * When false, drawprofile neither resets the paths nor adds the full loop, so each draw
     * appends another start point, first segment and baseline line to what the paths already hold.
     */
    public boolean drawWholeProfile               = true;
    /**
     * Index used by the first-segment loop in drawprofile; reset to 0 on every draw.
     */
    public int iqq                      = 0;
    private boolean mProgress = false;
	
	public ADAltitudeView(Context context) 
	{
		super(context);
		this.init();
	}

	public ADAltitudeView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.init();
	}

	public ADAltitudeView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.init();
	}

	public void setAltitudeList(List<ADElevationPoint> elevation_points){
        // An empty list is ignored, leaving earlier points and flags unchanged.
        if(elevation_points.size()>0) {
			mAltitudeData = true;
            mDistanceInMeter = elevation_points.get(elevation_points.size() - 1).getDistance();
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
	
	/**
	 * Only flips the flag; any stored points are still drawn under the message.
	 */
	public void setNoAltitude()
	{
         mAltitudeData = false;
	}

    public boolean getAltitudeStatus()
    {
        return mAltitudeData;
    }

    public void clearList()
    {
		mCurrentDistanceInMeter = 0;
		mDistanceInMeter = 0;
		mNowPoint = 0;
		mElevationPoints.clear();
		mPath.reset();
		mPath2.reset();
		invalidate();
	}

    @Override 
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are handed to the superclass in swapped order.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // Measures with the specs swapped, then swaps the result back; with exact specs of 300
        // wide and 100 high, the view still ends up 300 by 100, and only the minimum-size
        // suggestions trade places.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }
	
	private void init()
	{
        mUnit = "(M)/(KM)";
        // Loaded first because the text sizes below are derived from the bitmap's width.
        mBitmapDot = ((BitmapDrawable)getResources().getDrawable(R.drawable.gym_center_incline_dot)).getBitmap();
      
		mPaint.setAntiAlias(GESTURE_RENDERING_ANTIALIAS);
        mPaint.setColor(mSignatureColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mSignatureWidth);
        mPaint.setDither(DITHER_FLAG); 
        
        mPaint2.setColor(0xff6bb374);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeJoin(Paint.Join.ROUND);
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setStrokeWidth(mSignatureWidth);
        mPaint2.setAntiAlias(GESTURE_RENDERING_ANTIALIAS);
        mPaint2.setDither(DITHER_FLAG); 
        
        mPaintLevel.setStyle(Paint.Style.STROKE);
        mPaintLevel.setColor(0xaaffffff);
        mPaintLevel.setStrokeWidth(2.0f);
        
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(0xaaffffff);
        mPaintText.setStrokeWidth(1.0f);
        mPaintText.setTextAlign(Paint.Align.RIGHT);
        mPaintText.setTextSize(mBitmapDot.getWidth() * 1.0f);

        mPaintUnitText.setStyle(Paint.Style.FILL);
        mPaintUnitText.setColor(0xaaffffff);
        mPaintUnitText.setStrokeWidth(1.0f);
        mPaintUnitText.setTextAlign(Paint.Align.CENTER);
        mPaintUnitText.setTextSize(mBitmapDot.getWidth() * 1.0f);

        mPaintDot.setStyle(Paint.Style.FILL);
        mPaintDot.setColor(0xaaffffff);
        mPaintDot.setStrokeWidth(5.0f);

        mPaintErrorText.setStrokeWidth(1.0f);
        mPaintErrorText.setTextAlign(Paint.Align.CENTER);
        // Error text is twice the size of the labels.
        mPaintErrorText.setTextSize(mBitmapDot.getWidth() * 2.0f);
        mPaintErrorText.setColor(0xaaffffff);
         
	}

    
    @Override
    protected void onDraw(Canvas canvas) 
    {
        // The profile and dot need at least one point; the error text is drawn independently, so
        // it can appear over a profile.
        if(mElevationPoints.size() > 0)
        {
            drawprofile(canvas);
            drawdot(canvas);
        	mPath.close();
        }

        if(!mAltitudeData)
        {
            canvas.drawText("No Altitude Data", (getWidth()/2), (getHeight()/2), mPaintErrorText);
        }
    }
    
    private void setRange()
    {
    	// Starting from the extreme values means the first point sets both bounds; only called
    	// with a non-empty list.
    	double min = Double.MAX_VALUE;
    	double max = -Double.MAX_VALUE;
    	
        for (ADElevationPoint elevationPoint : mElevationPoints) 
        {
        	double ele = elevationPoint.getElevation();
        	
        	if(ele > max)
        		max = ele;
        	
        	if(ele < min)
        		min = ele;
        }
        mMaxElevation = max;
        mMinElevation = min;
        // The minimum and the range are truncated to whole numbers. For elevations from 10.7 to
        // 55.2, mMinValue is 10 and the range is 55 - 10 = 45. When all points share the same
        // integer elevation, the range is set to 1, since the y formulas divide by it.
        mMinValue = (int) mMinElevation;

        mAltitudeDifference = ((int) mMaxElevation - (int) mMinElevation);
        if (mAltitudeDifference == 0) mAltitudeDifference = 1;

        System.out.println("mMinValue : "+mMinValue+" mRange : "+ mAltitudeDifference);
    }
    
    private void drawprofile(Canvas canvas)
    {
       // The chart runs from the dot height at the top to the dot height plus 70% of the view
       // height at the baseline; distance labels sit at 80%.
       double y_level = getHeight() * 0.7;
       double y_text  = getHeight() * 0.8;
       // The whole profile is rebuilt only while drawWholeProfile is set; after that the paths keep it.
       if (drawWholeProfile) {
           mPath.reset();
           mPath2.reset();
       }
    	
    	// The x axis covers the right 90% of the width; x = width - x_level + x_level * ratio, so
    	// width 1000 and ratio 0.5 give 100 + 450 = 550.
    	double x_level = getWidth() * 0.9;  
    	
    	iqq = 0;
        // y = dotHeight + y_level - (int)(ele - min) * y_level / range. With height 500, dot 20,
        // min 10 and range 45, elevation 55.2 maps to 20 (top) and 10.7 maps to 370 (baseline).
        mPath2.moveTo((float)(getWidth() - x_level),(float)(mBitmapDot.getHeight() + y_level - ((int)(mElevationPoints.get(iqq).getElevation() - mMinValue ) * y_level / mAltitudeDifference)));
    	// The outline starts at the first point, while the filled area starts on the baseline so
    	// it can be closed along the bottom.
    	mPath .moveTo((float)(getWidth() - x_level),(float)(mBitmapDot.getHeight() + y_level));

        // Adds at most one segment, to index 1, and stops; a single-point list adds none.
        while(iqq <  mElevationPoints.size() )
        {
            ADElevationPoint elevationPoint = mElevationPoints.get(iqq);
            double rat_time = (double)elevationPoint.getDistance() / mDistanceInMeter;

            // Clamping keeps points beyond the last distance on the right edge.
            if (rat_time > 1.0)    rat_time=1;
            if ((iqq) > 0)
            {
                mPath2.lineTo((float)(getWidth() - x_level + x_level * rat_time), (float) (mBitmapDot.getHeight() + y_level - ((int) (mElevationPoints.get(iqq).getElevation() - mMinValue) * y_level / mAltitudeDifference)));
                mPath .lineTo((float)(getWidth() - x_level + x_level * rat_time), (float) (mBitmapDot.getHeight() + y_level - ((int) (mElevationPoints.get(iqq).getElevation() - mMinValue) * y_level / mAltitudeDifference)));
                break;
            }
            iqq+=1;
        }

    	/** Then we connect others */
		if(drawWholeProfile) {
            // The outline skips index 0 because it already starts there, while the fill includes
            // it because it starts on the baseline.
            for (int i = 0; i < mElevationPoints.size(); i++)
            {
                ADElevationPoint elevationPoint = mElevationPoints.get(i);
                double rat_time = (double) elevationPoint.getDistance() / mDistanceInMeter;

                if (rat_time > 1.0)    rat_time = 1;
                if (i > 0) {
                    mPath2.lineTo((float) (getWidth() - x_level + x_level * rat_time), (float) (mBitmapDot.getHeight() + y_level - ((int) (mElevationPoints.get(i).getElevation() - mMinValue) * y_level / mAltitudeDifference)));
                }
                mPath.lineTo((float) (getWidth() - x_level + x_level * rat_time), (float) (mBitmapDot.getHeight() + y_level - ((int) (mElevationPoints.get(i).getElevation() - mMinValue) * y_level / mAltitudeDifference)));
            }
        }
        
        NumberFormat mNumberFormat = NumberFormat.getInstance();
        mNumberFormat.setMaximumFractionDigits(1);
    	
        // Drops the fill to the baseline at the right edge so the area closes under the curve.
        mPath.lineTo( getWidth(), (float) (mBitmapDot.getHeight() + y_level));
        canvas.drawPath(mPath, mPaint);
        
        // Meters to kilometers, labeled in fifths: 12,500 m gives 2.5, 5, 7.5, 10 and 12.5.
        double distance = mDistanceInMeter / 1000;

        double altitude_diff = mAltitudeDifference ;
        double min_altitude = mMinValue ;
        /** draw altitude value level lines and text */
        for(int i=0; i<6 ; i++)
        {
            // Six lines, i = 0 to 5, at y_level/5 spacing from the top; labels are placed
            // bottom-up, so min 10 and range 45 give 10, 19, 28, 37, 46 and 55.
            canvas.drawLine((float)(getWidth() - x_level), (float)(mBitmapDot.getHeight() + (y_level/5*i)), getWidth() , (float)(mBitmapDot.getHeight() + (y_level/5*i)), mPaintLevel);
            canvas.drawText(String.valueOf((int) ((altitude_diff / 5) * i + min_altitude)), (float)(getWidth() - x_level) , (float)(mBitmapDot.getHeight() + y_level - (y_level/5*i)), mPaintText);

        	// Skipping i = 0 leaves the left slot for the unit text.
        	if(i>0)
            {
        		canvas.drawText(String.valueOf(mNumberFormat.format((distance/5)*i)), (float)(getWidth() - x_level + x_level/5*i), (float)(mBitmapDot.getHeight() + y_text), mPaintText);
        	}
        }
        
        /** draw unit text */
        canvas.drawText(mUnit, (float)(getWidth() - x_level), (float)(mBitmapDot.getHeight() + y_text), mPaintUnitText);
       
        // The outline is drawn last so it sits above the fill and the grid lines.
        canvas.drawPath(mPath2, mPaint2);
   }
    
   private void drawdot(Canvas canvas)
   {
       double y_level = (double)getHeight() * 0.7;
       double x_level = (double)getWidth() * 0.9;
      
       ADElevationPoint elevationPoint = mElevationPoints.get(mNowPoint);
       double rat_time = (double)elevationPoint.getDistance() / mDistanceInMeter;

       if (rat_time > 1.0)    rat_time=1;
   	
       // The bitmap is centered on x, and its y omits the dot-height offset, so its bottom edge
       // rests on the profile line.
       canvas.drawBitmap(mBitmapDot,
                (float)(getWidth() - x_level - (double)((int)mBitmapDot.getWidth()/2) + x_level * rat_time),
                (float)(y_level - (int)(mElevationPoints.get(mNowPoint).getElevation() - mMinValue) * y_level / mAltitudeDifference),
                null);
   }

    // set current distance from activty
    public void setCurrentDistance(double current_distance_in_meter)
    {
        try
        {
        // The argument is scaled by 1000 before comparison, so 1.5 matches point distance 1500;
        // searching from the end picks the last point strictly below it. With distances 0, 1000
        // and 2000, the value 1.5 selects index 1, and 0 matches nothing, so the first point is
        // used.
        if(mElevationPoints.size() == 0) return;

        ADElevationPoint nearest_point = mElevationPoints.get(0);

        for(int i=(mElevationPoints.size()-1); i>=0;i--){

            ADElevationPoint elevationPoint = mElevationPoints.get(i);

            if ((current_distance_in_meter*1000) > elevationPoint.getDistance()) {
                nearest_point = elevationPoint;
                break;
            }
        }

        mCurrentDistanceInMeter = current_distance_in_meter;
        mNowPoint = mElevationPoints.indexOf(nearest_point);
        invalidate(); //dot position
        } catch (Exception e) {
            return;
        }
    }

    public int getAltitude()
    {
        // Truncates toward zero; requires a non-empty list.
        return (int)mElevationPoints.get(mNowPoint).getElevation();
    }

    public int getPrevAltitude()
    {
        // At index 0 there is no earlier point, so the first point's elevation is returned again.
        return (mNowPoint == 0)?(int)mElevationPoints.get(0).getElevation():(int)mElevationPoints.get(mNowPoint-1).getElevation();
    }

    public int getRange()
    {
        return mAltitudeDifference;
    }

    public int getMinValue()
    {
        return mMinValue;
    }

    public int getListSize()
    {
        return mElevationPoints.size();
    }

    public void setUnit(String unit)
    {
        mUnit = unit;
    }

    public double getMaxElevation()
    {
        return mMaxElevation;
    }

    public double getMinElevation()
    {
        return mMinElevation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consumes every touch event, so none pass on to parent views.
        return true;
    }
}
