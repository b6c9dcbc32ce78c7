// Stand-in for the WeChat SDK's WXAPIFactory: its API hands a web page message to the WeChat app
// as a share Intent (ACTION_SEND to its package) with the link as text, the title, description,
// thumbnail, scene, app id and the request's transaction.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAPI(context, appId);
    }

    private static final class WXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        WXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            // This stub refuses only a missing message or web page object; the WeChat SDK's
            // sendReq also rejects requests that fail its argument checks, such as an oversized
            // thumbnail.
            if (req.message == null || req.message.mediaObject == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WECHAT_PACKAGE);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, req.message.mediaObject.webpageUrl);
            intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
            intent.putExtra(Intent.EXTRA_TITLE, req.message.description);
            intent.putExtra("thumbData", req.message.thumbData);
            intent.putExtra("scene", req.scene);
            intent.putExtra("appId", appId);
            intent.putExtra("transaction", req.transaction);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
