/*
 * Drives the clock's weather overlay from app start to a city choice. The start activity is run
 * until it launches the home screen, and the overlay is shown over a plain view that plays the
 * clock. The city container then switches the overlay to the city manager, text typed there
 * filters its grid, and focusing that box opens the search list, where a pick closes the overlay.
 * Each switch is posted or animated, so the main looper is idled between steps. The last check
 * polls the stored city list, because the choice may land after the overlay has closed.
 */
package com.miui.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.launcher2.Launcher;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome2.R;
import com.miui.weather.city.CityManagerView;
import com.miui.weather.city.SearchCityView;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The clock's overlay shows the trend, switches to the city manager and chooses a city found by name. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTrendAndCitySelectedViewTest {
    @Test
    public void trendThenCityManagerChoosesTheShownCity() throws Exception {
        // The app's start screen prepares its first run, then opens the home screen.
        MiHomeMainActivity start = Robolectric.buildActivity(MiHomeMainActivity.class).setup().get();
        // Polls up to 200 times, 50 ms apart, because the start screen's first-run work does not
        // finish at once; the first activity it starts is taken as the home screen.
        Intent home = null;
        for (int i = 0; i < 200 && home == null; i++) {
            ShadowLooper.idleMainLooper();
            home = shadowOf(start).getNextStartedActivity();
            Thread.sleep(50);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        // A bare view plays the clock, so the test can see show hide it and the city pick show it
        // again.
        View clock = new View(launcher);
        WeatherTrendAndCitySelectedView overlay = WeatherTrendAndCitySelectedView.getInstance(launcher);
        overlay.show(1, new int[2], clock);
        assertTrue(WeatherTrendAndCitySelectedView.isShowing());
        assertEquals(View.INVISIBLE, clock.getVisibility());
        // show only begins the overlay's appearance: this waits up to 100 idles of 20 ms for the
        // content view to turn visible before checking the trend.
        for (int i = 0; i < 100 && overlay.mWeatherAndCityView.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, overlay.mTrendContainer.getVisibility());

        overlay.findViewById(R.id.city_container).performClick();
        // Moves the main looper's clock a second ahead so the switch's delayed callbacks run;
        // mSwitching false then shows the switch has ended.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        CityManagerView manager = (CityManagerView) overlay.findViewById(R.id.weather_city_manager);
        assertEquals(View.VISIBLE, manager.getVisibility());
        assertFalse(overlay.mSwitching);
        // Text in the city box searches the manager's grid.
        manager.keyInput.setText("上");
        // Setting text alone, with no key events, already leaves exactly one grid item for the
        // typed character.
        assertEquals(1, manager.gridView.getAdapter().getCount());
        // A tap on the city box opens the search.
        manager.keyInput.requestFocus();
        SearchCityView search = (SearchCityView) overlay.findViewById(R.id.city_search_container);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.keyInput.setText("上");
        assertEquals(1, search.listView.getAdapter().getCount());
        // Only the position is given: item 0 is the single search result.
        search.listView.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(WeatherTrendAndCitySelectedView.isShowing());
        assertEquals(View.VISIBLE, clock.getVisibility());
        // The chosen city is stored after the overlay closes, so this polls until the first listed
        // city has the expected code, and fails below after about five seconds.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            List<CityInfo> cities = WeatherAndCityDataManager.getAllCities(launcher);
            if ("101020100".equals(cities.get(0).cityCode)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the chosen city is not shown first");
    }
}
