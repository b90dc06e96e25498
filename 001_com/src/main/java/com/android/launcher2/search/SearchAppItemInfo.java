/*
 * Value holder for one search result: favorites id, kind, launch intent and display name, with an
 * icon cached on first use. Two static converters build lists of it, one from T9 search matches
 * and one from recent-app records. Each looks up the intent in LoadedAppCache.appIntents by
 * favorites id. SearchAppView and RecentAppsLoader pass the results to SearchAppAdapter.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.android.launcher2.IconCache;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.t9.FavoriteItem;
import miui.mihome.t9.MatchResult;

/**
 * Represent the essential data of an app for {@link SearchAppAdapter}- title and
 * icon.
 * 
 */
public final class SearchAppItemInfo {
    private static String TAG = "MiHomeLog-SearchAppItemInfo";
    /**
     * Filled by the first loadIcon call that gets an icon, and reused after that.
     */
    private Drawable mIcon;
    public long id;
    public int type;
    public Intent intent;
    public String title;

    public SearchAppItemInfo(long id, int type, Intent intent, String title) {
        this.id = id;
        this.type = type;
        this.intent = intent;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Asks the IconCache only while no icon is cached. A null from the cache leaves the field
     * null, so the next call asks again.
     */
    public Drawable loadIcon(Context context, IconCache iconCache) {
        Drawable icon = mIcon;
        if (mIcon == null) {
            mIcon = iconCache.getIcon(intent, type);
        }
        if (mIcon == null) {
            mIcon = icon;
        }
        return mIcon;
    }

    /**
     * Converts MatchResult results, in engine order; every element must be a MatchResult. Intents
     * are taken from LoadedAppCache by record id.
     */
    public static List toAppItems(Context context, List apps) {
        List<SearchAppItemInfo> items = new ArrayList<SearchAppItemInfo>();
        // Unchecked cast: an element that is not a MatchResult throws ClassCastException. The
        // input order is kept in the output.
        for (MatchResult app : (List<MatchResult>) apps) {
            Intent intent = (Intent) LoadedAppCache.appIntents.get(app.getFavorite().favoritesId);
            items.add(new SearchAppItemInfo(app.getFavorite().favoritesId, app.getFavorite().kind, intent,
                    app.getFavorite().displayName));
        }
        return items;
    }

    /**
     * Same conversion for a list of FavoriteItem, as returned for recent apps.
     */
    public static List toItems(Context context, List items) {
        List<SearchAppItemInfo> appItems = new ArrayList<SearchAppItemInfo>();
        // Elements must be FavoriteItem; each one's favoritesId is both the new item's id and the
        // intent lookup key.
        for (FavoriteItem item : (List<FavoriteItem>) items) {
            Intent intent = (Intent) LoadedAppCache.appIntents.get(item.favoritesId);
            appItems.add(new SearchAppItemInfo(item.favoritesId, item.kind, intent, item.displayName));
        }
        return appItems;
    }

    @Override
    public String toString() {
        // Used in log output, such as the error message in SearchAppView.locateAppOnScreen.
        return "(" + "id = " + id + ", title = " + title + ", type = " + type + ", intent = "
                + intent + ")";
    }
}
