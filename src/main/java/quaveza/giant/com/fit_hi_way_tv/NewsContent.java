/*
 * Copies the intent's "urlstr" and "Subject" extras under the names "url" and "title", then runs
 * MotionPlanningActivity's onCreate with them in place.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.os.Bundle;

/**
 * A news item's web page: shows the extra "urlstr" under the extra "Subject".
 */
public class NewsContent extends MotionPlanningActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("urlstr"));
        getIntent().putExtra("title", getIntent().getStringExtra("Subject"));
        super.onCreate(savedInstanceState);
    }
}
