/*
 * When the animation ends, switches the folder's edit mode to the opposite of its current value.
 * It then restores full alpha on the title, rename field and confirm button, which the alpha
 * listener faded during the animation.
 */
package com.android.launcher2;

class FolderCloseAdapterListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter
{

    final Folder folder;

    FolderCloseAdapterListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
        boolean z;
        // z is the inverse of the current editMode, so each finished animation toggles editing
        // once.
        if (!folder.editMode) {
            z = true;
        } else {
            z = false;
        }
        folder.setEditing(z, false);
        folder.titleView.setAlpha(1.0F);
        folder.renameEdit.setAlpha(1.0F);
        folder.confirmButton.setAlpha(1.0F);
    }
}
