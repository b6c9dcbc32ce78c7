/*
 * Opens and parses the whole plist again on every call, and returns only the program dictionary at
 * the given index. When the asset can't be read or parsed, or when the index is out of range, the
 * stack trace is printed and null is returned.
 */
package quaveza.giant.com.fit_hi_way_tv.iRunningprogram;

import android.content.res.AssetManager;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;

/**
 * The treadmill's 20 programs, read from the asset programs.plist: an array of dictionaries, each
 * with the 20 steps of the profile in "speed" and "incline" (numbers on the 0-16 scale that the
 * loading and training screens scale to the machine's maximum).
 */
public class ProgramUtil {

	public static NSDictionary getProgramAtIndex(int index, AssetManager assetManager) {
		try {
			InputStream inputStream = assetManager.open("programs.plist");
			// The root must be an array. Any other root fails this cast and ends in the catch.
			NSArray programs = (NSArray) PropertyListParser.parse(inputStream);
			inputStream.close();
			return (NSDictionary) programs.objectAtIndex(index);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
