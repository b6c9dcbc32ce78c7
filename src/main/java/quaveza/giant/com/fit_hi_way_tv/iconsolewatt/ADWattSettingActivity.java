/*
 * Collects a watt target and a minute count from an on-screen keypad, routing each digit by the
 * page the ADHorizontalPageScrollView reports: page 0 edits watts and any other page edits
 * minutes. Buttons call numberButtonPressed and doneButtonPressed with their view. Done checks the
 * watt value and either starts ADWattPage with "Time_Minute" and "Watt" extras and finishes, or
 * returns to the watt page and shows an alert.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsolewatt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.R;

/**
 * 設定Watt圖形
 */
public class ADWattSettingActivity extends Activity {
	
	private TextView mTextViewTime = null;
	private TextView mTextViewWatt = null;
	
	private int mMinute = 0;
	private int mWatt = 0;
	
	private ADHorizontalPageScrollView mPageScrollView = null;
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/**螢幕常亮*/
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_adwatt_setting);

		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}
		
		mTextViewTime = (TextView) findViewById(R.id.textViewTime);
		mTextViewWatt = (TextView) findViewById(R.id.textViewWatt);
		
		setDisplayValue();
		
		mPageScrollView = (ADHorizontalPageScrollView) findViewById(R.id.horizontalScrollView1);
	}
	
	private void setDisplayValue() 
	{
		mTextViewTime.setText(String.valueOf(mMinute));
		mTextViewWatt.setText(String.valueOf(mWatt));
	}	
	
	public void numberButtonPressed(View v)
	{
		// The button's tag holds its value as a string: a digit 0 to 9, or 200 for clear.
		int number = Integer.valueOf((String)v.getTag());
		
		int mPage = mPageScrollView.getCurrentPage();
		
		Log.e("tag", number + " ");
		Log.e("currentPage", mPage + " ");
		
		if (number == 200)// clear
		{
			// Clear affects only pages 0 and 1; on any other page it changes nothing.
			if (mPage == 1) 
			{
				mMinute = 0;
			}
			else if(mPage == 0)
			{
				mWatt = 0;
			}
		}
		else						// 0~9
		{
			if (mPage == 0)			// Watt TextView
			{
				// Digits append in base ten while the value is below 100, capping watts at three
				// digits: 35 then 0 gives 350, after which further digits are ignored.
				if (mWatt < 100) 
				{
					mWatt = mWatt * 10 + number;
				}
			}
			else					// Time TextView
			{
				// Minutes accept at most two digits, so 9 then 5 gives 95.
				if (mMinute < 10) 
				{
					mMinute = mMinute * 10 + number;
				}
			}
		}
		
		setDisplayValue();
	}
	
	public void doneButtonPressed(View v)
	{
		// The accepted range is 11 to 350 inclusive; minutes are passed on unchecked.
		if (mWatt >= 11 && mWatt <= 350)
		{
			Intent intent = new Intent(ADWattSettingActivity.this, ADWattPage.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("Time_Minute", mMinute);
			mBundle.putInt("Watt", mWatt);
			intent.putExtras(mBundle);
			ADWattSettingActivity.this.startActivity(intent);
			ADWattSettingActivity.this.finish();
			System.gc();
		}
		else
		{
			// scrollTo does not update the page index, so the dialog's OK handler sets page 0 to
			// send later digits to watts.
			mPageScrollView.scrollTo(0, 0);
			AlertDialog.Builder alert = new AlertDialog.Builder(ADWattSettingActivity.this);
			alert.setMessage("Watt reminder must be between 10~350.");
			alert.setPositiveButton("OK",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					/**回到Watt頁面*/
					mPageScrollView.setmCurrentPage(0);
				}
			});
			alert.show();	
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**判斷裝置種類*/
    private boolean isTabletDevice(Context context) 
    {
        // True for the large and extra-large screen size classes, since the masked size bits are
        // compared against the large value.
        return ( context.getResources().getConfiguration().screenLayout & 
        		Configuration.SCREENLAYOUT_SIZE_MASK ) >= 
        			Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
}
