/*
 * Draws a vertical seek bar over a 20-column block profile of a training program, lets the user
 * drag the whole profile up or down, and turns that drag into a progress value. The four-argument
 * setProgram picks a profile row from one of three tables by maximum load and sets the drag
 * limits. onDraw stacks bitmaps per column through drawdot before painting the rotated bar, and
 * records each column's top in DotY. onTouchEvent starts a drag only once DotY has entries, moves
 * the offset y on ACTION_MOVE, and on ACTION_UP converts column 0's top into a progress clamped to
 * the profile's headroom, then reports it to the stored listener. The four-argument setProgram and
 * setOnSeekBarChangeListener must both run before the first draw and touch.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsoleprogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import quaveza.giant.com.fit_hi_way_tv.R;

import java.util.ArrayList;

public class ADProgramLoadSeekBar extends SeekBar {
	
    /**
     * Last committed progress; a touch that misses the profile restores it on ACTION_UP, and
     * setProgressAndThumb notifies only when the new value differs from it.
     */
    private int lastProgress;  
    /**
     * Kept here instead of being handed to SeekBar, so the base class never calls it; onTouchEvent
     * calls it without a null check.
     */
    private OnSeekBarChangeListener onChangeListener;  
    
    private int moveprogress;
    
    private int mBackgroundWidth;
    private int mBackgroundHeight;
    /**
     * Set by touchDot; its hit test ignores the loop index, so a hit always stores 0.
     */
    private int mClickDot;
    /**
     * Screen y of column 0's top block, rewritten on every draw and turned into progress on
     * ACTION_UP.
     */
    float mDot1Y;
    int mProgramFile;
    int[] mTarget;
    /**
     * Bounds for y during a drag; with height 500 and load 16, maxY is 490 and minY is 276.
     */
    private int maxY;
    private int minY;
    ArrayList<Integer> mArrayList = new ArrayList<>();
    
    boolean bEditable = true;
    
    /**
     * Twelve rows of twenty entries, one row per program and one entry per column, each the block
     * count stacked in that column; the tables for loads 24 and 32 follow the same layout.
     */
    int[][] MaxLoad16 = {{1, 1, 5, 5, 7, 7, 7, 9, 9, 7, 7, 9, 9, 7, 7, 7, 5, 5, 1, 1},
    						{1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 3, 3},
    						{1, 3, 5, 7, 9, 1, 3, 5, 7, 9, 1, 3, 5, 7, 9, 1, 3, 5, 7, 9},
    						{1, 1, 3, 3, 5, 5, 7, 7, 9, 9, 9, 5, 5, 7, 7, 7, 5, 5, 1, 1},
    						{1, 1, 1, 3, 3, 5, 5, 5, 7, 7, 9, 9, 5, 5, 3, 3, 3, 3, 1, 1},
    						{1, 1, 1, 1, 3, 3, 3, 3, 5, 5, 5, 5, 7, 7, 7, 7, 9, 9, 9, 9},
    						{1, 1, 5, 5, 1, 1, 9, 9, 1, 1, 5, 5, 1, 1, 9, 9, 1, 1, 5, 5},
    						{1, 1, 3, 3, 5, 5, 7, 7, 7, 9, 9, 5, 5, 5, 3, 3, 3, 1, 1, 1},
    						{1, 1, 3, 3, 1, 1, 5, 5, 3, 3, 7, 7, 7, 5, 5, 9, 9, 9, 5, 5},
    						{1, 1, 1, 3, 3, 3, 3, 3, 9, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5, 5},
    						{1, 1, 5, 5, 5, 5, 5, 1, 1, 1, 9, 9, 9, 9, 9, 9, 1, 1, 1, 1},
    						{1, 1, 9, 9, 9, 1, 1, 9, 9, 9, 1, 1, 9, 9, 9, 1, 1, 9, 9, 9}
    					};
    int[][] MaxLoad24 = {{1, 1, 7, 7, 10, 10, 10, 13, 13, 10, 10, 13, 13, 10, 10, 10, 7, 7, 1, 1},
    						{1, 7, 13, 1, 7, 13, 1, 7, 13, 1, 7, 13, 1, 7, 13, 1, 7, 13, 4, 4},
    						{1, 4, 7, 10, 13, 1, 4, 7, 10, 13, 1, 4, 7, 10, 13, 1, 4, 7, 10, 13},
    						{1, 1, 4, 4, 7, 7, 10, 10, 13, 13, 13, 7, 7, 10, 10, 10, 7, 7, 1, 1},
    						{1, 1, 1, 4, 4, 7, 7, 7, 10, 10, 13, 13, 7, 7, 4, 4, 4, 4, 1, 1},
    						{1, 1, 1, 1, 4, 4, 4, 4, 7, 7, 7, 7, 10, 10, 10, 10, 13, 13, 13, 13},
    						{1, 1, 7, 7, 1, 1, 13, 13, 1, 1, 7, 7, 1, 1, 13, 13, 1, 1, 7, 7},
    						{1, 1, 4, 4, 7, 7, 10, 10, 10, 14, 14, 7, 7, 7, 4, 4, 4, 1, 1, 1},
    						{1, 1, 4, 4, 1, 1, 7, 7, 4, 4, 10, 10, 10, 7, 7, 13, 13, 13, 7, 7},
    						{1, 1, 1, 4, 4, 4, 4, 4, 13, 13, 13, 13, 13, 13, 7, 7, 7, 7, 7, 7},
    						{1, 1, 7, 7, 7, 7, 7, 1, 1, 1, 13, 13, 13, 13, 13, 13, 1, 1, 1, 1},
    						{1, 1, 13, 13, 13, 1, 1, 13, 13, 13, 1, 1, 13, 13, 13, 1, 1, 13, 13, 13}
    					};
    int[][] MaxLoad32 = {{1, 1, 10, 10, 14, 14, 14, 18, 18, 14, 14, 18, 18, 14, 14, 14, 10, 10, 1, 1},
    						{1, 10, 18, 1, 10, 18, 1, 10, 18, 1, 10, 18, 1, 10, 18, 1, 10, 18, 6, 6},
    						{1, 6, 10, 14, 18, 1, 6, 10, 14, 18, 1, 6, 10, 14, 18, 1, 6, 10, 14, 18},
    						{1, 1, 6, 6, 10, 10, 14, 14, 18, 18, 18, 10, 10, 14, 14, 14, 10, 10, 1, 1},
    						{1, 1, 1, 6, 6, 10, 10, 10, 14, 14, 18, 18, 10, 10, 6, 6, 6, 6, 1, 1},
    						{1, 1, 1, 1, 6, 6, 6, 6, 10, 10, 10, 10, 14, 14, 14, 14, 18, 18, 18, 18},
    						{1, 1, 10, 10, 1, 1, 18, 18, 1, 1, 10, 10, 1, 1, 18, 18, 1, 1, 10, 10},
    						{1, 1, 6, 6, 10, 10, 14, 14, 14, 18, 18, 10, 10, 10, 6, 6, 6, 1, 1, 1},
    						{1, 1, 6, 6, 1, 1, 10, 10, 6, 6, 14, 14, 14, 10, 10, 18, 18, 18, 10, 10},
    						{1, 1, 1, 6, 6, 6, 6, 6, 18, 18, 18, 18, 18, 18, 10, 10, 10, 10, 10, 10},
    						{1, 1, 10, 10, 10, 10, 10, 1, 1, 1, 18, 18, 18, 18, 18, 18, 1, 1, 1, 1},
    						{1, 1, 18, 18, 18, 1, 1, 18, 18, 18, 1, 1, 18, 18, 18, 1, 1, 18, 18, 18}
    					};
    /**
     * mMaxLoad divides every height formula, so it must not be 0; mNowLoad is the column drawn
     * highlighted once setStart has run.
     */
    int x = 0,
    		mMaxLoad = 16,
    		mNowLoad = 0;
    /**
     * drawdot lifts every block by mBackgroundHeight - y, so y equal to the background height
     * means no lift.
     */
    float y = 270;
    /**
     * Column tops from the first draw after a clear, capped at 20; later draws don't refresh them
     * until ACTION_UP clears the list.
     */
    private ArrayList<Float> DotY = new ArrayList<>();
    boolean mStart = false;
    
	public ADProgramLoadSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	  
	public ADProgramLoadSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	  
	public ADProgramLoadSeekBar(Context context) {
		super(context);

	}
	/**
	 * Updated only when a drag ends at or below the headroom; returned by getTheProgress instead
	 * of getProgress().
	 */
	private int mTheProgress = 0;
	/**
	 * True while a drag that began on the profile is under way.
	 */
	private boolean mProgress = false;

	public void setTheProgress(int progress){
		lastProgress=progress;
		moveprogress=progress;
		// Re-running size handling makes the base class recompute its track and thumb bounds for
		// the new progress.
		onSizeChanged(getWidth(),getHeight(),0,0);
	}
	
	// Width and height are swapped so the bar is laid out vertically
	@Override   
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
		super.onSizeChanged(h, w, oldh, oldw);  
	}
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measuring with the specs swapped, then swapping the measured result, gives the view the
		// size of a horizontal bar turned on its side.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());  
	}

	@Override
	protected void onDraw(Canvas c) {
		// The profile is drawn before the rotation, in background coordinates.
		drawdot(c);
		// Rotating by -90 and shifting by the height maps the horizontal bar onto the vertical
		// view, so progress grows upward.
		c.rotate(-90);  
		c.translate(-getHeight(), 0);  
		super.onDraw(c);
	}
	/**
	 * Stores only the load and row; mTarget and the drag limits keep their earlier values.
	 */
	public void setProgram(int MaxLoad, int ProgramFile){
		mMaxLoad = MaxLoad;
		mProgramFile = ProgramFile;
		
	}
	public void setProgram(int MaxLoad, int ProgramFile, int width, int height){
		mMaxLoad = MaxLoad;
		mProgramFile = ProgramFile;
		mBackgroundWidth = width;
		mBackgroundHeight = height;
		mTarget = getProgram(MaxLoad, ProgramFile);
		// Resetting y to the height removes any lift left from an earlier drag.
		y = mBackgroundHeight;
		maxY = mBackgroundHeight - mBackgroundHeight / 50;
		// minY sits 7/mMaxLoad of the usable height above maxY: height 500 and load 24 give 490 -
		// 3430/24 = 490 - 142 = 348.
		minY = (mBackgroundHeight - mBackgroundHeight / 50) - ((mBackgroundHeight - mBackgroundHeight / 50) * 7 / mMaxLoad);
	}
	
	private int[] getProgram(int MaxLoad, int ProgramFile){
		// Any load other than 16 or 24 falls through to MaxLoad32; a ProgramFile outside 0..11
		// throws ArrayIndexOutOfBoundsException.
		return MaxLoad == 16 ? MaxLoad16[ProgramFile] : MaxLoad == 24 ? MaxLoad24[ProgramFile] : MaxLoad32[ProgramFile];
	}
	
	/**
	 * Returns the headroom, mMaxLoad minus the tallest column: row 0 of MaxLoad16 peaks at 9, so
	 * with load 16 the result is 7; it caps the progress a drag can commit.
	 */
	private int getMaxValue(int[] MaxLoad){
		int mMaxValue = 0;
		for(int i = 0; i < MaxLoad.length; i++){
			if(MaxLoad[i] > mMaxValue)
				mMaxValue = MaxLoad[i];
		}
		return mMaxLoad - mMaxValue;
	}
	
	public void setNowLoad(int NowLoad){
		mNowLoad = NowLoad;
	}
	
	public int getNowLoad(){
		return mNowLoad;
	}
	
	/**
	 * Nothing here clears the flag, so highlighting stays on once set.
	 */
	public void setStart(){
		mStart = true;
	}
	
	private void drawdot(Canvas canvas) {
		// Bitmaps are fetched on every draw and cast, so these resources must be bitmap drawables.
		Bitmap bitmapcanvas = ((BitmapDrawable) getResources().getDrawable(R.drawable.pmc1_2)).getBitmap();
		Bitmap testbit = ((BitmapDrawable) getResources().getDrawable(R.drawable.pmc1_1)).getBitmap();
		// Column i sits at width/21*i + width/42 (width 1050 gives 25, 75, 125...); its top block
		// at base - count*base/mMaxLoad - (height - y), with base = height - height/50, so height
		// 500, load 16, count 9 and no lift give 490 - 275 = 215.
		for (int i = 0; i < 20; i++) {	
			if(mStart){
				// A negative mNowLoad, or one of 20 or more, matches no column, so nothing is
				// highlighted.
				if(mNowLoad >= 0 && i == mNowLoad){
					Bitmap highlightbit = ((BitmapDrawable) getResources().getDrawable(R.drawable.pmc1_3)).getBitmap();
					canvas.drawBitmap(highlightbit, mBackgroundWidth/21*i+mBackgroundWidth/42, mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y), null);
					// The stack rises from the base one level step per block, below the top block.
					for(int j = 0; j < mTarget[i]; j++){
						canvas.drawBitmap(highlightbit, mBackgroundWidth/21*i+mBackgroundWidth/42, mBackgroundHeight - mBackgroundHeight / 50 - (j*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y), null);
					}
					
					if(i == 0){
						mDot1Y = mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y);
					}
					
					if(DotY.size() < 20)
						DotY.add(mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y));
				}else{
					canvas.drawBitmap(testbit, mBackgroundWidth/21*i+mBackgroundWidth/42, mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y), null);
					for(int j = 0; j < mTarget[i]; j++){
						canvas.drawBitmap(bitmapcanvas, mBackgroundWidth/21*i+mBackgroundWidth/42, mBackgroundHeight - mBackgroundHeight / 50 - (j*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y), null);
					}
					if(i == 0){
						mDot1Y = mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y);
					}
					
					if(DotY.size() < 20)
						DotY.add(mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y));
				}
			}else{
				canvas.drawBitmap(testbit, mBackgroundWidth/21*i+mBackgroundWidth/42, mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad)- (mBackgroundHeight - y), null);
				for(int j = 0; j < mTarget[i]; j++){
					canvas.drawBitmap(bitmapcanvas, mBackgroundWidth/21*i+mBackgroundWidth/42, mBackgroundHeight - mBackgroundHeight / 50 - (j*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y), null);
				}
				if(i == 0){
					mDot1Y = mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y);
				}
				
				if(DotY.size() < 20)
					DotY.add(mBackgroundHeight - mBackgroundHeight / 50  - (mTarget[i]*(mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad) - (mBackgroundHeight - y));
			}
		}
	}
	
	@Override  
	 public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {  
	    onChangeListener = l;  
	 }  
	
	@Override
	 public boolean onTouchEvent(MotionEvent event) {  
		// A disabled bar returns false so the event goes elsewhere; an enabled one consumes every
		// event.
		if(this.isEnabled()){
	  	 	int i=0;    
		 switch (event.getAction()) {    
		    case MotionEvent.ACTION_DOWN:
		    	i = this.getMax()-(int) (this.getMax()*event.getY()/mBackgroundHeight);
		    	System.out.println("touchDot(event):"+touchDot(event));
		    	// A hit starts a drag and tells the listener tracking began; a miss reports
		    	// tracking stopped.
		    	if(touchDot(event)){
		    		mProgress = true;
		    		onChangeListener.onStartTrackingTouch(this);
			    	this.setPressed(true);  
			        this.setSelected(true);
		    	}
		    	else{
		    		mProgress = false;
		    		onChangeListener.onStopTrackingTouch(this);
		    		this.setPressed(false);  
			        this.setSelected(false);
		    	}
		           
		        break;    
		    case MotionEvent.ACTION_MOVE:    
		    	i = this.getMax()-(int) (this.getMax()*event.getY()/mBackgroundHeight);
		    	if(mProgress){
		    		float finalY = event.getY();
		    		// When the clicked column's count reaches 60% of the headroom (4.2 for
		    		// headroom 7), the finger's y is lowered one level step, 30 pixels for height
		    		// 500 and load 16, before clamping.
		    		if(getProgram(mMaxLoad, mProgramFile)[mClickDot] >= getMaxValue(getProgram(mMaxLoad, mProgramFile)) * 0.6)
		    			finalY = event.getY() + ((mBackgroundHeight - mBackgroundHeight / 50) / mMaxLoad);
		    		
		    		if(finalY <= minY)
		    			y = minY;
		    		else if(finalY >= maxY)
		    			y = maxY;
		    		else
		    			y = finalY;
		    		invalidate();
		    		// Refreshes the base class's bounds so the thumb follows the redrawn profile.
		    		onSizeChanged(getWidth(),getHeight(),0,0);  
		    		this.setPressed(true);  
		    		this.setSelected(true);
		    	}
		    	else {    
		    		this.setPressed(false);  
			        this.setSelected(false);
		    	}    
		        break;    
		    case MotionEvent.ACTION_UP:
		    	super.onTouchEvent(event);
		    	int a=0;    
		    	a = this.getMax()-(int) (this.getMax()*event.getY()/mBackgroundHeight);
		    	// Maps column 0's top into progress: getMax() 100, height 500 and mDot1Y 215 give
		    	// 100 - 43 = 57.
		    	int b = this.getMax() - (int) (this.getMax()*mDot1Y/mBackgroundHeight);
		    	
		    	if(mProgress){
		    		// At or below the headroom, b is clamped at 0 and stored as the committed
		    		// progress.
		    		if(b <= getMaxValue(getProgram(mMaxLoad, mProgramFile))){
			    		if(b <= 0){
			    			b = 0;
			    		}else if(b >= getMaxValue(getProgram(mMaxLoad, mProgramFile))){
			            	b = getMaxValue(getProgram(mMaxLoad, mProgramFile));
		            	}
		    			
		    			if (b != lastProgress) {    
		    				lastProgress = b;  
		    				mTheProgress = b;
				        }    
		            }
		    		
		    		// Above the headroom the progress is pinned to it, so the reported value
		    		// always lies between 0 and the headroom.
		    		if(b > getMaxValue(getProgram(mMaxLoad, mProgramFile))){
		    			lastProgress = getMaxValue(getProgram(mMaxLoad, mProgramFile));
		    			mTheProgress = lastProgress;
		    			setProgress(getMaxValue(getProgram(mMaxLoad, mProgramFile)));
		    			onChangeListener.onProgressChanged(this, getMaxValue(getProgram(mMaxLoad, mProgramFile)), true);
		    		}
		            else if(b <= 0){
		            	setProgress(0);
		    			onChangeListener.onProgressChanged(this, 0, true);
		            }
		            else{
		            	setProgress(b);
		    			onChangeListener.onProgressChanged(this, b, true);
		            }
		    		onSizeChanged(getWidth(),getHeight(),0,0); 
		    		onChangeListener.onStopTrackingTouch(this);
		    		// Clearing lets the next draw record the tops at the new lift.
		    		DotY.clear();
		    	}
		    	else {
		    		// A touch that missed the profile returns the bar to the last committed
		    		// progress, undoing any change the base class made.
		    		setProgress(lastProgress);
		    	}

		    	onChangeListener.onStopTrackingTouch(this);
		        mProgress = false;
		        this.setPressed(false);  
		        this.setSelected(false);
		        break;    
		    // Resets the pressed state only; mProgress keeps its value until the next ACTION_DOWN.
		    case MotionEvent.ACTION_CANCEL:   
		    	super.onTouchEvent(event);
		        this.setPressed(false);  
		        this.setSelected(false);
		        
		        break;    
		    }
		    return true;
		}
		else
		    return false;
	 }  
	
	
	/**
	 * Takes effect only during a drag, and notifies only when the value differs from the last
	 * committed one.
	 */
	public synchronized void setProgressAndThumb(int progress) {  
		if(mProgress){
			setProgress(progress);  
	        onSizeChanged(getWidth(),getHeight(),0,0);  
	        if (progress != lastProgress) {    
	            lastProgress = progress;    
	            onChangeListener.onProgressChanged(this, progress, true);    
	        }    
		}
	}  
	
	public synchronized void setMaximum(int maximum) {
        setMax(maximum);
    }

    public synchronized int getMaximum() {
        return getMax();
    }
	
   	public synchronized int getTheProgress(){
   		return mTheProgress;
   	}
   	
   	/**
   	 * Accepts any touch inside the background rectangle once DotY has entries; the loop never
   	 * reads the cached tops, so its first pass decides the result.
   	 */
   	private boolean touchDot(MotionEvent event) {
		float wX = event.getX();
		float wY = event.getY();
		
		if(DotY.size() > 0){
			for (int i = 0; i < DotY.size(); i++) {
				if(wX > 0 && wX <= mBackgroundWidth){
					if(wY >= 0 && wY <= mBackgroundHeight){
						mClickDot = i;
						return true;
					}
				}
					
			}
		}
		return false;
	}
}
