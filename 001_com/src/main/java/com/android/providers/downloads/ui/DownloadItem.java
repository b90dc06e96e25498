package com.android.providers.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * A row of the downloads list. In edit mode its check box shows whether the download is picked.
 */
public class DownloadItem extends LinearLayout {
    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the download id shown at position. A tap on the check box acts as a tap on the row.
     */
    void setData(DownloadFragment fragment, final ItemClickListener itemHelper, final long id, final int position,
            String fileName, String mimeType) {
        CheckBox checkBox = (CheckBox) findViewById(android.R.id.checkbox);
        checkBox.setVisibility(fragment.isInEditMode() ? VISIBLE : GONE);
        checkBox.setChecked(fragment.selectedTasks.containsKey(id));
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                itemHelper.onItemClick(null, DownloadItem.this, position, id);
            }
        });
    }
}
