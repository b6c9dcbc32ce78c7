/*
 * Holds only the callback type: each call hands over both the session that answered and its parsed
 * JSON reply.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import org.json.JSONObject;

/**
 * A member-service session; callers get each answer through a ResponseCallback.
 */
public class ADSession {
    public interface ResponseCallback {
        public void call(ADSession session, JSONObject response);
    }
}
