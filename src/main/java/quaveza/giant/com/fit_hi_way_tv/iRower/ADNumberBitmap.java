/*
 * Cuts one gray number strip image into twelve bitmaps kept in a static array and hands them out
 * by index. sharedInstance creates the single instance under a class lock and runs the cutting
 * once, so getBitmap works only after sharedInstance (or prepareImages) has run.
 */
package quaveza.giant.com.fit_hi_way_tv.iRower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import quaveza.giant.com.fit_hi_way_tv.ADApplication;
import quaveza.giant.com.fit_hi_way_tv.R;

public class ADNumberBitmap {
	static ADNumberBitmap mSharedInstance = null;
	Bitmap bMapScaledGrayNumber;
	static Bitmap[] mBitmapsArrayGrayNumber = null;

	public ADNumberBitmap() {

	}

	public static ADNumberBitmap sharedInstance() {
		synchronized (ADNumberBitmap.class) {
			if (mSharedInstance == null) {
				mSharedInstance = new ADNumberBitmap();
				mSharedInstance.prepareImages();
			}
		}
		return mSharedInstance;
	}

	public void prepareImages() {
		if (mBitmapsArrayGrayNumber == null) {
			Context context = ADApplication.getAppContext();

			bMapScaledGrayNumber = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ge_number_gray);
			mBitmapsArrayGrayNumber = new Bitmap[12];
			// Cells are width/12 in integer pixels. Slices 0 to 9 take a whole cell, and slices 10
			// and 11 start 5 px into their cell and are three quarters wide. For width 600 the
			// cell is 50, so slice 3 starts at x 150 with width 50, and slice 11 starts at x 555
			// with width 37.
			for (int i = 0; i < 12; i++) {
				if (i == 11)
					mBitmapsArrayGrayNumber[i] = Bitmap.createBitmap(bMapScaledGrayNumber, bMapScaledGrayNumber.getWidth()
							/ 12 * 11 + 5, 0, (int) (bMapScaledGrayNumber.getWidth() / 12 * 0.75),
							bMapScaledGrayNumber.getHeight());
				else if (i == 10)
					mBitmapsArrayGrayNumber[i] = Bitmap.createBitmap(bMapScaledGrayNumber, bMapScaledGrayNumber.getWidth()
							/ 12 * 10 + 5, 0, (int) (bMapScaledGrayNumber.getWidth() / 12 * 0.75),
							bMapScaledGrayNumber.getHeight());
				else
					mBitmapsArrayGrayNumber[i] = Bitmap.createBitmap(bMapScaledGrayNumber,
							bMapScaledGrayNumber.getWidth() / 12 * i, 0, bMapScaledGrayNumber.getWidth() / 12,
							bMapScaledGrayNumber.getHeight());
			}
			// Only the slices are kept; the full strip is released once they are made.
			bMapScaledGrayNumber.recycle();
			bMapScaledGrayNumber = null;
		}
	}

	/**
	 * Valid numbers are 0 to 11, and the array is null until prepareImages has run.
	 */
	public static Bitmap getBitmap(int number) {
		return mBitmapsArrayGrayNumber[number];
	}
}
