/*
 * Checks the static converters of change. Index 0 keeps the value, and index 1 converts it: "10"
 * becomes "6.20", "18" becomes "11.16" and "250" becomes "1045". The one-decimal variant accepts a
 * comma and rounds "3,46" to "3.5".
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/** The unit rules that every screen uses to show distance, speed and energy. */
public class ChangeTest {
    @Before
    public void englishNumbers() {
        // Fixed to US so the expected strings, with a dot as the decimal mark, hold on any
        // machine's locale.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void distanceAndSpeedStayInKmOrTurnToMiles() {
        assertEquals("12.5", change.changempUnit(0, "12.5"));
        assertEquals("6.20", change.changempUnit(1, "10"));
        assertEquals("18", change.changespeedUnit(0, "18"));
        assertEquals("11.16", change.changespeedUnit(1, "18"));
    }

    @Test
    public void energyStaysInCaloriesOrTurnsToJoules() {
        assertEquals("250", change.changempUnit2(0, "250"));
        assertEquals("1045", change.changempUnit2(1, "250"));
    }

    @Test
    public void oneDecimalDistanceAcceptsACommaAsDecimalMark() {
        assertEquals("3.5", change.changempUnit03(0, "3,46"));
        assertEquals("6.2", change.changempUnit03(1, "10"));
    }
}
