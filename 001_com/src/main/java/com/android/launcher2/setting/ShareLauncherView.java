/*
 * Lets the user pick saved screenshots and shares them through the system chooser with a text
 * summary of the home screen. SharePreviewAdapter fills the grid from the screenshot folder and
 * tracks selection through the grid's choice mode or through checkedStates, depending on
 * DeviceConfig.hasGridViewChoiceMode. On a share click the selected names are collected. Several
 * pictures are stacked into one JPEG at sharePicturePath and a single one is sent as is; the text
 * counts apps, folders and screens and names up to three most-launched non-system apps.
 */
package com.android.launcher2.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.launcher2.FavoritesContract;
import com.android.launcher2.ItemQuery;
import com.android.launcher2.LauncherModel;
import com.android.launcher2.ScreensColumns;
import com.android.launcher2.ShortcutInfo;
import com.android.launcher2.Utilities;
import com.miui.home.util.ScreenShotHelper;
import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

public class ShareLauncherView extends RelativeLayout {
	
	/**
	 * These resource arrays are static, so only the first constructor loads them and later
	 * instances in the process share them.
	 */
	private static int[] nicknameAppNums = null;
	private static String[] nicknames = null;
	
	private static int[] ratioAppNums = null;
	private static String[] ratios = null;
	
	/**
	 * Holds the titles chosen in buildShareText; its length must be at least maxShareCount or the
	 * fill loop runs past its end.
	 */
	private String[] appNames;
	/**
	 * Limits how many app names go into the share text and sets the grid's column count.
	 */
	private static int maxShareCount = 3;
	
	protected GridView pictureGrid;
	protected Button shareButton;

	protected SharePreviewAdapter adapter;
	
	/**
	 * 选中的图片，不支持GridView选择功能时使用
	 */
	boolean[] checkedStates;
	/** 选中的图片个数 */
	int checkedCount = 0;

	public ShareLauncherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		/**
		 * 启动次数最多的应用名称
		 */
		appNames = new String[3];
		// Created in the constructor so onFinishInflate can attach it to the grid.
		adapter = new SharePreviewAdapter(this);
		
		if ( nicknameAppNums == null ){
			TypedArray array = context.getResources().obtainTypedArray(R.array.share_launcher_app_num_for_nickname);
			nicknameAppNums = new int[array.length()];
			for( int i= 0; i < nicknameAppNums.length; i++ ){
				nicknameAppNums[i] = array.getInt(i, 0);
			}
			array.recycle();
		}
		
		if ( nicknames == null ){
			TypedArray array = context.getResources().obtainTypedArray(R.array.share_launcher_nickname);
			nicknames = new String[array.length()];
			for( int i= 0; i < nicknames.length; i++ ){
				nicknames[i] = array.getString(i);
			}
			array.recycle();
		}
		
		if ( ratioAppNums == null ){
			TypedArray array = context.getResources().obtainTypedArray(R.array.share_launcher_app_num_for_ratio);
			ratioAppNums = new int[array.length()];
			for( int i= 0; i < ratioAppNums.length; i++ ){
				ratioAppNums[i] = array.getInt(i, 0);
			}
			array.recycle();
		}
		
