package com.android.launcher2.lottery.activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.launcher2.lottery.LotteryViews.LotteryFailView;
import com.miui.home.util.HomeSettings;
import com.miui.mihome.common.HttpUtils;
import com.miui.mihome2.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    @Test
    public void aDrawWithNoPrizeLeftSpendsAChanceAndShowsTheNoPrizePage() throws Exception {
        System.setProperty("stubs.lottery.prizes", "0,0,0");
        StubServer server = StubServer.start(0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            context.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                    .putString(HttpUtils.PREF_SERVER, server.baseUrl()).commit();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();

            activity.findViewById(R.id.start_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof LotteryFailView);
            assertEquals(2, HomeSettings.getChances(context));
        } finally {
            server.stop();
            System.clearProperty("stubs.lottery.prizes");
        }
    }
}
