/*
 * Grid adapter and click handler for the screenshot thumbnails. refresh scans the screenshot
 * folder, decodes scaled thumbnails into a cache of soft references keyed by file name, resets
 * checkedStates to one entry per file and checks the first item. getCount is the number of cache
 * entries, and each position becomes a file name through ShareLauncherView.getPictureName, so
 * files are expected to follow that naming. Selection is read from the grid in choice mode and
 * from the view's checkedStates otherwise.
 */
package com.android.launcher2.setting;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher2.gadget.Utils;
import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

class SharePreviewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	final ShareLauncherView view;
    
	/**
	 * Values are SoftReference wrappers, so a bitmap can be reclaimed while its key stays and
	 * still counts in getCount.
	 */
	private HashMap bitmapCache = new HashMap();

	public SharePreviewAdapter(ShareLauncherView parentView) {
		super();
		this.view = parentView;
	}
    
    private Bitmap loadThumbnail(int position) {
    	// Locks the same map as refresh, so a scan and a lookup cannot interleave.
    	synchronized( bitmapCache ){
    		String itemName = ShareLauncherView.getPictureName(view.getContext(), position);
    		Bitmap thumbBitmap = null;
    		
    		// A missing entry or a cleared reference means the file is decoded again and cached.
    		if ( bitmapCache.get(itemName) != null && ((SoftReference)bitmapCache.get(itemName)).get() != null ) {
    			thumbBitmap = (Bitmap)((SoftReference)bitmapCache.get(itemName)).get();
    		} else {
    			InputStreamLoader source = new InputStreamLoader(ShareLauncherActivity.shotScreenDir + itemName);
    			thumbBitmap = ImageUtils.decodeScaled(source, getThumbWidth(), getThumbHeight());

    			if ( thumbBitmap != null ) {
    				bitmapCache.put(itemName, new SoftReference(thumbBitmap));
    			}
    		}
    		
    		return thumbBitmap;
    	}
    }
    
	private int getThumbWidth() {
		// Thumbnails are bounded by the screen size divided by 3.5, e.g. 1080 by 1920 gives 308 by
		// 548.
		return  (int)(Utils.getScreenWidth(view.getContext()) / 3.5);
	}
	
	private int getThumbHeight() {
		return  (int)(Utils.getScreenHeight(view.getContext()) / 3.5);
	}
    
	private void updateSelection(ViewGroup parent, boolean selection) {
    	if ( parent != null ) {
    		ImageView selectImage = (ImageView)parent.findViewById(R.id.selected);
    		if ( selection ){
    			ImageView iv = (ImageView) parent.findViewById(R.id.thumbnail);
    			// The highlight is sized to the thumbnail's drawable so it covers the image; the
    			// thumbnail must already have a drawable.
    			selectImage.setMinimumWidth(iv.getDrawable().getIntrinsicWidth());
    			selectImage.setMinimumHeight(iv.getDrawable().getIntrinsicHeight());
    			
    			selectImage.setBackgroundResource(R.drawable.share_picture_background_seleced);
    		} else {
    			// setBackground exists only from Jelly Bean on, so older versions use
    			// setBackgroundDrawable.
    			if (DeviceConfig.isJellyBeanOrLater()) {
    				selectImage.setBackground(null);
    			} else {
    				selectImage.setBackgroundDrawable(null);
    			}
    		}
    	}
    }
    
    public void clear(){
    	bitmapCache.clear();
    }

	@Override
	public int getCount() {
		return bitmapCache.size();
	}

	@Override
	public Object getItem(int position) {
		return ShareLauncherView.getPictureName(view.getContext(), position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup outerView;
		
		if (convertView == null) {
			outerView = (FrameLayout) LayoutInflater.from(view.getContext()).inflate(R.layout.share_launcher_preview_item, parent, false);
		} else {
			outerView = (ViewGroup)convertView;
		}
		
		Bitmap bitmap = loadThumbnail(position);
		// The image and highlight are set only when a thumbnail decoded.
		if ( bitmap != null ) {
			((ImageView) outerView.findViewById(R.id.thumbnail)).setImageBitmap(bitmap);
			
			if (DeviceConfig.hasGridViewChoiceMode()) {
		        updateSelection(outerView, view.pictureGrid.isItemChecked(position));
			} else {
		        // Reads the view's checkedStates, which refresh sizes to the number of files in
		        // the folder.
		        updateSelection(outerView, view.checkedStates[position]);
			}
		}

		return outerView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// In choice mode the grid has already toggled the item before this listener runs, so only
		// the highlight is updated.
		if (DeviceConfig.hasGridViewChoiceMode()) {
	        updateSelection((ViewGroup)view, this.view.pictureGrid.isItemChecked(position));
		} else {
			// Otherwise selection is single: every entry is cleared and only the clicked one is
			// set.
			for (int i = 0; i < this.view.checkedStates.length; i++) {
				this.view.checkedStates[i] = false;
			}
			this.view.checkedStates[position] = true;
			
	        updateSelection((ViewGroup)view, this.view.checkedStates[position]);
		}
        
        // Redraws every cell so the highlight is removed from other items.
        notifyDataSetChanged();
	}
	
	private void selectDefault() {
		view.checkedCount =  0;

		for (int i = 0; i < getCount(); i++) {
			// Only position 0 is checked, so with no pictures nothing is selected and checkedCount
			// stays 0.
			if (i < 1) {
				if (DeviceConfig.hasGridViewChoiceMode()) {
		        	view.pictureGrid.setItemChecked(i, true);
				} else {
					view.checkedStates[i] = true;
				}
                view.checkedCount++;
            }
        }
	}

	public void refresh() {
		synchronized( bitmapCache ){
			File f = new File(ShareLauncherActivity.shotScreenDir);
			
			if ( !f.exists() ){
				// Creates the screenshot folder if it is missing, so listFiles has a directory to
				// read.
				FileUtils2.mkdirs(f, 508, -1, -1);
			}
			
			File[] files = f.listFiles();
			
			if ( files != null ) {
				// A new array for each scan drops the earlier selection; every entry starts false.
				view.checkedStates = new boolean[files.length];
				
				int i = 0;
				for (File file : files) {

					// Only files with no entry or a cleared reference are decoded, so thumbnails
					// already cached are reused.
					if ( bitmapCache.get(file.getName()) == null ||
							(	bitmapCache.get(file.getName()) != null && 
									((SoftReference)bitmapCache.get(file.getName())).get() == null ) ) {
						Bitmap bitmap = ImageUtils.decodeScaled(
								new InputStreamLoader(ShareLauncherActivity.shotScreenDir + file.getName()), 
								getThumbWidth(), 
								getThumbHeight());
						
						if ( bitmap != null ) {
				            bitmapCache.put(file.getName(), new SoftReference(bitmap));
						}
					}
					
					view.checkedStates[i] = false;
					i++;
				}
			}
			
			// selectDefault runs after the notify and reads getCount, which now includes the new
			// entries.
			notifyDataSetChanged();
			selectDefault();
		}
	}

}
