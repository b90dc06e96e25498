/*
 * Adapter that feeds WeatherBaseInfo items to the city grids and lists. Each cell is drawn either
 * as a centred cell for a four-column grid or as a left-aligned row. Callers set the items, type
 * and showParent, then attach the adapter to their view again. getView reads type and the static
 * WeatherIndexInfo.currentIndex on every call, so changes to either show up at the next redraw.
 */
package com.miui.weather.city;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.miui.weather.WeatherIndexInfo;
import com.miui.weather.model.WeatherBaseInfo;
import com.miui.weather.model.WeatherDetailInfo;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Type 4, the starting value, selects centred cells; every other value selects rows.
     */
    private int type;
    private boolean showParent;
    private ArrayList items;

    public CityListAdapter(Context context) {
        type = 4;
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowParent(boolean showParent) {
        this.showParent = showParent;
    }

    public int getCount() {
        // Before setItems, or after it is given null, the count is 0, so the view shows its empty
        // view.
        return items == null ? 0 : items.size();
    }

    public WeatherBaseInfo getItem(int position) {
        // A position outside 0 to size-1 returns null; with 3 items, position 3 gives null.
        return position < 0 || position > items.size() - 1 ? null : (WeatherBaseInfo) items.get(position);
    }

    public long getItemId(int position) {
        // All positions report id 0, so item clicks are identified by position only.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is; only a new cell is inflated, without being
            // attached to the parent.
            convertView = inflater.inflate(R.layout.weather_griditem_city, null, false);
        }
        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.grid_item_find_city_layout);
        TextView name = (TextView) convertView
                .findViewById(R.id.grid_item_find_city_name);
        TextView parentView = (TextView) convertView
                .findViewById(R.id.grid_item_find_city_parent);

        String strCityName = getItem(position).displayName;

        switch (type) {
        case 4:
            layout.setGravity(Gravity.CENTER);
            // When currentIndex equals 1, the text shrinks from 16 to 12.
            int textSize = WeatherIndexInfo.currentIndex == 1 ? 12 : 16;
            name.setGravity(Gravity.CENTER);
            name.setTextSize(textSize);
            name.setText(strCityName);
            parentView.setVisibility(View.GONE);
            break;

        default:
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            name.setTextSize(16);

            // Row mode casts to WeatherDetailInfo, so items shown with any type other than 4 must
            // be of that class. When currentIndex is not 1, the item's humidity is shown in
            // brackets after the name, as " ( value ) ".
            WeatherDetailInfo weatherBuffer = (WeatherDetailInfo) getItem(position);
            if (WeatherIndexInfo.currentIndex != 1) {
                String humidity = weatherBuffer.humidity;
                name.setText(strCityName);
                parentView.setVisibility(View.VISIBLE);
                parentView.setText(" ( " + humidity + " ) ");
            } else {
                name.setText(strCityName);
            }
            break;
        }
        return convertView;
    }
}
