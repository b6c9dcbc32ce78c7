/*
 * Shows the twenty program profile images in a cover flow and labels the front tile with its
 * program number. Clicking the front tile loads that program into ADSportData and opens the
 * setting screen. Front-tile changes reach the label through mHandler as a string position.
 */
package quaveza.giant.com.fit_hi_way_tv.iRunningprogram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.ADProgramSettingActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsoleprogram.CoverFlowOpenGL;

import com.cynovia.cyapi.ADSportData;

public class ADProgramSelectionActivity extends Activity {

	Activity mContext = null;
	private CoverFlowOpenGL mCoverFlow;
	TextView mTextView;
	/**
	 * The handler is created with the activity, on the main thread, so the label is updated there
	 * after onCreate has returned and mTextView is set.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The position arrives as a decimal string, and the label is one-based: position 0
			// shows p1.
			int index = Integer.parseInt((String) (msg.obj));
			mTextView.setText("p" + (index + 1));
		}

	};
	/**
	 * The cover flow starts on index 9, the tenth profile.
	 */
	int mSelectPosition = 9;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_adprogram_selection);
		mContext = this;
		mContext.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

		mCoverFlow = (CoverFlowOpenGL) findViewById(R.id.Gallery01);

		mCoverFlow.setCoverFlowListener(new CoverFlowOpenGL.CoverFlowListener() {

			public int getCount(CoverFlowOpenGL view) {
				return images.length;
			}

			public Bitmap getImage(CoverFlowOpenGL coverFlowOpenGL, int position) {
				return ImageUtil.readBitmap(mContext, images[position]);
			}

			public void tileOnTop(CoverFlowOpenGL view, int position) {
				mHandler.obtainMessage(0, String.valueOf(position)).sendToTarget();
				System.out.println("AAA" + position);
				Log.e("AAA", position + "");
				mSelectPosition = position;
			}

			public void topTileClicked(CoverFlowOpenGL view, int position) {
				// Only a click on the current front tile opens a program; clicking another tile
				// brings it to the front instead.
				if (mSelectPosition == position) {
					
					ADSportData.ProgramDict = ProgramUtil.getProgramAtIndex(position, getAssets());
					// The program is stored and the target time is set before the setting screen
					// starts, and the tile index goes along as "profile". Finishing keeps this
					// screen from coming back on back.
					ADSportData.TargetTime = 30;
					
					Intent intent = new Intent(ADProgramSelectionActivity.this, ADProgramSettingActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putInt("profile", position);
					intent.putExtras(mBundle);
					startActivity(intent);
					finish();
					System.gc();

				}
				if (position != mSelectPosition)
					mCoverFlow.setSelection(position);

			}

		});

		mCoverFlow.setSelection(mSelectPosition);
		mTextView = (TextView) findViewById(R.id.program_profile_title_textview);

	}

	/**
	 * Twenty entries; getCount returns this length, and a tile's position is also the index passed
	 * to ProgramUtil.
	 */
	Integer[] images = { R.drawable.program_profile_p01, R.drawable.program_profile_p02, R.drawable.program_profile_p03, R.drawable.program_profile_p04,
			R.drawable.program_profile_p05, R.drawable.program_profile_p06, R.drawable.program_profile_p07, R.drawable.program_profile_p08, R.drawable.program_profile_p09,
			R.drawable.program_profile_p10, R.drawable.program_profile_p11, R.drawable.program_profile_p12, R.drawable.program_profile_p13, R.drawable.program_profile_p14,
			R.drawable.program_profile_p15, R.drawable.program_profile_p16, R.drawable.program_profile_p17, R.drawable.program_profile_p18, R.drawable.program_profile_p19,
			R.drawable.program_profile_p20, };
	String[] mString = { "Peak", "Longitudinal Valley", "Valley", "Peak Hill", "Hill Cliff", "High Land", "Canyon", "Hill Valley", "Hills", "Mountain", "High Land Valley",
			"High Land Longitudinal Valley" };

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();

	}

	@Override
	public void onBackPressed() {
		finish();
		System.gc();
	}
}
