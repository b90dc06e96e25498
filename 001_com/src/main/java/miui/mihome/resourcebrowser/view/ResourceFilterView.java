package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.activity.FilterListAdapter;
import miui.mihome.resourcebrowser.activity.SelectionListener;
import miui.mihome.widget.AnimatedPopupWindow;

public class ResourceFilterView extends LinearLayout implements SelectionListener {
    private ImageView arrowMarkView;
    private View anchorView;
    private TextView filterNameView;
    FilterListAdapter filterAdapter;
    AnimatedPopupWindow dropDownPopup;

    public ResourceFilterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    final void setArrowUp(boolean up) {
        if (this.arrowMarkView != null) {
            ImageView imageView = this.arrowMarkView;
            int iconId = up ? R.drawable.arrow_up : R.drawable.arrow_down_filter;
            imageView.setImageResource(iconId);
        }
    }

    private void setupDropDown(FilterListAdapter filterOptionAdapter) {
        ListView listView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.drop_down_list, null);
        listView.setAdapter(filterOptionAdapter);
        listView.setOnItemClickListener(new FilterItemClickListener(this));
        filterOptionAdapter.addSelectionListener(this);
        this.dropDownPopup = new AnimatedPopupWindow(getContext(), listView);
        this.dropDownPopup.setOnDismissListener(new FilterDismissListener(this));
    }

    final void toggleDropDown() {
        if (this.dropDownPopup != null) {
            if (this.dropDownPopup.isShowing()) {
                this.dropDownPopup.dismiss();
                return;
            }
            setArrowUp(true);
            this.dropDownPopup.showAsDropDown(this.anchorView);
            this.dropDownPopup.setInputMethodMode(2);
            this.dropDownPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    @Override
    public void onSelected(Object item) {
        this.filterNameView.setText(item.toString());
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void bindFilter(FilterListAdapter filterOptionAdapter) {
        this.arrowMarkView = (ImageView) findViewById(R.id.arrow_mark);
        this.filterNameView = (TextView) findViewById(R.id.filter_name);
        this.anchorView = this;
        this.filterAdapter = filterOptionAdapter;
        setupDropDown(filterOptionAdapter);
        setOnClickListener(new FilterButtonClickListener(this));
        setArrowUp(false);
    }
}
