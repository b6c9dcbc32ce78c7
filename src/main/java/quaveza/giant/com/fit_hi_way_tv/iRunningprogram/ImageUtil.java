/*
 * Decodes a resource's raw bytes into a bitmap, and returns null when the data can't be decoded.
 */
package quaveza.giant.com.fit_hi_way_tv.iRunningprogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Reads a drawable as a bitmap in the smaller RGB_565 format, for the program cover flow.
 */
public class ImageUtil {

	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes two bytes a pixel and has no alpha, so any transparency in the drawable is
		// lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
