/*
 * Opens ActivityFindCity and checks the grid. It types a one-character search and picks the single
 * match, then polls the city store until that city comes first.
 */
package com.miui.weather.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.miui.mihome2.R;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The city finder shows the hot cities, finds a city by name and makes it the shown city. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFindCityTest {
    @Test
    public void searchAndChooseACity() throws Exception {
        ActivityFindCity activity = Robolectric.buildActivity(ActivityFindCity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.act_find_city_grid);
        assertEquals(5, grid.getAdapter().getCount());
        // The fifth and last cell is the Locate entry, after the four hot cities.
        assertEquals("Locate", ((CityListAdapter) grid.getAdapter()).getItem(4).displayName);

        ((EditText) activity.findViewById(R.id.act_find_city_key)).setText("上");
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking position 0 picks the only match and finishes the activity. The choice is stored
        // later, so the loop below polls for it.
        grid.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());

        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            List<CityInfo> cities = WeatherAndCityDataManager.getAllCities(RuntimeEnvironment.getApplication());
            // Waits up to 100 rounds of 50 ms for 101020100 to head getAllCities, then expects its
            // sortIndex to be 0.
            if ("101020100".equals(cities.get(0).cityCode)) {
                assertEquals(0, cities.get(0).sortIndex);
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the chosen city is not shown first");
    }
}
