package com.android.thememanager.view;

/**
 * The actions of an EditModeBar.
 */
public interface EditModeListener {
    void onCancelEdit();

    void onDeleteEdit();

    void onSelectAllEdit();
}
