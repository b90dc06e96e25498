/*
 * Search button handler: clears the previous results, shows a new result fragment for a non-blank
 * keyword together with the shared resource context, and always hides the keyboard.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;
import android.view.View;

import miui.mihome.resourcebrowser.ResourceManager;

class SearchClickListener implements View.OnClickListener {
    final SearchResourceFragment owner;

    SearchClickListener(SearchResourceFragment searchResourceFragment) {
        owner = searchResourceFragment;
    }

    public void onClick(View view) {
        owner.mContainer.removeAllViews();
        String keyWord = owner.keywordEdit.getText().toString();
        // A blank or whitespace-only entry leaves the container empty; a non-blank keyword is
        // passed on untrimmed.
        if (!keyWord.trim().equals("")) {
            Bundle bundles = new Bundle();
            bundles.putString("search_key_word", keyWord);
            bundles.putSerializable("REQUEST_RES_CONTEXT", ResourceManager
                    .getInstance().getResourceContext());
            owner.showResults(bundles);
        }
        owner.hideKeyboard();
    }
}
