/*
 * Settings screen fragment that loads seven on/off display options and a count from the
 * "Fit_HI_WAY" shared preferences into static fields. The user flips them with image views and
 * image buttons, and they are written back only when the confirm button is pressed. init() reads
 * the stored values and repaints every toggle icon and the gear-ratio row; it runs from
 * onCreateView once the views are bound and again from onResume, so the stored values overwrite
 * unsaved toggles whenever the fragment resumes. The cancel button restores defaults that depend
 * on the locale and commits them at once, and the gear-ratio text and row follow
 * MainActivity.metertype.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Fragment_systemset extends Fragment {
	ImageView imageView139,imageView110,imageView111,imageView137;
	/**
	 * The six re rows under the three switch options are set GONE in both branches of each toggle,
	 * in init() and in cancel, so they stay hidden whatever their flag holds.
	 */
	RelativeLayout re1_1,re1_2,re2_1,re2_2,re3_1,re3_2,re1_0,re2_0,re3_0,gearRationRL;
	/**
	 * These flags are static, so their values outlive this fragment and are shared by every
	 * instance; init() reloads them from preferences on each create and resume. Each is 0 or 1,
	 * and number is one more than the count of the four button options that are on.
	 */
	static int view_notifi,view_km,view_cal,view_custom,view_race,view_map,view_mapfavorite,number;
	TextView gearRatioNum,textView376,textView377,textView378,textView379,textView374,textView425;
	Button button2,button1,gearRationBtn;
	ImageButton imageButton22,imageButton25,imageButton28,imageButton29,imageButton24;
	/**
	 * Opened in onCreateView from the host activity; every read and write of the flags goes
	 * through it, and each put is committed in its own edit.
	 */
	SharedPreferences settings;
	/**
	 * Captured once when the fragment is constructed. Both the cancel defaults and the hidden uio
	 * rows compare it with equals against Locale.CANADA, CANADA_FRENCH and US, so language and
	 * country must both match: en_US matches, while en_GB and es_US do not.
	 */
	Locale locale = Locale.getDefault();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reaches into the host activity's toolbar, so the fragment must be attached to an
		// activity whose layout has R.id.toolbar with a maintitle child.
		Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
		TextView titleTV = (TextView) toolbar.findViewById(R.id.maintitle);
		titleTV.setText(R.string.title_txt4);
		settings = getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
		View v = inflater.inflate(R.layout.systemset, container,false);
		// The flag is set on the host activity's window rather than on this fragment's view, so it
		// applies to the whole activity.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		re1_1=(RelativeLayout)v.findViewById(R.id.re1_1);
		re1_2=(RelativeLayout)v.findViewById(R.id.re1_2);
		re2_1=(RelativeLayout)v.findViewById(R.id.re2_1);
		re2_2=(RelativeLayout)v.findViewById(R.id.re2_2);
		re3_1=(RelativeLayout)v.findViewById(R.id.re3_1);
		re3_2=(RelativeLayout)v.findViewById(R.id.re3_2);
		re1_0=(RelativeLayout)v.findViewById(R.id.re1_0);
		re2_0=(RelativeLayout)v.findViewById(R.id.re2_0);
		re3_0=(RelativeLayout)v.findViewById(R.id.re3_0);
		gearRatioNum=(TextView)v.findViewById(R.id.gearRatioNum);
		textView376=(TextView)v.findViewById(R.id.textView376);
		textView377=(TextView)v.findViewById(R.id.textView377);
		textView378=(TextView)v.findViewById(R.id.textView378);
		textView379=(TextView)v.findViewById(R.id.textView379);
		gearRationRL=(RelativeLayout)v.findViewById(R.id.gearRationRL);

		textView374=(TextView)v.findViewById(R.id.textView374);

		imageButton22 =  (ImageButton)v.findViewById(R.id.imageButton22);
		imageButton25 =  (ImageButton)v.findViewById(R.id.imageButton25);
		imageButton28 =  (ImageButton)v.findViewById(R.id.imageButton28);
		imageButton29 =  (ImageButton)v.findViewById(R.id.imageButton29);
		imageButton24=  (ImageButton)v.findViewById(R.id.imageButton24);
		imageView139 =  (ImageView)v.findViewById(R.id.imageView139);
		imageView111 =  (ImageView)v.findViewById(R.id.imageView111);
		imageView137 =  (ImageView)v.findViewById(R.id.imageView137);
		imageView110 =  (ImageView)v.findViewById(R.id.imageView110);
		textView425  =  (TextView)v.findViewById(R.id.textView425);


		// Takes imageButton24 out of keyboard and D-pad focus traversal.
		imageButton24.setFocusable(false);
		//版本號顯示
		try {
			// Looks up the app's own package; on NameNotFoundException only the trace is printed,
			// and textView425 keeps its layout text.
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String version = pInfo.versionName;
			int versionCode=pInfo.versionCode;
			// With versionCode 12 and versionName "1.2" the label reads "VersionCode:12
			// VersionName:1.2", with two spaces between the parts.
			textView425.setText("VersionCode:"+versionCode+"  VersionName:"+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Long-pressing textView374 shows the same version string as a long toast; returning false
		// leaves the long click unconsumed.
		textView374.setOnLongClickListener(new View.OnLongClickListener(){
			public boolean onLongClick(View v){
				try {
					PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
					String version = pInfo.versionName;
					int versionCode=pInfo.versionCode;
					Toast.makeText(getActivity(), "VersionCode:"+versionCode+"  VersionName:"+version,Toast.LENGTH_LONG).show();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		gearRationBtn=(Button)v.findViewById(R.id.gearRationBtn);
		// The click listener is attached for every meter type; init() only switches the view's
		// focusability according to metertype.
		imageView110.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it =
						new Intent(getActivity(),Activity_GearRation.class);
				startActivity(it);

			}
		});
		// Must run after every view it touches has been found, gearRationBtn included, and before
		// the listeners below read the static flags.
		init();
//推奔通知
		imageView111.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three switch options only flip their own flag and icon, 15_1 for on and 14_1
				// for off; unlike the button options they never change number, so the cap of three
				// does not apply to them.
				if(view_notifi==0){
					view_notifi=1;
					imageView111.setImageResource(R.drawable.system_tv_15_1);
					re1_1.setVisibility(View.GONE);
					re1_2.setVisibility(View.GONE);

				}else{
					view_notifi=0;
					imageView111.setImageResource(R.drawable.system_tv_14_1);
					re1_1.setVisibility(View.GONE);
					re1_2.setVisibility(View.GONE);

				}
			}
		});
		//公營計次
		imageView137.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view_km==0){
					view_km=1;
					imageView137.setImageResource(R.drawable.system_tv_15_1);
					re2_1.setVisibility(View.GONE);
					re2_2.setVisibility(View.GONE);
				}else{
					view_km=0;
					imageView137.setImageResource(R.drawable.system_tv_14_1);
					re2_1.setVisibility(View.GONE);
					re2_2.setVisibility(View.GONE);
				}
			}
		});
		//卡計次
		imageView139.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view_cal==0){
					view_cal=1;
					imageView139.setImageResource(R.drawable.system_tv_15_1);
					re3_1.setVisibility(View.GONE);
					re3_2.setVisibility(View.GONE);
				}else{
					view_cal=0;
					imageView139.setImageResource(R.drawable.system_tv_14_1);
					re3_1.setVisibility(View.GONE);
					re3_2.setVisibility(View.GONE);
				}

			}
		});
		//自行車賽事數據設定
		imageButton22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The four button options share number, capped at 3, so at most two can be on at
				// once, one for each quick-start slot of the home. Turning one on at 3 only shows
				// the toast and changes nothing; turning one off always decrements.
				if(view_custom==0){
					if(number==3){
						Toast.makeText(getActivity(), getResources().getString(R.string.toast_txt11), Toast.LENGTH_SHORT).show();
					}else{
						number++;
						view_custom=1;
						imageButton22.setImageResource(R.drawable.system_tv_8_1);
					}
				}else{
					number--;
					view_custom=0;
					imageButton22.setImageResource(R.drawable.system_tv_9_1);
				}
			}
		});
		//競賽模式設定
		imageButton25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view_race==0){
					// Same rule as the custom option, counted against the shared number, so the
					// order in which options are turned on decides which one gets refused.
					if(number==3){
						Toast.makeText(getActivity(), getResources().getString(R.string.toast_txt11), Toast.LENGTH_SHORT).show();
					}else{
						number++;
						view_race=1;
						imageButton25.setImageResource(R.drawable.system_tv_8_1);
					}
				}else{
					number--;
					view_race=0;
					imageButton25.setImageResource(R.drawable.system_tv_9_1);
				}
			}
		});
		//地圖後台設定
		imageButton28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view_map==0){
					if(number==3){
						Toast.makeText(getActivity(), getResources().getString(R.string.toast_txt11), Toast.LENGTH_SHORT).show();
					}else{
						number++;
						view_map=1;
						// The map options use the 11_1 (on) and 10_1 (off) icons instead of 8_1
						// and 9_1.
						imageButton28.setImageResource(R.drawable.system_tv_11_1);
					}
				}else{
					number--;
					view_map=0;
					imageButton28.setImageResource(R.drawable.system_tv_10_1);
				}
			}
		});
		imageButton29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {                                                        //地圖最愛設定
				if(view_mapfavorite==0){
					if(number==3){
						Toast.makeText(getActivity(), getResources().getString(R.string.toast_txt11), Toast.LENGTH_SHORT).show();
					}else{
						number++;
						view_mapfavorite=1;
						imageButton29.setImageResource(R.drawable.system_tv_11_1);
					}
				}else{
					number--;
					view_mapfavorite=0;
					imageButton29.setImageResource(R.drawable.system_tv_10_1);
				}

			}
		});
