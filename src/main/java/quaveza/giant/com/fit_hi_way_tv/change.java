/*
 * Static helpers that turn stored distance, speed and energy strings into display strings, either
 * unchanged or scaled by a fixed factor and reformatted.
 */
package quaveza.giant.com.fit_hi_way_tv;

public class change {
	//公里的轉換
	public static String changempUnit(int view_km,String DistanceNumber){// 0為公里; 1為mi
		String changkm;

		// With 0 the input is returned untouched. Any other value multiplies it by 0.62 and
		// formats two decimals: "10" gives "6.20".
		if(view_km==0){
			changkm=DistanceNumber;
		}else {
			Float aa= (float) (Float.parseFloat(DistanceNumber)*0.62);
			// String.format uses the default locale, so the decimal separator may come out as a
			// comma.
			changkm=String.format("%.2f",aa);
		}
		return changkm;
		
	}
	
	/**
	 * A non-zero view_cal multiplies by 4.18 and rounds: "100" gives "418". The input must be an
	 * integer string, or parseInt throws.
	 */
	public static String changempUnit2(int view_cal,String CaloriesNumber){// 0為cal; 其他為joule
        String changcal;
        if(view_cal==0)
        {changcal=CaloriesNumber;}
        else{
            int aa=Integer.parseInt(CaloriesNumber);
            aa= (int) Math.round(aa*4.18);
            changcal=String.valueOf(aa);
        }


        return changcal;
    }
	
	/**
	 * Uses the same 0.62 scaling and two-decimal format as changempUnit, applied to speeds.
	 */
	public static String changespeedUnit(int view_km,String SpeedNumber){// 0為公里; 1為mi
		String changespeed;

		if(view_km==0){
			changespeed=SpeedNumber;
		}else {
			Float aa= (float) (Float.parseFloat(SpeedNumber)*0.62);
			changespeed=String.format("%.2f",aa);
		}
		return changespeed;
	}

	//公里的轉換
	public static String changempUnit03(int view_km,String DistanceNumber){// 0為km; 1為mi
		// Accepts a comma as the decimal separator and always reformats to one decimal, even for
		// km: "12,34" gives "12.3".
		String changkm;
		if(view_km==0){
			Float aa=Float.parseFloat(DistanceNumber.replace(",","."));

			changkm=String.format("%.1f",aa);
		}else {
			Float aa=Float.parseFloat(DistanceNumber.replace(",","."))*(float)0.62;
			changkm=String.format("%.1f",aa);
		}
		return changkm;

	}
}
