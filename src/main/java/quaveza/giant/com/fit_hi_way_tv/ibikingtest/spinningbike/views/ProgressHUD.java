/*
 * Builds a plain Dialog on the given context, with no behaviour of its own added.
 */
package quaveza.giant.com.fit_hi_way_tv.ibikingtest.spinningbike.views;

import android.app.Dialog;
import android.content.Context;

/**
 * A progress dialog shown over a screen while it waits.
 */
public class ProgressHUD extends Dialog {
    public ProgressHUD(Context context) {
        super(context);
    }
}
