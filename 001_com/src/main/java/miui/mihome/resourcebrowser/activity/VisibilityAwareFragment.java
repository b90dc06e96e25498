/*
 * Fragment base whose host sets a selected flag; the empty onVisible hook fires on every resume,
 * so subclasses override it and read isSelected.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.app.ListenerFragment;

public class VisibilityAwareFragment extends ListenerFragment {
    private boolean selected;

    public VisibilityAwareFragment() {
        this.selected = false;
    }

    public void onVisible() {
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }
}
