// Stand-in for the Facebook SDK's ShareDialog: hands a link post to the Facebook app as a plain
// text share (ACTION_SEND to its package) with the link as text, the title as subject and the
// description as title.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private ShareDialog() {
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    /**
     * Nothing reports back whether the post went out, and with no Facebook app nothing happens,
     * where the SDK falls back to a web share dialog.
     */
    public static void show(Activity activity, ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        intent.putExtra(Intent.EXTRA_TITLE, content.getContentDescription());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no Facebook app: nothing is shared, as with a dialog the user closes
        }
    }
}
