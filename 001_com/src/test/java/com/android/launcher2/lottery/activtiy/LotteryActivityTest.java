/*
 * Opens LotteryActivity with no setup of its own and checks that the lottery shows as ended. The
 * start button shows the end text and is not clickable, and the stored chances read -1.
 */
package com.android.launcher2.lottery.activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.miui.home.util.HomeSettings;
import com.miui.mihome2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    @Test
    public void afterItsDaysTheLotteryHasEndedAndGivesNoChances() {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        Button start = activity.findViewById(R.id.start_btn);
        assertEquals(activity.getString(R.string.lottery_end), start.getText().toString());
        assertFalse(start.isClickable());
        // Minus one, not zero, is the chances value expected once the lottery has ended.
        assertEquals(-1, HomeSettings.getChances(activity));
    }
}
