/*
 * Renames the rower's stroke extra so that the inherited result screen finds it in its intent.
 */
package quaveza.giant.com.fit_hi_way_tv.iRower;

import android.os.Bundle;

/**
 * Result screen of the rower workouts: the route result screen without a route. The workouts send
 * the stroke count as "stroke", where the route screen reads "Stroke".
 */
public class Activity_sportresult_IRower extends Activity_sportresult_irower_mapmode {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is copied before super.onCreate so the extra is in place when the inherited screen
		// reads its intent. A missing "stroke" extra is copied as null.
		getIntent().putExtra("Stroke", getIntent().getStringExtra("stroke"));
		super.onCreate(savedInstanceState);
	}
}