		if ( ratios == null ){
			TypedArray array = context.getResources().obtainTypedArray(R.array.share_launcher_app_ratio);
			ratios = new String[array.length()];
			for( int i= 0; i < ratios.length; i++ ){
				ratios[i] = array.getString(i);
			}
			array.recycle();
		}
	}
	
	/**
	 * 分享拼接后的图片，调用系统的分享方法。
	 * @param shareFileName 分享图片的路径
	 */
	private void shareFile(String shareFileName) {
		File shareFile = new File(shareFileName);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.share_launcher));
		String sb = buildShareText();
		intent.putExtra(Intent.EXTRA_TEXT, sb);
		// The same text also goes in sms_body for messaging apps that read that extra.
		intent.putExtra("sms_body", sb);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without the file, the chooser gets a plain-text share with only the subject and the
        // summary text.
        if (shareFile.exists()) {
    		intent.setType("image/*");
		    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
        } else {
        	intent.setType("text/plain");
        }
		
        // Choose a way to share
		mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.choose_share_way)));
	}
	
	public static String getPictureName(Context context, int index) {
		// Builds the name for a zero-based index from the share_screen_name string with index + 1,
		// plus ".jpg"; the adapter maps grid positions to files with it.
		return context.getString(R.string.share_screen_name, (index + 1)) + ".jpg";
	}

	/**
	 * 将选中的多张图片拼接在一起，并保存在固定路径中
	 * @param selectPics 选中的图片
	 */
	private void saveSharePicture(ArrayList selectPics){

		// If nothing decodes or the merge fails, nothing is written, and any file already
		// at sharePicturePath is removed.
		Bitmap allBitmap = mergePictures(selectPics);
		
		if (allBitmap != null) {
			// Written as JPEG at quality 90.
			ScreenShotHelper.saveBitmapToFile(allBitmap, 
					ShareLauncherActivity.sharePicturePath, 
					Bitmap.CompressFormat.JPEG, 
					90);
		} else {
			new File(ShareLauncherActivity.sharePicturePath).delete();
		}
	}

	/**
	 * 生成选中的多张图片的拼接图
	 * @param mTempPics 选中的图片名称
	 * @return 拼接图
	 */
	private Bitmap mergePictures(ArrayList mTempPics) {
		Bitmap allBitmap = null;
		ArrayList bitmaps = new ArrayList(mTempPics.size());
		Bitmap bitmap = null;
		
		int allHeight = 0;
		int maxWidth = 0;
		
		// Pictures that fail to decode are skipped, so the result can hold fewer images than were
		// selected.
		for (Object picture : mTempPics) {
			bitmap = ImageUtils.decodeBitmap(
					new InputStreamLoader(ShareLauncherActivity.shotScreenDir + picture),
					-1);
			if (bitmap != null){
				bitmaps.add(bitmap);
				
				// The output is as wide as the widest image and as tall as all heights added; e.g.
				// 720×1280 and 480×800 give 720×2080.
				maxWidth = Math.max(maxWidth, bitmap.getWidth());
				allHeight += bitmap.getHeight();
			}
		}
		
		// Only one picture
		if ( bitmaps.size() == 1 ) {
			// A single decoded image is returned as is, with no new bitmap made.
			allBitmap = (Bitmap)bitmaps.get(0);
		} else if ( !bitmaps.isEmpty() ){
			try {
				allBitmap = Bitmap.createBitmap(maxWidth, allHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(allBitmap);
				
				int sumHeight = 0;
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap b = (Bitmap)bitmaps.get(i);
					
					// Each image is drawn at the left edge below the previous one; in the example
					// above the second starts at y = 1280, and narrower images leave the right
					// side transparent.
					canvas.drawBitmap(b, 0, sumHeight, null);
					sumHeight += b.getHeight();
				}
			} catch (OutOfMemoryError e) {
				// If createBitmap runs out of memory, allBitmap stays null and saveSharePicture
				// deletes any old share picture.
				Log.e("ShareLauncherView", "create share picture failed", e);
			}
		}
		
		return allBitmap;
	}
	
	private String buildShareText() {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The app count in the text is the number of launchable activities plus the special
        // components LauncherModel adds.
        List<ResolveInfo> apps = Utilities.queryLaunchableActivities(mContext, intent, 0, true);
        LauncherModel.addSpecialComponents(mContext, apps);

        int appCount = apps.size();
		
        // get screen count
		int screenCount = 0;
        ContentResolver contentResolver = mContext.getContentResolver();
		// The screen count is the number of rows in the screens table.
		Cursor c = contentResolver.query(ScreensColumns.CONTENT_URI, new String[] { "_id" },
				null, null, "screenOrder ASC");
		if (c != null) {
			screenCount = c.getCount();
			c.close();
		}
		
        // get folder count
		int folderCount = 0;
        // Folders are favorites rows with itemType 2; the app list below uses itemType 0.
        c = contentResolver.query(FavoritesContract.CONTENT_URI, ItemQuery.COLUMNS, "itemType=2", null, null);
        if (c != null) {
        	folderCount = c.getCount();
        	c.close();
        }
		
        // get all apps
        c = contentResolver.query(FavoritesContract.CONTENT_URI, ItemQuery.COLUMNS, "itemType=0", null, null);
        final ArrayList<ShortcutInfo> favorites = new ArrayList();
        try {
            while (c.moveToNext()) {
                final ShortcutInfo info = new ShortcutInfo();
                // Columns are read by position in ItemQuery.COLUMNS, so these indices
                // must follow any change to it.
                info.launchCount = c.getInt(17);
                try {
					// Rows whose intent URI cannot be parsed are logged and skipped.
					info.intent = Intent.parseUri(c.getString(1), 0);
				} catch (URISyntaxException e) {
					Log.e("ShareLauncherView", "-------", e);
					continue;
				}
                
                final ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(info.intent, 0);
                if (resolveInfo != null) {
                	// The installed activity's label comes first, then the stored title in column
                	// 2, and rows with neither are left out.
                	info.title = resolveInfo.activityInfo.loadLabel(mContext.getPackageManager());
                }
                
                if (info.title == null) {
                    info.title = c.getString(2);
                }
                if (info.title != null) {
                	favorites.add(info);
                }
            }
        } finally {
            c.close();
        }
        
        Collections.sort(favorites, new LaunchCountComparator(this));
        
        int count = 0;
        for (ShortcutInfo info : favorites) {
            String pkName = info.getPackageName();
            // System apps are skipped, and the loop stops once maxShareCount names are taken, so
            // there may be fewer names when not enough apps qualify.
            if (!Utilities.isSystemApp(mContext, pkName)){
            	appNames[count] = info.title.toString();
            	count++;
            }
            
            if (count == maxShareCount){
            	break;
            }
		}
        
        String appsName = "";
        // Joins the names with "、", e.g. A, B and C give "A、B、C"; with no names the string stays
        // empty.
        for (int i = 0; i < count; i++) {
			if ( i == 0 ){
				appsName = appNames[i];
			} else {
				appsName = appsName + "、" + appNames[i];
			}
		}

        // Fills share_body_text with the app, folder and screen counts and the joined names, in
        // that order.
        return mContext.getString(R.string.share_body_text, appCount,  folderCount, screenCount, appsName);
	}
	
	private ArrayList getCheckedItems() {
		ArrayList items = new ArrayList();
		
		// In choice mode the grid's SparseBooleanArray can hold positions that were later
		// unchecked, so only true values are kept.
		if (DeviceConfig.hasGridViewChoiceMode()) {
	        SparseBooleanArray listSelection = pictureGrid.getCheckedItemPositions();

	        for (int i = 0; i < listSelection.size(); i++) {
	            if (listSelection.valueAt(i)) {
	            	// The name comes from the adapter's getItem, which builds it from the
	            	// position, not from the files in the folder.
	            	items.add((String) pictureGrid.getItemAtPosition(listSelection.keyAt(i)));
	            }
	        }
		} else {
			// checkedStates is only assigned by the adapter's refresh; before that this branch
			// returns an empty list.
			if ( checkedStates != null ) {
				for (int i = 0; i < checkedStates.length; i++) {
					if ( checkedStates[i] ) {
						items.add((String) pictureGrid.getItemAtPosition(i));
					}
				}
			}
		}
		
		return items;
	}

	final void onShareClicked() {
		ArrayList items = getCheckedItems();

		String shareFileName = null;
		
		// Several pictures are merged into sharePicturePath on this thread before the chooser
		// opens.
		if ( items.size() > 1 ){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.share_picture_creating), Toast.LENGTH_SHORT).show();
			saveSharePicture(items);
			shareFileName = ShareLauncherActivity.sharePicturePath;
		} else if ( items.size() == 1 ) {
			// A single picture is shared straight from the screenshot folder, with no merging.
			shareFileName = ShareLauncherActivity.shotScreenDir + (String)items.get(0);
		} else {
			// With nothing selected, any file already at sharePicturePath is offered; shareFile
			// sends text only when no file is there.
			shareFileName = ShareLauncherActivity.sharePicturePath;
		}

		shareFile(shareFileName);
	}

    public void clearAdapter(){
    	adapter.clear();
    }
    
    @Override
	protected void onFinishInflate() {
		pictureGrid = (GridView) findViewById(R.id.share_picture);
        // The adapter also handles item clicks, so it alone draws and updates the selection.
        pictureGrid.setAdapter(adapter);
		pictureGrid.setOnItemClickListener(adapter);
		pictureGrid.setNumColumns(maxShareCount);
		
		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new ShareButtonClickListener(this));
	}

	public void refreshPictures() {
		// ShareReceiver calls this when a capture completes, to rescan the folder and redraw the
		// grid.
		adapter.refresh();
	}
}
