package quaveza.giant.com.fit_hi_way_tv;

/**
 * The exercise summary web page: shows the extra "url" under the extra "title".
 */
public class Activity_sportsummary extends MotionPlanningActivity {
}
