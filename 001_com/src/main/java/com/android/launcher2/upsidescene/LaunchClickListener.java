/*
 * Launches a button sprite's intent on click, doing nothing while the scene is in edit mode.
 */
package com.android.launcher2.upsidescene;

import android.view.View;
import android.widget.Toast;

import com.android.launcher2.Launcher;
import com.miui.mihome2.R;

class LaunchClickListener implements View.OnClickListener {
    final SpriteView owner;

    final ButtonSprite item;

    LaunchClickListener(SpriteView owner, ButtonSprite item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View v) {
        // Tried in order: send as a broadcast if the item asks for it, start an activity if the
        // intent resolves, hand a labeled unresolved intent to the launcher's preset-app path,
        // else show a not-found toast.
        if (!this.owner.scene.isInEditMode())
            if (this.item.isSendBroadcast())
                this.owner.mContext.sendBroadcast(this.item.getIntent());
            else if (SceneData.canResolve(this.owner.mContext, this.item.getIntent()))
                this.owner.mContext.startActivity(this.item.getIntent());
            else if (SceneData.hasLabel(this.item.getIntent()))
                ((Launcher) this.owner.mContext).launchPresetApp(this.item.getIntent());
            else
                Toast.makeText(owner.mContext, R.string.activity_not_found, Toast.LENGTH_SHORT)
                        .show();
    }
}
