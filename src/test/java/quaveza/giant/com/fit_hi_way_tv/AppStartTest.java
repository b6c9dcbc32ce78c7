package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void mainActivityStartsWithItsToolbar() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ADApplication);
        assertNotNull(ADApplication.getAppContext());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        TextView title = (TextView) toolbar.findViewById(R.id.maintitle);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertNotNull(toolbar.findViewById(R.id.bar_img1));
    }
}
