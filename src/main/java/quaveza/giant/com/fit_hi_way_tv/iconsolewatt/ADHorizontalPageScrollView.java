/*
 * Extends a horizontal scroll view so that lifting a finger snaps the scroll position to a whole
 * page and records that page index. Callers read the index with getCurrentPage or override it with
 * setmCurrentPage.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsolewatt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class ADHorizontalPageScrollView extends
        HorizontalScrollView {

    private int mCurrentPage = 0;

    /**
     * 設定Scroll位址
     * @param pageNumber 位址
     */
    public void setmCurrentPage(int pageNumber) {
        mCurrentPage = pageNumber;
    }

    public ADHorizontalPageScrollView(Context context) {
        super(context);
        init();
    }

    public ADHorizontalPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ADHorizontalPageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // snap to the nearest page when the finger is lifted
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP snaps; returning false below lets the scroll view still handle
                // every event itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = getScrollX();
                    // Page width is the measured width divided by columnCount, which stays 1
                    // unless the first child's class is exactly ViewGroup.
                    float columnCount = 1;
                    if (getChildCount() > 0) {

                        View child = getChildAt(0);
                        if (child.getClass() == ViewGroup.class) {
                            ViewGroup ll = (ViewGroup) child;
                            columnCount = ll.getChildCount();
                        }
                    }
                    float columnWidth = getMeasuredWidth() / columnCount;
                    float lvalue = x / columnWidth;
                    // Worked case: width 1000 and scrollX 1600 give lvalue 1.6, whose fraction 0.6
                    // is above 0.5, so the page becomes 2 and the view scrolls to 2000; a fraction
                    // of exactly 0.5 rounds down.
                    Boolean isFiftyFiftyOrMore = ((lvalue - (int) lvalue) > 0.50);
                    float modifier = lvalue;
                    if (isFiftyFiftyOrMore) {
                        modifier = (int) (lvalue + 1);
                        mCurrentPage = (int) (lvalue + 1);
                    } else {
                        modifier = (int) lvalue;
                        mCurrentPage = (int) lvalue;
                    }
                    float newX = modifier * columnWidth;
                    scrollTo((int) newX, 0);
                }
                return false;
            }
        });
    }

    /**
     * Empty override without a super call, so the base class's computeScroll body never runs for
     * this view.
     */
    @Override
    public void computeScroll() {
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }
}
