/*
 * Opens the sign-up page through the web-page screen it extends.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.os.Bundle;

/**
 * Sign-up: the member service's sign-up web page.
 */
public class Activity_registered extends MotionPlanningActivity {
    public static String url = "https://members.example/register";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written into the launching intent before super.onCreate, so the extras are already
        // present when the parent's onCreate runs.
        getIntent().putExtra("url", url);
        getIntent().putExtra("title", getString(R.string.login_registered));
        super.onCreate(savedInstanceState);
    }
}
