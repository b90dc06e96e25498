/*
 * Activity for the share screen: it inflates ShareLauncherView, registers ShareReceiver for the
 * capture-completed broadcast, then broadcasts a request for the screen to be captured. When the
 * completion broadcast arrives, the view reloads its pictures. onDestroy empties the view's
 * thumbnail cache and unregisters the receiver.
 */
package com.android.launcher2.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.android.launcher2.Utilities;
import com.android.thememanager.util.ResourceTypeUtil;
import com.miui.mihome2.R;

public class ShareLauncherActivity extends Activity {
	/**
	 * 截屏保存的文件夹
	 */
	public static String shotScreenDir = ResourceTypeUtil.basePath + "ShotScreen/";

	/**
	 * 分享图片的名字
	 */
	public static String sharePictureName = "sharePicture.jpg";
	
	/**
	 * 分享图片的路径 
	 */
	public static String sharePicturePath = ResourceTypeUtil.basePath + "ShotScreen/" + sharePictureName;
	
	ShareLauncherView launcherView;
	/**
	 * Registered in onCreate before the capture request is sent, so the completion broadcast
	 * cannot arrive unheard; unregistered in onDestroy.
	 */
	private final BroadcastReceiver shareReceiver = new ShareReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_launcher_view);
		
		launcherView = (ShareLauncherView) findViewById(R.id.share_launcher_view);
		
		IntentFilter filter = new IntentFilter(
				"miui.intent.extra.SHOT_SCREEN_FOR_SHARE_COMPLETED");
		registerReceiver(shareReceiver, filter);

		/*
		 * 通知桌面截取屏幕
		 */
		sendBroadcast(new Intent("miui.intent.extra.SHOT_SCREEN_FOR_SHARE"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		launcherView.clearAdapter();
		unregisterReceiver(shareReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// This only warns with a toast, and the activity stays open without external storage.
		if (!Utilities.isExternalStorageMounted()){
			Toast.makeText(this, getResources().getString(R.string.insert_sd_card), Toast.LENGTH_LONG).show();
		}
	}
}
