package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miui.mihome2.R;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.service.ServiceUpdateWeatherTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import miui.mihome.app.screenelement.elements.TextScreenElement;
import java.util.List;

import stubs.StubServer;

/** The weather that the update service stores shows behind the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WeatherBackgroundTest {

    @Test
    public void homeScreenShowsTheStoredWeatherOfTheShownCity() throws Exception {
        StubServer server = ServiceUpdateWeatherTest.startWeatherServers();
        try {
            Launcher launcher = LauncherTest.start();
            WeatherBackground background = (WeatherBackground) launcher.findViewById(R.id.weather_background);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            int seen = sent.size();
            // The overlay's choice of a second city beside the first start's 北京 makes it the shown one.
            WeatherAndCityDataManager.updateAutoLocation(launcher, false, "上海", "101020100");
            // The choice runs on a background thread: it has ended once it asks for the refresh (the
            // start's own fetch may have stored the city already), so it does not outlive the test.
            for (int i = 0; i < 200 && !refreshAsked(sent, seen); i++) {
                Thread.sleep(50);
            }
            ServiceUpdateWeatherTest.waitForWeather("101020100");
            TextScreenElement city = (TextScreenElement) background.screenElement.findElement("city");
            for (int i = 0; i < 50 && !"上海".equals(city.getText()); i++) {
                LauncherTest.idle();
            }
            assertEquals("上海", city.getText());
            assertEquals("上海", ((CityInfo) WeatherAndCityDataManager.getAllCities(launcher).get(0)).name);
            assertEquals("14℃ 小雨", ((TextScreenElement) background.screenElement.findElement("weather")).getText());
        } finally {
            server.stop();
        }
    }

    private static boolean refreshAsked(List<Intent> sent, int from) {
        for (int k = from; k < sent.size(); k++) {
            if ("com.miui.mihome2_MANUAL_REFRESH_WEATHER".equals(sent.get(k).getAction())) {
                return true;
            }
        }
        return false;
    }
}
