/*
 * Opens the reset page in the parent web screen.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.os.Bundle;

/**
 * Forgotten password: the member service's password reset web page.
 */
public class Activity_forgetpassword extends MotionPlanningActivity {
    public static String url = "https://members.example/forgetpassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are set before super.onCreate so that the parent finds them when it reads its
        // intent.
        getIntent().putExtra("url", url);
        getIntent().putExtra("title", getString(R.string.login_forgetpassword));
        super.onCreate(savedInstanceState);
    }
}
