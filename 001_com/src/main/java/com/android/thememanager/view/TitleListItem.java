package com.android.thememanager.view;

/**
 * One tab of a TitleIndicator: its title.
 */
public class TitleListItem {
    public final String title;

    public TitleListItem(String title) {
        this.title = title;
    }
}
