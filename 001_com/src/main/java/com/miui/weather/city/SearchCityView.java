/*
 * Search-only city picker. setupViews gives the box focus, forces the keyboard open and shows
 * results only once something is typed, as a list built from the same wildcard filter as
 * CityManagerView. An empty box empties the list and hides both the empty-result view and the
 * divider. A query with no matches shows the empty view. Back, menu and search keys are caught
 * before the input method, so they hide the keyboard and close the view through the
 * CitySelectionListener.
 */
package com.miui.weather.city;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.miui.mihome2.R;
import com.miui.weather.util.CityProvider;
import com.miui.weather.util.WeatherImageHelper;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.model.WeatherBaseInfo;
import com.miui.weather.view.CitySelectionListener;

import java.util.ArrayList;

public class SearchCityView extends LinearLayout implements TextWatcher {
    private FrameLayout mainListLayout;

    private View lineView;

    public GridView listView;

    private View emptyListView;
    public EditText keyInput;
    ImageButton clearButton;
    /**
     * Unlike in CityManagerView, the listener is used here without a null check, so setupViews
     * must be given a non-null one and it must stay set while the view is in use.
     */
    CitySelectionListener listener;

    private CityListAdapter adapter;

    public SearchCityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCityView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Must run after inflation. It requests focus and forces the keyboard open, and initAdapter
     * runs the filter on whatever text the box already holds.
     */
    public void setupViews(CitySelectionListener listener) {
        this.listener = listener;

        mainListLayout = (FrameLayout) findViewById(R.id.act_find_city_layout_main_list);
        lineView = findViewById(R.id.act_find_city_line);
        listView = (GridView) findViewById(R.id.act_find_city_list);
        keyInput = (EditText) findViewById(R.id.act_find_city_key);
        keyInput.addTextChangedListener(this);
        keyInput.setOnEditorActionListener(new SearchCityEditorListener(this));
        keyInput.requestFocus();
        clearButton = (ImageButton) findViewById(R.id.act_find_city_ok);
        clearButton.setVisibility(View.GONE);

        emptyListView = findViewById(R.id.act_find_city_empty_list);

        clearButton.setOnClickListener(new SearchCityClearListener(this));
        listView.setOnTouchListener(new SearchCityTouchListener(this));
        listView.setOnItemClickListener(new SearchCityItemClickListener(this));

        initAdapter();

        showKeyboard();
    }

    /**
     * Runs before the input method sees the key, so one back press closes the whole view instead
     * of first only dismissing the keyboard. Returning true consumes back, menu and search; every
     * other key takes the normal path.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_SEARCH:
            hideKeyboard();
            listener.close();
            return true;
        default:
            break;
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Follows the same rules as CityManagerView.openCityAt. An empty box with the last position
     * means automatic location. Otherwise the posId level and whether text is typed decide between
     * searchByPosId with a 5- or 7-character prefix and selecting the place by name.
     */
    final void openCityAt(int position) {
        if ((keyInput.getText() != null && !"".equals(keyInput.getText().toString())) || position != adapter.getCount() - 1) {
            WeatherBaseInfo weatherAndCityInfo = adapter.getItem(position);
            String strCityName = weatherAndCityInfo.displayName;
            String strPosId = weatherAndCityInfo.posId;
            switch (WeatherImageHelper.getPosIdLevel(strPosId)) {
            case 0:
                if (!TextUtils.isEmpty(keyInput.getText())) {
                    selectCity(weatherAndCityInfo.name, strPosId);
                } else {
                    String strQuery = strPosId.substring(0, 5);
                    searchByPosId(strCityName, strQuery);
                }
                break;
            case 2:
            case 3:
                if (!TextUtils.isEmpty(keyInput.getText())) {
                    selectCity(weatherAndCityInfo.name, strPosId);
                } else {
                    String strQuery = strPosId.substring(0, 7);
                    searchByPosId(strCityName, strQuery);
                }
                break;
            default:
                selectCity(weatherAndCityInfo.name, strPosId);
                break;
            }
        } else {
            WeatherAndCityDataManager.broadcastAutoLocCityChange(getContext());
            listener.close();
        }
    }

    private void initAdapter() {
        adapter = new CityListAdapter(getContext());
        // Row type 1 is set before the adapter is attached. Because refreshList never changes the
        // type, every result is drawn as a WeatherDetailInfo row.
        adapter.setType(1);
        listView.setAdapter(adapter);

        // Filters on the current text; an empty box leaves an empty list, not defaults.
        updateFilter(keyInput.getText().toString());
    }

