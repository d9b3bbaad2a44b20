/*
 * Checks rules that do not belong to any one screen. These are the grid items store in the
 * database helper, the distance formats under each unit setting, and when the rate-the-app dialog
 * comes up. Units and rater state are set by writing shared preferences directly: the unit in
 * my_setting, and the launch count and first launch time in apprater. The tests then read back
 * formatted text or launch the app again.
 */
package in.bitcode.placesaroundme;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.bitcode.placesaroundme.database.PlacesHelper;
import in.bitcode.placesaroundme.model.PlaceType;
import in.bitcode.placesaroundme.util.AppUtils;
import in.bitcode.placesaroundme.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static PlaceType item(String name, int icon, String type) {
        PlaceType item = new PlaceType();
        item.setName(name);
        item.setResourceId(icon);
        item.setKey(type);
        return item;
    }

    /**
     * Flattens each stored row to name|icon|key and sorts the result, so comparisons do not depend
     * on the order the database returns.
     */
    private static List<String> stored(PlacesHelper helper) {
        List<String> rows = new ArrayList<>();
        for (PlaceType item : helper.getGridItems()) {
            rows.add(item.getName() + "|" + item.getResourceId() + "|" + item.getKey());
        }
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void theGridItemsStoreKeepsOneRowPerNameAndReplacesAllAtOnce() {
        PlacesHelper helper = new PlacesHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.getGridItems().isEmpty());

        // The first insert of a name succeeds with a row id other than -1.
        assertNotEquals(-1, helper.insertSingleGridItem(item("ATM", R.drawable.atm1, "atm")));
        // A second row with the same name is refused with -1 even though its icon and key differ,
        // and the first row stays as it was.
        assertEquals("a second item of the same name is refused",
                -1, helper.insertSingleGridItem(item("ATM", R.drawable.bank1, "bank")));
        assertEquals(Arrays.asList("ATM|" + R.drawable.atm1 + "|atm"), stored(helper));

        // Inserting a list replaces every row, so the ATM row is gone afterwards.
        helper.insertGridItems(Arrays.asList(item("Bars", R.drawable.bar1, "bar"), item("Cafes", R.drawable.coffee1, "cafe")));
        List<String> replaced = Arrays.asList("Bars|" + R.drawable.bar1 + "|bar", "Cafes|" + R.drawable.coffee1 + "|cafe");
        assertEquals(replaced, stored(helper));

        // An empty list changes nothing rather than clearing the table.
        helper.insertGridItems(new ArrayList<PlaceType>());
        assertEquals("an empty list leaves the table alone", replaced, stored(helper));
    }

    private static void unit(int unit) {
        // Commit writes synchronously, so the next format call already sees the new unit.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_setting", Context.MODE_PRIVATE)
                .edit().putInt("unit", unit).commit();
    }

    /** The four formats of one distance, in the order formatDistance, getDistanceInStringFormat, formatDistanceRounded, getPlaceDistance. */
    private static List<String> formats(int metres) {
        Context context = RuntimeEnvironment.getApplication();
        return Arrays.asList(AppUtils.formatDistance(metres, context), Util.getDistanceInStringFormat(metres, context),
                AppUtils.formatDistanceRounded(metres, context), Util.getPlaceDistance(metres, context));
    }

    @Test
    public void distancesAreImperialUnlessTheUnitIsOneAndSwitchAtAKilometreOrAMile() {
        // no unit chosen yet: imperial
        assertEquals(Arrays.asList("109.3 yd", "109.3 yd", "109 yd", "109 yd"), formats(100));
        // 1608 m is still shown in yards; 1609 m is the first value shown in miles.
        assertEquals(Arrays.asList("1757.54 yd", "1757.54 yd", "1758 yd", "1758 yd"), formats(1608));
        assertEquals(Arrays.asList("1.0 mi", "1.0 mi", "1 mi", "1 mi"), formats(1609));
        assertEquals(Arrays.asList("2.0 mi", "2.0 mi", "2 mi", "2 mi"), formats(3218));
        // A negative distance means unknown. The two unrounded formats give a single space and the
        // two rounded ones an empty string.
        assertEquals("unknown", Arrays.asList(" ", " ", "", ""), formats(-1));

        unit(1);
        // With unit 1, metres run up to 999, and 1000 m is the first value shown in kilometres.
        assertEquals(Arrays.asList("999 m", "999 m", "999 m", "999 m"), formats(999));
        assertEquals(Arrays.asList("1.0 km", "1.0 km", "1 km", "1 km"), formats(1000));
        // 1236 m shows as 1.24 km with two decimals and rounds to 1 km in the rounded formats.
        assertEquals(Arrays.asList("1.24 km", "1.24 km", "1 km", "1 km"), formats(1236));
        assertEquals("unknown", Arrays.asList(" ", " ", "", ""), formats(-1));

        unit(2);
        assertEquals("unit 2 is imperial", Arrays.asList("1091.91 yd", "1091.91 yd", "1092 yd", "1092 yd"), formats(999));
    }

    /** Launches the app as a user does and tells whether the rate dialog came up. */
    private static Dialog launchAndGetRateDialog() {
        // Comparing the latest dialog before and after the launch skips a dialog left from an
        // earlier launch; only a new dialog that is showing counts.
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.launch();
        Dialog after = ShadowDialog.getLatestDialog();
        return after != before && after != null && after.isShowing() ? after : null;
    }

    private static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    private static void firstLaunchDaysAgo(double days) {
        // Back-dates the first launch time. For example, 2.99 days is 258,336,000 ms and 3.01 days
        // is 260,064,000 ms, either side of the 259,200,000 ms in three days.
        rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - (long) (days * DAY)).commit();
    }

    @Test
    public void theRateDialogShowsFromTheSeventhLaunchThreeDaysOnUntilRateNow() {
        TestSupport.freshApp();
        long start = System.currentTimeMillis();
        for (int launch = 1; launch <= 5; launch++) {
            assertEquals("launch " + launch, null, launchAndGetRateDialog());
        }
        assertEquals(5, rater().getLong("launch_count", 0));
        // The first launch time is recorded during the launches, not before the test began.
        assertTrue(rater().getLong("date_firstlaunch", 0) >= start);

        // Even four days on, the sixth launch is too early by count.
        firstLaunchDaysAgo(4);
        assertEquals("the sixth launch", null, launchAndGetRateDialog());
        firstLaunchDaysAgo(2.99);
        assertEquals("the seventh launch before three days", null, launchAndGetRateDialog());
        // Past three days, the eighth launch brings the dialog. Later only closes it, so the next
        // launch shows it again.
        firstLaunchDaysAgo(3.01);
        Dialog rate = launchAndGetRateDialog();
        rate.findViewById(R.id.txt_rate_app_later).performClick();
        assertFalse(rate.isShowing());

        rate = launchAndGetRateDialog();
        // Rate now opens the store page for this app's package.
        rate.findViewById(R.id.txt_rate_app_rate_now).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=in.bitcode.placesaroundme", store.getDataString());

        assertEquals("rated: never again", null, launchAndGetRateDialog());
        assertEquals(9, rater().getLong("launch_count", 0));
    }
}
