/*
 * Handed to ADMapUtility's constructor, which reports route, position and street view results
 * through it. Each callback returns nothing.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Callbacks from the Baidu map helper. Each method delivers the result of one kind of map lookup.
 */
public interface ADMapUtilityListener {
	// 取得目前位置及位址點
	public void onMapUtilityGetLocation(LatLng current, List<LatLng> addressPoints);
	// 取得路徑
	public void onMapUtilityGetDirectionPath(double chosenLength, Iterable<LatLng> points);
	/**
	 * getDirection passes a List, so Java picks this more specific overload; implementers still
	 * have to define both.
	 */
	public void onMapUtilityGetDirectionPath(double chosenLength, List<LatLng> points);
	// 設定Start和Stop
	public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop);
	// 取得街景圖
	public void onMapUtilityGetStreetView(Bitmap mBitmap);
}