//確定
		button1 =  (Button)v.findViewById(R.id.Button1);
		// downtsp dims the button while it is pressed and returns false, so this click listener
		// still fires.
		button1.setOnTouchListener(downtsp);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes all eight values, each with its own synchronous commit, then hands
				// control to gotoHOME(); the host must be a MainActivity or the cast throws.
				settings.edit().putInt("view_notifi", view_notifi).commit();;
				settings.edit().putInt("view_km", view_km).commit();;
				settings.edit().putInt("view_cal", view_cal).commit();;
				settings.edit().putInt("view_custom", view_custom).commit();;
				settings.edit().putInt("view_race", view_race).commit();;
				settings.edit().putInt("view_map", view_map).commit();;
				settings.edit().putInt("view_mapfavorite", view_mapfavorite).commit();;
				settings.edit().putInt("number", number).commit();;
				((MainActivity)getActivity() ).gotoHOME();
			}
		});
//取消
		button2 =  (Button)v.findViewById(R.id.Button2);
		button2.setOnTouchListener(downtsp);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icons set here do not all match the flag values set below: imageButton25 and
				// imageButton28 show the on image here and the Canada and US branch sets them off,
				// and the on/off states are taken from the later assignments rather than from these images.
				imageView111.setImageResource(R.drawable.system_tv_14_1);//推奔通知
				imageView137.setImageResource(R.drawable.system_tv_14_1);//公營計次

				imageView139.setImageResource(R.drawable.system_tv_14_1);//卡計次
				re1_1.setVisibility(View.GONE);
				re1_2.setVisibility(View.GONE);
				re2_1.setVisibility(View.GONE);
				re2_2.setVisibility(View.GONE);
				re3_1.setVisibility(View.GONE);
				re3_2.setVisibility(View.GONE);
				imageButton22.setImageResource(R.drawable.system_tv_9_1);//自行車賽事數據設定
				imageButton25.setImageResource(R.drawable.system_tv_8_1);//競賽模式設定
				imageButton28.setImageResource(R.drawable.system_tv_11_1);//地圖後台設定

				imageButton29.setImageResource(R.drawable.system_tv_10_1);//地圖最愛設定
				// These five keys are committed as 0 in both branches; view_race, view_map and
				// number are written below according to the locale.
				settings.edit().putInt("view_notifi", 0).commit();
				settings.edit().putInt("view_km", 0).commit();
				settings.edit().putInt("view_cal", 0).commit();
				settings.edit().putInt("view_custom", 0).commit();
				settings.edit().putInt("view_mapfavorite", 0).commit();

				// Worked example: in an en_US locale all seven flags become 0 and number becomes
				// 1, so race and map get their off icons. Elsewhere race and map are on and number
				// is 3, the cap, so no other button option can be turned on until one of those two
				// is turned off.
				if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)|| locale.equals(Locale.US) ){
					view_notifi = 0;
					view_km = 0;
					view_cal = 0;
					view_custom = 0;

					view_race = 0;
					view_map = 0;
					view_mapfavorite = 0;
					imageButton25.setImageResource(R.drawable.system_tv_9_1);
					imageButton28.setImageResource(R.drawable.system_tv_10_1);
					number = 1;
					settings.edit().putInt("number", 1).commit();
					settings.edit().putInt("view_race", 0).commit();
					settings.edit().putInt("view_map", 0).commit();
				}else{
					view_notifi = 0;
					view_km = 0;
					view_cal = 0;
					view_custom = 0;

					view_race = 1;
					view_map = 1;
					view_mapfavorite = 0;
					number = 3;
					settings.edit().putInt("number", 3).commit();
					settings.edit().putInt("view_race", 1).commit();
					settings.edit().putInt("view_map", 1).commit();
				}
			}
		});
		// In the three listed locales uio01 is removed from the layout (GONE), while uio02 and
		// uio03 are only made INVISIBLE and keep their space.
		if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)|| locale.equals(Locale.US) ){
			v.findViewById(R.id.uio01).setVisibility(View.GONE);
			v.findViewById(R.id.uio02).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.uio03).setVisibility(View.INVISIBLE);

		}

		return v;
	}
	/**
	 * Shared by both bottom buttons. ACTION_DOWN dims the view to half alpha, and every other
	 * action, UP, MOVE and CANCEL included, sets full opacity again; returning false lets normal
	 * click handling run.
	 */
	View.OnTouchListener downtsp = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v , MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setAlpha(0.5f);
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				v.setAlpha(1f);
			}else{
				v.setAlpha(1f);
			}
			return false;
		}
	};
	/**
	 * Reloads the seven flags with 0 as the default and repaints every icon from them. A missing
	 * number key and a stored 0 both give number = 1.
	 */
	private void init() {
		view_notifi=settings.getInt("view_notifi", 0);
		view_km=settings.getInt("view_km", 0);
		view_cal=settings.getInt("view_cal", 0);
		view_custom=settings.getInt("view_custom", 0);
		view_race=settings.getInt("view_race", 0);
		view_map=settings.getInt("view_map", 0);
		view_mapfavorite=settings.getInt("view_mapfavorite", 0);
		if(settings.getInt("number", 0)==0){
			number=1;
		}else{
			number=settings.getInt("number", 0);
		}

		// Only metertype 0 and 4 fill gearRatioNum, from the keys gearRatioNum and
		// gearRatioNum_airbike respectively, each defaulting to 1.0. Any other type leaves the
		// text unchanged. String.format uses the default locale, so 1.5 may show as "1,5" where
		// the decimal mark is a comma.
		if(MainActivity.metertype==0){
			gearRatioNum.setText(String.format("%.1f",settings.getFloat("gearRatioNum",(float) 1.0)));
		}else if(MainActivity.metertype==4){
			gearRatioNum.setText(String.format("%.1f",settings.getFloat("gearRatioNum_airbike",(float) 1.0)));
		}


		if(view_notifi==0){
			re1_1.setVisibility(View.GONE);
			re1_2.setVisibility(View.GONE);
			imageView111.setImageResource(R.drawable.system_tv_14_1);
		}else{
			re1_1.setVisibility(View.GONE);
			re1_2.setVisibility(View.GONE);
			imageView111.setImageResource(R.drawable.system_tv_15_1);
		}
		if(view_km==0){
			re2_1.setVisibility(View.GONE);
			re2_2.setVisibility(View.GONE);
			imageView137.setImageResource(R.drawable.system_tv_14_1);
		}else{
			re2_1.setVisibility(View.GONE);
			re2_2.setVisibility(View.GONE);
			imageView137.setImageResource(R.drawable.system_tv_15_1);
		}
		if(view_cal==0){
			imageView139.setImageResource(R.drawable.system_tv_14_1);
			re3_1.setVisibility(View.GONE);
			re3_2.setVisibility(View.GONE);
		}else{
			re3_1.setVisibility(View.GONE);
			re3_2.setVisibility(View.GONE);
			imageView139.setImageResource(R.drawable.system_tv_15_1);
		}
		if(view_custom==0){
			imageButton22.setImageResource(R.drawable.system_tv_9_1);
		}else{
			imageButton22.setImageResource(R.drawable.system_tv_8_1);
		}
		if(view_race==0){
			imageButton25.setImageResource(R.drawable.system_tv_9_1);
		}else{
			imageButton25.setImageResource(R.drawable.system_tv_8_1);
		}
		if(view_map==0){
			imageButton28.setImageResource(R.drawable.system_tv_10_1);
		}else{
			imageButton28.setImageResource(R.drawable.system_tv_11_1);
		}
		if(view_mapfavorite==0){
			imageButton29.setImageResource(R.drawable.system_tv_10_1);
		}else{
			imageButton29.setImageResource(R.drawable.system_tv_11_1);
		}
		// For metertype 0 and 4, gearRationRL is hidden and the gear-ratio button and imageView110
		// are enabled and focusable. Any other type shows the row, disables the button and makes
		// both views unfocusable, while imageView110 keeps its click listener.
		if(MainActivity.metertype==0){
			gearRationRL.setVisibility(View.GONE);
			gearRationBtn.setEnabled(true);
			gearRationBtn.setFocusable(true);
			imageView110.setFocusable(true);
		}else if(MainActivity.metertype==4){
			gearRationRL.setVisibility(View.GONE);
			gearRationBtn.setEnabled(true);
			gearRationBtn.setFocusable(true);
			imageView110.setFocusable(true);
		}else{
			gearRationRL.setVisibility(View.VISIBLE);
			gearRationBtn.setEnabled(false);
			gearRationBtn.setFocusable(false);
			imageView110.setFocusable(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here replaces any toggles that were not confirmed before the fragment paused,
		// because the static flags are overwritten from preferences.
		init();
	}
}
