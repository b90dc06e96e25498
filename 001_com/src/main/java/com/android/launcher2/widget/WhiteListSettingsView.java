/*
 * Shows every launchable app in a grid and lets the user mark which ones are locked, then saves
 * that choice through LockedTaskManager. onFinishInflate wires up the buttons and the grid, and
 * init must be called afterwards to load the apps, split them into locked and unlocked groups and
 * pre-check the locked ones. Checked state lives in the GridView on Honeycomb or later and in
 * checkedItems on older platforms, and WhiteListAdapter reads and updates the same store.
 * onConfirm passes the checked shortcuts and the per-package activity counts to saveLockedTasks,
 * then finishes the hosting activity.
 */
package com.android.launcher2.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.launcher2.LauncherApplication;
import com.android.launcher2.IconCache;
import com.android.launcher2.ShortcutInfo;
import com.android.launcher2.Utilities;
import com.android.launcher2.WhiteListSettingsActivity;
import com.miui.home.util.CommonUtils;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import miui.mihome.taskmanager.LockedTaskManager;
import miui.mihome.taskmanager.TaskModel;

public class WhiteListSettingsView extends LinearLayout{

	LockedTaskManager taskManager;
	private Button okButton;
	private Button cancelButton;
	GridView whiteListGrid;
	WhiteListAdapter adapter;
	/**
	 * One checked flag per grid position, used only before Honeycomb; init sizes it to match the
	 * adapter's list.
	 */
	boolean[] checkedItems;
	IconCache iconCache;
	
	/**
	 * Maps a package name to its activity count, as returned by TaskModel. The count decides
	 * whether a lock is matched per component or per package.
	 */
	private HashMap taskCounts = new HashMap();
	
    public WhiteListSettingsView(Context context, AttributeSet attrs) {
    	super(context, attrs);
	}
	
	/**
	 * Runs after the children exist, so the findViewById lookups succeed; init depends on
	 * whiteListGrid being set here.
	 */
	protected void onFinishInflate() {
	    super.onFinishInflate();
		
		taskManager = new LockedTaskManager(mContext);
	    okButton = (Button) findViewById(R.id.btnOk);
	    cancelButton = (Button)findViewById(R.id.btnCancel);
	    whiteListGrid = (GridView) findViewById(R.id.white_list_content);
	    
	    okButton.setOnClickListener(new OkClickListener(this));
	    cancelButton.setOnClickListener(new CancelClickListener(this));
	    
	    this.setFocusable(true);
	    this.setFocusableInTouchMode(true);
	    this.requestFocus();
	}
	
