/*
 * Checks under Robolectric that MatchInningAdapter, set on a Spinner, shows each inning's label,
 * runs and wickets, and overs. Each row is checked both as the closed spinner view and as a
 * drop-down row.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchInningAdapterTest {

    /**
     * Finds the three text views of one row by id and compares their text, so rows from getView
     * and from getDropDownView must both carry these ids.
     */
    private static void assertRow(View row, String name, String runs, String overs) {
        assertEquals(name, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals(runs, ((TextView) row.findViewById(R.id.tvRunStatics)).getText().toString());
        assertEquals(overs, ((TextView) row.findViewById(R.id.tvOverStatics)).getText().toString());
    }

    @Test
    public void rowsShowTheLabelRunsAndOversOfEachInning() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON holds only the keys that the rows show; every other field reads as 0 or as
        // empty text.
        ArrayList<MatchInning> innings = new ArrayList<>(Arrays.asList(
                new MatchInning(new JSONObject("{\"inning\":1,\"total_run\":145,\"total_wicket\":6,\"over_played\":\"20.0\"}")),
                new MatchInning(new JSONObject("{\"inning\":2,\"total_run\":98,\"total_wicket\":3,\"over_played\":\"14.2\"}"))));
        Spinner spinner = new Spinner(activity);
        // There is one label for two innings, and the spinner is still expected to count two rows,
        // one per inning.
        spinner.setAdapter(new MatchInningAdapter(activity, R.layout.raw_custom_spinner_item_for_commentary,
                innings, new ArrayList<>(Arrays.asList("Lions 1st Inn"))));

        assertEquals(2, spinner.getCount());
        // Runs are expected as total_run/total_wicket, so 145 and 6 show as "145/6", and
        // overs_played is expected in brackets, as "(20.0)".
        assertRow(spinner.getAdapter().getView(0, null, spinner), "Lions 1st Inn", "145/6", "(20.0)");
        assertRow(spinner.getAdapter().getDropDownView(0, null, spinner), "Lions 1st Inn", "145/6", "(20.0)");
        // Fewer labels than innings: the second row has no name.
        assertRow(spinner.getAdapter().getView(1, null, spinner), "", "98/3", "(14.2)");
        assertRow(spinner.getAdapter().getDropDownView(1, null, spinner), "", "98/3", "(14.2)");
    }
}
