// Stand-in for the Weibo SDK's WeiboShareSDK: its API hands a post to the Weibo app as a share
// Intent (ACTION_SEND to its package) with the text, the picture bytes, the app key and the
// request's transaction.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WeiboShareSDK() {
    }

    /**
     * This stub ignores the context argument, unlike the Weibo SDK, whose share API uses it to
     * reach the installed Weibo app.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareAPI(appKey);
    }

    private static final class ShareAPI implements IWeiboShareAPI {
        private final String appKey;
        private boolean registered;

        ShareAPI(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = true;
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (!registered || request.multiMessage == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra("appKey", appKey);
            intent.putExtra("transaction", request.transaction);
            if (request.multiMessage.textObject != null) {
                intent.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
            }
            if (request.multiMessage.mediaObject != null) {
                intent.putExtra("imageData", request.multiMessage.mediaObject.imageData);
            }
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
