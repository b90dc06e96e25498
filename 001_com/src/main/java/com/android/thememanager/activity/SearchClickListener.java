/*
 * Opens the theme search list screen on click, sending a search keyword and the shared resource
 * manager's current resource context as extras.
 */
package com.android.thememanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import miui.mihome.resourcebrowser.ResourceManager;

class SearchClickListener implements View.OnClickListener {
    
    final Activity activity;
    final EditText searchText;
    
    SearchClickListener(ThemeSearchListActivity activity, EditText text) {
        this.activity = activity;
        this.searchText = text;
    }

    /** The theme header's search button: the search screen opens with no keyword yet. */
    SearchClickListener(ThemeHeaderController header) {
        this.activity = header.activity;
        this.searchText = null;
    }

    @Override
    public void onClick(View v) {
        // A null field marks the header constructor, which sends an empty keyword; the text
        // field's content is read at click time.
        String keyword = searchText == null ? "" : searchText.getText().toString();
        Intent intent = new Intent(this.activity, ThemeSearchListActivity.class);
        intent.putExtra("search_key_word", keyword);
        intent.putExtra("REQUEST_RES_CONTEXT", ResourceManager.getInstance().getResourceContext());
        this.activity.startActivity(intent);
    }
}
