/*
 * Runnable that performs a delayed long press on the helper's view only if the press still applies
 * when it runs.
 */
package com.android.launcher2;

class PendingLongClick implements Runnable {
    private Object savedToken;
    final CheckLongPressHelper target;

    PendingLongClick(CheckLongPressHelper target2) {
        this.target = target2;
    }

    @Override
    public void run() {
        // Fires only while the press is still pending, the view has window focus and a parent, and
        // the token source returns the same object, by reference, that captureToken saved. The
        // performed flag is set even when no listener is registered.
        if (this.target.mLongPressPending && this.target.mView.hasWindowFocus()) {
            if (this.target.mView.getParent() != null && this.savedToken == this.target.mTokenSource.getObject()) {
                if (this.target.mOnLongClickListener != null) {
                    this.target.mOnLongClickListener.onLongClick(this.target.mView);
                }
                this.target.mHasPerformedLongPress = true;
                this.target.mLongPressPending = false;
            }
        }
    }

    /**
     * Must be called before run, or savedToken stays null and matches only a null token.
     */
    public void captureToken() {
        this.savedToken = this.target.mTokenSource.getObject();
    }
}
