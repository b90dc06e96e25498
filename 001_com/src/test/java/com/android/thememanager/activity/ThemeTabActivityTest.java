package com.android.thememanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.mihome2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme manager opens on the store's themes; "Mine" turns it to the themes on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {
    @Test
    public void mineShowsTheThemesOnThePhone() {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        Button switcher = (Button) activity.findViewById(R.id.resource_switcher_btn);
        TextView title = (TextView) activity.findViewById(R.id.top_bar_title);
        assertEquals(activity.getString(R.string.theme_for_online), title.getText().toString());

        switcher.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.theme_for_local), title.getText().toString());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        Button importButton = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.local_resource_button);
        assertEquals(activity.getString(R.string.theme_import_from_sdcard), importButton.getText().toString());
    }
}
