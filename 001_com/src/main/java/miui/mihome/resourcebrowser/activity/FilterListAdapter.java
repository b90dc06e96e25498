/*
 * Backs a single-choice list of filter items drawn as radio rows. setItems replaces the items and
 * reports the item at the selected index to every registered SelectionListener. getView draws rows
 * and remembers their parent, which selectPosition later walks to re-check the visible rows
 * directly before notifying listeners again. The selected index starts at 0 and is not reset when
 * the items change.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items = new ArrayList();
    private List listeners = new ArrayList();
    private ViewGroup parentGroup;
    /**
     * When this index is past the end of items, getSelectedItem returns null and listeners are not
     * called.
     */
    private int selectedPosition;

    public FilterListAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addSelectionListener(SelectionListener listener) {
        this.listeners.add(listener);
    }

    public void setItems(List newItems) {
        updateItems(newItems);
    }

    private void updateItems(List newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        // Listeners hear about the item now at the kept index; for example, index 4 with a new
        // list of three items gives null and no callback.
        notifyListeners(getSelectedItem());
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout itemView;
        // Kept so selectPosition can reach the rows on screen, which means selectPosition needs
        // getView to have run at least once.
        this.parentGroup = parent;
        if (convertView != null) {
            itemView = (LinearLayout) convertView;
        } else {
            itemView = (LinearLayout) this.inflater.inflate(R.layout.resource_filter_list_item, parent, false);
        }
        CheckedTextView label = (CheckedTextView) itemView.findViewById(R.id.label);
        label.setText(this.items.get(position).toString());
        boolean selected = this.selectedPosition == position;
        ((RadioButton) itemView.findViewById(R.id.mark)).setChecked(selected);
        label.setChecked(selected);
        itemView.setTag(this.items.get(position));
        return itemView;
    }

    public Object getSelectedItem() {
        return this.items.size() > this.selectedPosition ? this.items.get(this.selectedPosition) : null;
    }

    public void selectPosition(int position, View convertView) {
        this.selectedPosition = position;
        // Only children attached to the parent right now are updated; rows drawn later take their
        // checked state from selectedPosition in getView.
        for (int i = 0; i < this.parentGroup.getChildCount(); i++) {
            View slibiling = this.parentGroup.getChildAt(i);
            if (slibiling == convertView) {
                ((RadioButton) convertView.findViewById(R.id.mark)).setChecked(true);
                ((CheckedTextView) convertView.findViewById(R.id.label)).setChecked(true);
            } else {
                ((RadioButton) slibiling.findViewById(R.id.mark)).setChecked(false);
                ((CheckedTextView) slibiling.findViewById(R.id.label)).setChecked(false);
            }
        }
        notifyListeners(getSelectedItem());
    }

    private void notifyListeners(Object data) {
        if (this.listeners != null && data != null) {
            for (SelectionListener listener : (List<SelectionListener>) this.listeners) {
                listener.onSelected(data);
            }
        }
    }
}
