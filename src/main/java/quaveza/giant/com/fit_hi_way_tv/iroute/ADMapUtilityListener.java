/*
 * Callback contract through which map code hands back results: current location with address
 * points, a routed path with its length, start and stop points, a street-view bitmap, and game
 * location data with a name and size.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface ADMapUtilityListener {
	// 取得目前位置及位址點
	public void onMapUtilityGetLocation(LatLng current, List<LatLng> addressPoints);
	// 取得路徑
	public void onMapUtilityGetDirectionPath(double chosenLength, Iterable<LatLng> points);
	// 設定Start和Stop
	public void onMaputilityApplyStartStopLocation(LatLng start, LatLng stop);
	// 取得街景圖
	public void onMapUtilityGetStreetView(Bitmap mBitmap);
	// 取得遊戲位址
	public void onGameMapUtilityGetLocation(LatLng current, List<LatLng> addressPoints, String name, int width, int height);
}
