/*
 * A plain host that shows one fragment at a time in R.id.container and gives the fragments methods
 * to switch lists or close.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds the two lists of saved custom workouts: the extra "mode" picks "sport"
 * (Fragment_custom_sportmode) or "custom" (Fragment_custom_custommode); the fragments switch
 * between them and go home through this host.
 */
public class Activity_custom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        // Any mode other than "custom", or none, opens the sport list. This runs again on
        // recreation, so the list named in the intent is shown afresh.
        if ("custom".equals(getIntent().getStringExtra("mode"))) {
            gocustommode();
        } else {
            gosportmode();
        }
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets a switch happen even after the state was saved; such a
        // switch may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public void gohome() {
        finish();
    }

    public void gosportmode() {
        show(Fragment_custom_sportmode.newInstance("sport"));
    }

    public void gocustommode() {
        show(Fragment_custom_custommode.newInstance("custom"));
    }
}
