package quaveza.giant.com.fit_hi_way_tv;

/**
 * The exercise target web page: shows the extra "url" under the extra "title".
 */
public class Activity_workout_exercisetarget extends MotionPlanningActivity {
}
