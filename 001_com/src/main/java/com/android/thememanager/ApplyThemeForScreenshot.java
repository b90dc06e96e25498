package com.android.thememanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ApplyThemeForScreenshot extends Activity {
    ThemeInfo themeInfo = null;

    /**
     * Returns the applied theme's details with RESULT_OK. Flags go in as a long and uiVersion as a
     * string.
     */
    void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("flag", themeInfo.flags);
        bundle.putString("path", themeInfo.mPath);
        bundle.putString("title", themeInfo.title);
        bundle.putString("author", themeInfo.author);
        bundle.putString("version", themeInfo.version);
        bundle.putString("uiVersion", String.valueOf(themeInfo.platformVersion));
        intent.putExtras(bundle);
        setResult(-1, intent);
        finish();
    }

    /**
     * Applies the theme at the "path" extra; missing apply or remove flags default to -1. If the
     * theme can't be read or applyTheme returns false, the activity finishes at once with
     * RESULT_CANCELED. Otherwise BackRunnable calls back().
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("path");
        long longExtra = getIntent().getLongExtra("theme_apply_flags", -1L);
        long longExtra2 = getIntent().getLongExtra("theme_remove_flags", -1);
        TextView textView = new TextView(this);
        textView.setGravity(17);
        textView.setText("正在应用主题，请稍候!\n\n" + stringExtra);
        setContentView(textView);
        themeInfo = ThemeInfo.fromPath(this, stringExtra, null, Integer.valueOf(0), Integer.valueOf(0));
        if (themeInfo != null ? !ThemeUtils.applyTheme(longExtra2, longExtra, new BackRunnable(this), themeInfo) : true) {
            setResult(0);
            finish();
        }
    }
}
