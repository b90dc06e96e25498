/*
 * Shows a full-screen white page with no title as a light. The window brightness is raised to
 * maximum on create and again on restart, and the system brightness read at creation is restored
 * on stop.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.miui.mihome2.R;

public class WhiteActivity extends Activity {
    /**
     * Read once in onCreate; it stays 0 when the system setting is not found.
     */
    private int savedBrightness = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_white);
        // The current value is read before raising, so onStop can put it back.
        savedBrightness = readBrightness();
        setBrightness(255);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop restored the saved value, so returning to the page raises the brightness again.
        setBrightness(255);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setBrightness(savedBrightness);
    }

    private int readBrightness() {
        int brightness = 0;
        ContentResolver contentResolver = getContentResolver();
        try
        {
            brightness = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
        }

        return brightness;
    }

    /**
     * Maps 0..255 to the window's 0..1 fraction, so 255 gives 1.0 and 128 gives about 0.502. Only
     * this window changes, not the system setting.
     */
    public void setBrightness(int brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = (brightness / 255.0F);
        getWindow().setAttributes(layoutParams);
    }
}
