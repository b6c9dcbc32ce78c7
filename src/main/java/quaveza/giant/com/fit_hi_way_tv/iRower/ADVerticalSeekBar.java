/*
 * A SeekBar that is measured, sized and drawn with its axes swapped so it runs vertically, with
 * the value rising toward the top. It handles touches itself: a drag starts only when the press
 * lands within one unit of the current value, and this class calls the listener's start, change
 * and stop methods directly. lastProgress holds the last value that was set or reported.
 */
package quaveza.giant.com.fit_hi_way_tv.iRower;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ADVerticalSeekBar extends SeekBar {

	public ADVerticalSeekBar(Context context) {
		super(context);
	}

	public ADVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ADVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swapping the sizes makes the base class lay its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// A quarter turn counterclockwise plus a shift by the height puts the horizontal bar
		// inside the view with its start at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	private int lastProgress = 0;

	public void setTheProgress(int progress) {
		lastProgress = progress;
		setProgress(progress);

		// Re-running the size handling makes the base class place the thumb for the new progress,
		// and the touch paths do the same.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	private SeekBar.OnSeekBarChangeListener onChangeListener;
	/**
	 * True only between a press that landed near the thumb and the following release.
	 */
	private boolean mProgress = false;

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener mListener) {
		this.onChangeListener = mListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		// Y maps to a value with the top as max and the bottom as 0. For example, with max 100,
		// height 400 and y 100, the value is 100 - 25 = 75, and a drag starts only if lastProgress
		// is 74 to 76.
		case MotionEvent.ACTION_DOWN:
			// 設定目前位置為拖曳狀態.
			int touchProgress = getMax() - (int) (getMax() * event.getY() / getHeight());
			// 滑鼠位置與新progress位置至少1個單位誤差內才算有效
			if (lastProgress >= touchProgress - 1 && lastProgress <= touchProgress + 1) {
				mProgress = true;
				// 通知開始拖曳事件.
				onChangeListener.onStartTrackingTouch(this);
			} else {
				mProgress = false;
			}

			setPressed(true);
			setSelected(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖曳狀態.
			int touchProgress2 = getMax() - (int) (getMax() * event.getY() / getHeight());
			// The base class still sees the move, but its progress is then overwritten with the
			// clamped touch value.
			if (mProgress == true) {
				super.onTouchEvent(event);

				// Ensure progress stays within boundaries.
				if (touchProgress2 <= 0) {
					touchProgress2 = 0;
				}
				if (touchProgress2 > getMax()) {
					touchProgress2 = getMax();
				}
				// Draw progress.
				setProgress(touchProgress2);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}
			setPressed(true);
			setSelected(true);
			break;
		case MotionEvent.ACTION_UP:
			int touchProgress3 = getMax() - (int) (getMax() * event.getY() / getHeight());
			// On release the value is clamped, reported only if it differs from lastProgress, and
			// then tracking stops; a press that never started a drag reports nothing.
			if (mProgress == true) {
				// Ensure progress stays within boundaries
				if (touchProgress3 <= 0) {
					touchProgress3 = 0;
				} else if (touchProgress3 >= getMax()) {
					touchProgress3 = getMax();
				}
				if (touchProgress3 != lastProgress) {
					lastProgress = touchProgress3;
					// 通知數值改變事件.
					onChangeListener.onProgressChanged(this, lastProgress, true);
				}
				// Draw progress.
				setProgress(lastProgress);
				onSizeChanged(getWidth(), getHeight(), 0, 0);

				// 通知停止拖曳事件.
				onChangeListener.onStopTrackingTouch(this);
			}
			setPressed(false);
			setSelected(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel goes to the base class without any listener call.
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

		// The listener hears the value only when it changed, and it is flagged as coming from the
		// user.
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

}