	public void init(){
		
		// Requires the application object to be a LauncherApplication, otherwise this cast fails.
		iconCache = ((LauncherApplication) mContext.getApplicationContext()).getIconCache();
		
	    List appList = loadLauncherApps();
	    // Null when no locked tasks have been stored; then every app goes into the unlocked group.
	    Set lockedTaskSet = TaskModel.getStringSet(mContext, "pref_locked_tasks", null);
	    List checkedItems = new ArrayList();
	    List uncheckedItems = new ArrayList();
	    
	    taskCounts = TaskModel.getActivityCounts(mContext);
	    
	    for (Iterator i = appList.iterator(); i.hasNext(); ) {
	        ShortcutInfo item = (ShortcutInfo)i.next();
	        
	        if (lockedTaskSet != null) {
	            // A package with more than one launcher activity is matched by its flattened
	            // component name, so each activity can be locked on its own. A package with a
	            // single activity is matched by its package name alone.
	            if ((Integer)taskCounts.get(item.intent.getComponent().getPackageName()) > 1) {
	                if (lockedTaskSet != null && lockedTaskSet.contains(item.intent.getComponent().flattenToString())) {
	                    checkedItems.add(item);
	                } else {
	                	uncheckedItems.add(item);
	                }
	            } else {
	                if (lockedTaskSet.contains(item.intent.getComponent().getPackageName())) {
	                	checkedItems.add(item);
	                } else {
	                	uncheckedItems.add(item);
	                }
	            }
	        } else {
	        	uncheckedItems.add(item);
	        }
	    }

	    // sort both groups, then put the locked ones first
	    ShortcutInfo.sortList(uncheckedItems);
	    if (checkedItems != null) {
	    	ShortcutInfo.sortList(checkedItems);
	        // Inserting at index 0 from the last locked item backwards keeps the locked group
	        // sorted and ahead of the rest. For example, locked [A, B] and unlocked [C] give [B,
	        // C] and then [A, B, C].
	        for (int i = checkedItems.size() - 1; i >= 0; i--) {
	        	uncheckedItems.add(0, checkedItems.get(i));
	        }
	    }

	    // All flags start false; the marking loop below sets those of the locked items.
	    this.checkedItems = new boolean[uncheckedItems.size()];
	    adapter = new WhiteListAdapter(this, uncheckedItems);
	    whiteListGrid.setAdapter(adapter);
	    whiteListGrid.setOnItemClickListener(adapter);

	    if (checkedItems != null) {
	    	// mark the locked items as checked
	    	for(int i = 0; i < whiteListGrid.getCount(); i++) {
	    		ShortcutInfo info = (ShortcutInfo) whiteListGrid.getItemAtPosition(i);
	    		for(int j = 0; j < checkedItems.size(); j++) {
	    			// The merged list holds the very same ShortcutInfo objects as the locked
	    			// group, so each locked item meets its own intent here.
	    			if (info.intent.equals(((ShortcutInfo) checkedItems.get(j)).intent)) {
	    				if (SdkUtils.isHoneycombOrLaterCompat()) {
	    					whiteListGrid.setItemChecked(i, true);
	    				} else {
	    					this.checkedItems[i] = true;
	    				}
	    				// Stops at the first match, since one match is enough to check this
	    				// position.
	    				break;
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * Builds one shortcut per launcher activity. Titles come from a saved preference keyed by
	 * package and class. On a miss the label is loaded from the package manager and saved, so
	 * later calls skip that lookup. A null query result gives an empty list.
	 */
	private List loadLauncherApps() {
	    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    List apps = Utilities.queryLaunchableActivities(mContext, mainIntent, 0, true);
	    List shortcuts = new ArrayList();
	    if (apps != null) {
	        for (Iterator app = apps.iterator(); app.hasNext(); ) {
	            ResolveInfo ri = (ResolveInfo) app.next();
	            String pkg = ri.activityInfo.packageName;
	            String cls = ri.activityInfo.name;
	            String key = CommonUtils.concatWithHash(pkg, cls);
	            String title = UserPreferenceManager.getAppTitle(mContext, key);
	            
	            if (title == null) {
	              title = ri.activityInfo.loadLabel(mContext.getPackageManager()).toString();
	              UserPreferenceManager.saveAppTitle(mContext, key, title);
	            }
	            
	            ShortcutInfo shortcut = new ShortcutInfo();
	            Intent mainShortCutIntent = new Intent();
	            mainShortCutIntent.setComponent(new ComponentName(pkg, cls));
	            shortcut.intent = mainShortCutIntent;
	            shortcut.title = title;
	            shortcuts.add(shortcut);
	        }
	    }
	    
	    return shortcuts;
	}
	
	/**
	 * Counts the true flags in the pre-Honeycomb array.
	 */
	private int getCheckedItemCount() {
	    int cnt = 0;
	    for (int i = 0; i < checkedItems.length; i++) {
	        cnt += checkedItems[i] ? 1 : 0;
	    }
	    return cnt;
	}
	
	final void onConfirm() {
	    if (SdkUtils.isHoneycombOrLaterCompat()) {
			// The returned array can contain positions whose value is false, such as items checked
			// and then unchecked, so each value is tested.
			SparseBooleanArray checkedItems = whiteListGrid.getCheckedItemPositions();
			ArrayList whiteList = new ArrayList();
			if (checkedItems.size() > 0) {
				for (int i = 0; i < checkedItems.size(); i++) {
					if (checkedItems.valueAt(i)) {
						ShortcutInfo info = (ShortcutInfo) whiteListGrid.getItemAtPosition(checkedItems.keyAt(i));
						whiteList.add(info);
					}
				}
			}
			// Called even when nothing is checked, in which case it passes an empty list.
			taskManager.saveLockedTasks(whiteList, taskCounts);
		} else {
			ArrayList whiteList = new ArrayList();
			if (getCheckedItemCount() > 0) {
			    for (int i = 0; i < checkedItems.length; i++) {
			        if (checkedItems[i]) {
			            ShortcutInfo info = (ShortcutInfo) whiteListGrid.getItemAtPosition(i);
			            whiteList.add(info);
			        }
			    }
			}
			taskManager.saveLockedTasks(whiteList, taskCounts);
		}
	    // On both platform paths, closing happens only after saving.
	    close();
	}
	
	final void close() {
		// Requires the view's context to be WhiteListSettingsActivity itself, otherwise this cast
		// fails.
		WhiteListSettingsActivity act = (WhiteListSettingsActivity) mContext;
		act.finish();
	}
	
	public void clearAdapter(){
		adapter.clear();
	}
}