    private void searchByPosId(String strCityName, String strPosId) {
    }

    /**
     * A null query empties the list, hides the empty-result view and makes the divider invisible
     * while it keeps its space. A query shows the divider, and shows the empty view only when
     * CityProvider returns null or no items: a query with 0 matches shows it, and one with 3
     * matches hides it. The grid's column count is never changed here.
     */
    private void refreshList(String strQuery, boolean showParent) {
        CityListAdapter adapter = (CityListAdapter) listView.getAdapter();

        if (strQuery == null) {
            emptyListView.setVisibility(View.GONE);
            lineView.setVisibility(View.INVISIBLE);
            adapter.setItems(new ArrayList<WeatherBaseInfo>());
        } else {
            ArrayList items = CityProvider.getCityList(getContext(), strQuery);
            if (items == null || items.size() == 0) {
                emptyListView.setVisibility(View.VISIBLE);
            } else {
                emptyListView.setVisibility(View.GONE);
            }

            lineView.setVisibility(View.VISIBLE);
            // A null list is handed to the adapter as it is, and getCount then reports 0.
            adapter.setItems(items);
        }
        adapter.notifyDataSetChanged();
        adapter.setShowParent(showParent);
        listView.setAdapter(adapter);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keyInput.getWindowToken(), 0);
        }
        // Clearing focus as well leaves no focused box for the keyboard to come back to.
        keyInput.clearFocus();
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard
            // does on touch and on the closing keys.
            imm.showSoftInput(keyInput, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * An empty name does nothing. The literal "autolocationcity" is stored with the flag true,
     * without the refreshPending step that CityManagerView adds, and then the view closes.
     */
    private void selectCity(String strCityName, String strPosId) {
        if (!TextUtils.isEmpty(strCityName)) {
            if ("autolocationcity".equals(strCityName)) {
                WeatherAndCityDataManager.updateAutoLocation(getContext(), true, strCityName, strPosId);
            } else {
                WeatherAndCityDataManager.updateAutoLocation(getContext(), false, strCityName, strPosId);
            }

            listener.close();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String inputTextString = s.toString();
        // Typing and the first load in initAdapter share the same filter path.
        updateFilter(inputTextString);
    }

    /**
     * Uses the same doubled-length rules as CityManagerView. For example, "Be" is lower-cased to
     * "be", so its first character b selects pinyin, while the query embeds the typed case as
     * "pinyin like 'B%e%%'". One or two digits search phone_code and area_code, and three or more
     * search area_code alone.
     */
    private void updateFilter(String inputTextString) {
        String lowerInputTextString = inputTextString.toLowerCase();
        String query = null;

        String inputText = escapeQuery(inputTextString);
        String lowerInputText = escapeQuery(lowerInputTextString);

        if (!TextUtils.isEmpty(lowerInputText)) {
            char first = lowerInputText.charAt(0);
            if (first >= '0' && first <= '9') {
                if (lowerInputText.length() > 4) {
                    query = "area_code like '" +
                            inputText +
                            "%'";
                } else if (lowerInputText.length() >= 2) {
                    query = "phone_code like '" +
                            inputText +
                            "%' or area_code like '" +
                            inputText +
                            "%'";
                }
            } else if (first >= 'a' && first <= 'z') {
                query = "pinyin like '" +
                        inputText +
                        "%'";
            } else {
                if (lowerInputText.length() < 2) {
                    query = "name like '%" +
                            inputText +
                            "%'";
                } else {
                    query = "name like '%" +
                            inputText +
                            "%' or parent like '" +
                            inputText +
                            "%' or root like '" +
                            inputText +
                            "%'";
                }
            }

            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        // refreshList tells a null query apart itself, so both outcomes make the same call.
        if (query == null) {
            refreshList(query, false);
        } else {
            refreshList(query, false);
        }
    }

    // Strips single quotes and puts a LIKE wildcard after every remaining character.
    private String escapeQuery(String inputTextString) {
        StringBuilder inputText = new StringBuilder();
        for (int i = 0; i < inputTextString.length(); i++) {
            if (inputTextString.charAt(i) != '\'') {
                // Adding a char to a String concatenates them, so 'a' becomes "a%". For example,
                // "it's" becomes "i%t%s%".
                inputText.append(inputTextString.charAt(i) + "%");
            }
        }
        return inputText.toString();
    }
}
