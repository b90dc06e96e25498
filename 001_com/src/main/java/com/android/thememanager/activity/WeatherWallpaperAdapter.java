/*
 * Two-item adapter for the weather wallpaper view, with a desktop entry and a lockscreen entry,
 * that also handles clicks on them. getView shows each entry's title and its thumbnail from
 * ThemePaths. Thumbnails are decoded once and held through soft references in a map keyed by path,
 * which clear empties. A click sets the owning view's destination prefix and lockscreen flag,
 * refreshes its wallpapers, and opens WeatherWallpaperDetailActivity with that side's preview
 * count.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.thememanager.util.ThemePaths;
import com.miui.home.config.StorageUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

class WeatherWallpaperAdapter extends BaseAdapter implements
		android.widget.AdapterView.OnItemClickListener {
	public WeatherWallpaperAdapter(WeatherWallpaperView weatherwallpaperview) {
		this.view = weatherwallpaperview;
		thumbnailCache = new HashMap();
	}

	public void clear() {
		this.thumbnailCache.clear();
	}

	@Override
	public int getCount() {
		// Two entries: the desktop entry and the lockscreen entry.
		return 2;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View itemView;
		// Reuses the recycled view; otherwise a new one is inflated against the parent without
		// attaching it.
		if (view != null)
			itemView = view;
		else
			itemView = (LinearLayout) LayoutInflater
					.from(this.view.mContext).inflate(
							R.layout.weather_wallpaper_resource_item,
							viewgroup, false);
		Bitmap bitmap = loadThumbnail(i);
		// If decoding fails, the image view keeps whatever bitmap it already had.
		if (bitmap != null) {
			ImageView imageview = (ImageView) itemView
					.findViewById(R.id.thumbnail);
			imageview.setImageBitmap(bitmap);
		}
		if (i == 0)
			((TextView) itemView.findViewById(R.id.title))
					.setText(R.string.desktop_weather_wallpaper);
		else if (i == 1)
			((TextView) itemView.findViewById(R.id.title))
					.setText(R.string.lockscreen_weather_wallpaper);
		return itemView;
	}

	// Thumbnails are cached through soft references keyed by their file path.
	private Bitmap loadThumbnail(int i) {
		// The lookup and the insert happen under the map's lock.
		synchronized (this.thumbnailCache) {
			String s = getThumbPath(i);
			Bitmap bitmap;
			// A hit needs both a map entry and a referent the collector has not cleared. Otherwise
			// the file is decoded again, and a successful decode replaces the entry.
			if (this.thumbnailCache.get(s) != null
					&& ((SoftReference) this.thumbnailCache.get(s)).get() != null) {
				bitmap = (Bitmap) ((SoftReference) this.thumbnailCache.get(s))
						.get();
			} else {
				bitmap = BitmapFactory.decodeFile(s);
				if (bitmap != null)
					this.thumbnailCache.put(s, new SoftReference<Bitmap>(
							bitmap));
			}
			return bitmap;
		}
	}

	public String getThumbPath(int i) {
		String s;
		// Positions other than 0 and 1 map to null.
		if (i == 0)
			s = ThemePaths.desktopWeatherThumbPath;
		else if (i == 1)
			s = ThemePaths.lockscreenWeatherThumbPath;
		else
			s = null;
		return s;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		int j = 0;
		// When neither side has any previews, the view is switched to its default source first.
		if (this.view.desktopPreviews.size() == 0
				&& this.view.lockscreenPreviews.size() == 0)
			this.view.setSource(WeatherWallpaperView.DEFAULT_SOURCE);
		// Any position other than 0 is treated as the lockscreen entry.
		if (i == 0) {
			this.view.destPrefix = (StorageUtils.getStoragePath() + File.separator + "desktop_weather_");
			j = R.string.desktop_weather_wallpaper;
			this.view.isLockscreen = false;
		} else { 
		    this.view.destPrefix = (StorageUtils.getStoragePath() + File.separator + "lockscreen_weather_");
			j = R.string.lockscreen_weather_wallpaper;
			this.view.isLockscreen = true;
		}

		// Runs after the prefix and flag change, so the preview count read below belongs to the
		// chosen side.
		this.view.refreshWallpapers();

		int k = 0;
		if (this.view.isLockscreen) {
			k = this.view.lockscreenPreviews.size();
		} else {
			k = this.view.desktopPreviews.size();
		}
		Intent intent = new Intent();
		intent.setClass(this.view.mContext,
				WeatherWallpaperDetailActivity.class);
		// The detail screen receives the side, the file prefix, the preview count and the title
		// resource id.
		intent.putExtra("weather_resource_type", this.view.isLockscreen);
		intent.putExtra("prefix_preview_destFile",
				this.view.destPrefix);
		intent.putExtra("preview_count", k);
		intent.putExtra("actionBar_title", j);
		this.view.mContext.startActivity(intent);
		// Redraws both entries after the detail screen has been started.
		notifyDataSetChanged();
	}

	final WeatherWallpaperView view;

	private HashMap thumbnailCache;
}
