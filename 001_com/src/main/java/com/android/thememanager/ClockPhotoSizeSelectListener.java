/*
 * When the size spinner's selection changes, stores the chosen option's key in the fragment's
 * arguments and reloads the resource list. Picking the key that is already stored does nothing.
 */
package com.android.thememanager;

import android.view.View;
import android.widget.AdapterView;

import miui.mihome.app.resourcebrowser.resource.SortOption;

class ClockPhotoSizeSelectListener implements AdapterView.OnItemSelectedListener {
  final ClockPhotoSizeFragment owner;

  ClockPhotoSizeSelectListener(ClockPhotoSizeFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
    // A null value on either side counts as an empty key, so a missing flag and a null option key
    // compare equal and cause no reload.
    String current = owner.args.getString("thememanager.local.clock_photo_size_flag");
    if (current == null) {
        current = "";
    }

    String selected = ((SortOption) owner.sortAdapter.getItem(i)).getKey();
    if (selected == null) {
        selected = "";
    }

    if (!selected.equals(current)) {
        owner.args.putString("thememanager.local.clock_photo_size_flag", selected);
        ((ThemeResourceBrowser)owner.resourceAdapter).clearList();
        owner.resourceAdapter.loadAllGroups();
    }
  }

  @Override
  public void onNothingSelected(AdapterView adapterview) {
  }
}
