/*
 * Hosts one member page fragment at a time in membership_container and sets the toolbar title to
 * match; the home button closes the screen. showPage reads the title string once, shows it in the
 * toolbar and passes it to the new fragment, so the two always agree.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The member pages: the profile (extra "page" 0) and the exercise target (1), switched by the two
 * buttons under the toolbar.
 */
public class Activity_membership extends AppCompatActivity {
    public static final String PAGE = "page";
    ImageButton home;
    TextView tv01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tv01 = (TextView) toolbar.findViewById(R.id.bar_txt1);
        home = (ImageButton) toolbar.findViewById(R.id.bar_img1);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(0);
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(1);
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so the page
        // from the intent is placed only on first creation.
        if (savedInstanceState == null) {
            showPage(getIntent().getIntExtra(PAGE, 0));
        }
    }

    void showPage(int page) {
        // Page 1 is the exercise target; 0 and any other value give the profile.
        String title = getString(page == 1 ? R.string.membership_home_txt2 : R.string.membership_home_txt1);
        tv01.setText(title);
        Fragment fragment = page == 1 ? Fragment_membership_exercisetarget.newInstance(title)
                : Fragment_membership_profile.newInstance(title);
        // replace drops the fragment shown before, so the two pages never stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.membership_container, fragment).commit();
    }

    /**
     * This and homeBtnfocusfalse set whether the toolbar's home button can take focus.
     */
    public void homeBtnfocustrue() {
        home.setFocusable(true);
    }

    public void homeBtnfocusfalse() {
        home.setFocusable(false);
    }
}
