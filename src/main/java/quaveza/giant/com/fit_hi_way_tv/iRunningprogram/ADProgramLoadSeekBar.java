/*
 * A vertical SeekBar that also draws twenty columns of dot bitmaps, one for each entry of the load
 * profile in mTarget. When editable, touching or dragging maps x to a column and y to a level of 1
 * to 16, writes it into mTarget and redraws. touchDot separately finds which column's top dot was
 * hit and marks it in mSelected, so that column draws highlighted until release.
 */
package quaveza.giant.com.fit_hi_way_tv.iRunningprogram;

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

	ArrayList<Integer> mArrayList = new ArrayList<Integer>();
	int mProgramFile;
	/**
	 * drawdot and touchDot read indexes 0 to 19, so any array given here needs at least twenty
	 * entries.
	 */
	int[] mTarget = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	int x = 0;
	int mMaxLoad = 16;
	int mNowLoad = 0;
	float y = 270;
	private ArrayList<Float> DotY = new ArrayList<Float>();
	private int mClickDot;
	boolean mStart = false;
	/**
	 * This fixed pixel geometry is used only for hit testing in touchDot and does not scale with
	 * imgwidth or imghight.
	 */
	final float GAP_X = 27f;
	final float LEN_Y = 275;
	final float SHIFT_X = 9;
	final float SHIFT_Y = 25;
	final float DOT_WIDTH = 32;
	final float DOT_HEIGHT = 30;
	private int mMax, mMin;
	boolean bEditable = false; // 可否編輯設定程式
	int mSelected = -1; // 被選到的目標

	float mMoveDistance = 0;
	float mOrigY = -1;

	int imgwidth;

	int imghight;

	/**
	 * The number of levels used to scale dot heights in drawdot; it must not be zero, because
	 * drawdot divides by it.
	 */
	int height = 16;

	boolean bAllLightUpMode = false;

	public ADProgramLoadSeekBar(Context context) {
		super(context);
	}

	public ADProgramLoadSeekBar(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public ADProgramLoadSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImgView(int width, int Hight) {
		imghight = Hight;
		imgwidth = width;
	}

	public boolean isAllLightUpMode() {
		return bAllLightUpMode;
	}

	public void setAllLightUpMode(boolean mode) {
		bAllLightUpMode = mode;
	}

	/**
	 * The passed array itself is stored and clamped in place, so the caller sees the changes. With
	 * height 16, a 20 becomes 17 and a -3 becomes 0.
	 */
	public void setTarget(int[] target, int height, int imgwidth, int imghight) {
		mTarget = target;
		this.height = height;
		this.imghight = imghight;
		this.imgwidth = imgwidth;
		// 將數值限制在 0 ~ height + 1 之間
		for (int i = 0; i < mTarget.length; i++) {
			if (mTarget[i] <= 0)
				mTarget[i] = 0;
			if (mTarget[i] > height + 1)
				mTarget[i] = height + 1;
		}
	}

	public int[] getTarget() {
		return mTarget;
	}

	public void setSelection(int sel) {
		mSelected = sel;
	}

	public void setEditable(boolean b) {
		bEditable = b;
	}

	/**
	 * Records the value and re-places the thumb, but does not call setProgress.
	 */
	public void setTheProgress(int progress) {
		lastProgress = progress;
		moveprogress = progress;
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// The dots are drawn before the rotation, so they use plain view coordinates.
		drawdot(c);
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	/**
	 * Column i sits at x = (imgwidth/21)*i + imgwidth/42, and level L sits at y = base -
	 * L*base/height, where base = imghight - imghight/50, all in integer math. For example, with
	 * imgwidth 630, imghight 500 and height 16, column 2 is at x 75, and level 4 is at y 490 - 122
	 * = 368. Levels 0 to L-1 are stacked below the top dot.
	 */
	private void drawdot(Canvas canvas) {
		Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.pmc1_1)).getBitmap(); // 正常
		Bitmap yellow = ((BitmapDrawable) getResources().getDrawable(R.drawable.pmc1_3)).getBitmap(); // 選取
		Bitmap bit1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.pmc1_2)).getBitmap(); // 之後淺色藍
		int i, gi;
		for (i = 0; i < 20; i++) {
			// A selected column, or every column in all-light-up mode, uses the yellow image for
			// the top dot and the stack.
			if (mSelected == i || bAllLightUpMode == true) // 黃色的
			{
				canvas.drawBitmap(yellow, (imgwidth / 21) * i + imgwidth / 42, imghight - imghight / 50 - (mTarget[i]) * (imghight - imghight / 50) / height, null);
				for (gi = 0; gi < mTarget[i]; gi++) {
					canvas.drawBitmap(yellow, (imgwidth / 21) * i + imgwidth / 42, imghight - imghight / 50 - (imghight - imghight / 50) * (gi) / height, null);
				}
			} else {
				canvas.drawBitmap(bit, (imgwidth / 21) * i + imgwidth / 42, imghight - imghight / 50 - (mTarget[i]) * (imghight - imghight / 50) / height, null);
				for (gi = 0; gi < mTarget[i]; gi++) {
					canvas.drawBitmap(bit1, (imgwidth / 21) * i + imgwidth / 42, imghight - imghight / 50 - (imghight - imghight / 50) * (gi) / height, null);
				}
			}

		}

	}

	private int lastProgress, moveprogress;
	private OnSeekBarChangeListener onChangeListener;

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
		this.onChangeListener = mListener;
	}

	private boolean mProgress = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored unless the view is enabled and editable.
		if (isEnabled() == false || bEditable == false) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchDot(event)) {
				mProgress = true;
				// 通知開始拖曳事件.
				if (onChangeListener != null)
					onChangeListener.onStartTrackingTouch(this);

				mMoveDistance = 0;
				mOrigY = event.getY();
			} else {
				mProgress = false;
			}
			setPressed(true);
			setSelected(true);

			if (bEditable) {
				float x = event.getX();
				float y = event.getY();

				// Cells are imgwidth/20 wide and imghight/16 tall. With 600 by 480, a touch at x
				// 100 and y 300 gives column (100-30)/30 = 2 and row (480-300-30)/30 = 5. Casting
				// truncates toward zero, so values just below 0 become 0. Rows are then clamped to
				// 1 to 16, and touches outside columns 0 to 19 change nothing.
				int col = (int) ((x - imgwidth / 20) / (imgwidth / 20));
				int row = (int) ((imghight - y - imghight / 16) / (imghight / 16));
				if (col >= 0 && col < 20 && row > 0 && row <= 16) {
					mTarget[col] = row;
				} else if (col >= 0 && col < 20 && row <= 0) {
					mTarget[col] = 1;
				} else if (col >= 0 && col < 20 && row > 16) {
					mTarget[col] = 16;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖曳狀態.
			if (bEditable) {
				float x = event.getX();
				float y = event.getY();

				int col = (int) ((x - imgwidth / 20) / (imgwidth / 20));
				int row = (int) ((imghight - y - imghight / 16) / (imghight / 16));
				if (col >= 0 && col < 20 && row > 0 && row <= 16) {
					mTarget[col] = row;
				} else if (col >= 0 && col < 20 && row <= 0) {
					mTarget[col] = 1;
				} else if (col >= 0 && col < 20 && row > 16) {
					mTarget[col] = 16;
				}
			}
			invalidate();
			setPressed(true);
			setSelected(true);
			break;
		case MotionEvent.ACTION_UP:
			super.onTouchEvent(event);
			invalidate();
			// Clearing the selection ends the highlight drawn for the dot hit on press.
			mSelected = -1; // 重設選擇狀態
			mMoveDistance = 0;
			mProgress = false;
			setPressed(false);
			setSelected(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(event);
			setPressed(false);
			setSelected(false);
			break;
		}
		return true;
	}

	public synchronized void setProgressAndThumb(int progress) {
		setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);

		// Unlike the press path, the listener is not null-checked here.
		if (progress != lastProgress) {
			lastProgress = progress;
			onChangeListener.onProgressChanged(this, lastProgress, true);
		}
	}

	public synchronized void setMaximum(int maximum) {
		setMax(maximum);
	}

	public synchronized int getMaximum() {
		return getMax();
	}

	/**
	 * Dot i's box starts at x = 9 + 27i and y = 25 + 275 - 275*(level-1)/15, and is 32 by 30. For
	 * example, column 3 at level 16 spans x 90 to 122 and y 25 to 55, and at level 1 it starts at
	 * y 300. The first match wins.
	 */
	private boolean touchDot(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// 20個點檢查哪一個有被點到
		for (int i = 0; i < 20; i++) {
			float p_x = SHIFT_X + GAP_X * (float) i;
			float p_y = SHIFT_Y + (LEN_Y - LEN_Y * ((float) mTarget[i] - 1f) / 15f);
			if (x > p_x && x < p_x + DOT_WIDTH && y > p_y && y < p_y + DOT_HEIGHT) {
				mSelected = i;
				return true;
			}
		}
		return false;
	}
}
