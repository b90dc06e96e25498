/*
 * An icon view in the scene for a launcher shortcut, built through createIcon, which inflates the
 * layout and fills icon and title from the ShortcutInfo. A click copies the shortcut's intent,
 * tags it with the view's on-screen bounds and launches it through startActivity, which picks
 * between a direct start, the launcher's preset-app path and a not-found message.
 */
package com.android.launcher2.upsidescene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.launcher2.AbstractIconView;
import com.android.launcher2.IconCache;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherModel;
import com.android.launcher2.ShortcutInfo;
import com.miui.mihome2.R;

public class SpriteShortcutIcon extends AbstractIconView {
    private ShortcutInfo shortcutInfo;

    public SpriteShortcutIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SpriteShortcutIcon createIcon(Context context, IconCache cache, ViewGroup root,
            ShortcutInfo info) {
        SpriteShortcutIcon view = (SpriteShortcutIcon) LayoutInflater.from(context).inflate(
                R.layout.upside_application, root, false);
        view.shortcutInfo = info;
        view.setIconDrawable(info.loadIcon(context, cache), null);
        view.setTitle(info.title);
        return view;
    }

    public void setContentVisibility(boolean showIcon, boolean showTitle) {
        // Hidden parts use INVISIBLE rather than GONE, so the layout keeps their space.
        mIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
        mTitle.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean performClick() {
        // Works on a copy, so adding source bounds and flags leaves the shortcut's stored intent
        // as it was.
        Intent launch = new Intent(shortcutInfo.intent);
        int[] location = new int[2];
        getLocationOnScreen(location);
        launch.setSourceBounds(new Rect(location[0], location[1], location[0] + getWidth(),
                location[1] + getHeight()));
        startActivity(launch);
        return true;
    }

    void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (SceneData.canResolve(mContext, intent)) {
                // The launch count and the pending model update happen only for intents that
                // resolve.
                shortcutInfo.incrementLaunchCount();
                LauncherModel.addPendingItem(mContext, shortcutInfo);
                mContext.startActivity(intent);
            } else if (SceneData.hasLabel(intent)) {
                ((Launcher) mContext).launchPresetApp(intent);
            } else {
                Toast.makeText(mContext, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        } catch (RuntimeException e) {
            Toast.makeText(mContext, R.string.start_activity_failed, Toast.LENGTH_SHORT).show();
            Log.e("SpriteShortcutIcon", "Launcher cannot start this activity(app2sd?)info="
                    + this.shortcutInfo + " intent=" + intent, e);
        }
    }
}
