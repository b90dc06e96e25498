/*
 * setupViews must be called after inflation and before any use. It looks up the child views, wires
 * the watcher and the listener classes, and loads the default cities. afterTextChanged turns typed
 * text into a CityProvider filter that puts a LIKE wildcard after each character, so typing shows
 * a one-column list and an empty box shows four columns of defaults. Clicks reach openCityAt,
 * which narrows to a place's children, stores a city and closes, or, for the last default cell,
 * broadcasts automatic location and closes.
 */
package com.miui.weather.city;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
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

/**
 * Embeddable city picker that drives its own grid and reports the chosen city, or closing, through
 * a CitySelectionListener.
 */
public class CityManagerView extends LinearLayout implements TextWatcher {
    private FrameLayout mainGridLayout;

    private View lineView;

    public GridView gridView;

    private View emptyView;
    public EditText keyInput;
    ImageButton clearButton;
    /**
     * null until setupViews and again after clearListener; every use in this view checks for null
     * first.
     */
    CitySelectionListener listener;

    private CityListAdapter adapter;

    public CityManagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CityManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityManagerView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setupViews(CitySelectionListener listener) {
        this.listener = listener;

        mainGridLayout = (FrameLayout) findViewById(R.id.act_find_city_layout_main_grid);
        lineView = findViewById(R.id.act_find_city_line);
        gridView = (GridView) findViewById(R.id.act_find_city_grid);
        keyInput = (EditText) findViewById(R.id.act_find_city_key);
        keyInput.addTextChangedListener(this);
        keyInput.setOnFocusChangeListener(new CityManagerFocusListener(this));
        clearButton = (ImageButton) findViewById(R.id.act_find_city_ok);
        clearButton.setVisibility(View.GONE);

        emptyView = findViewById(R.id.act_find_city_empty_grid);
        gridView.setEmptyView(emptyView);

        clearButton.setOnClickListener(new CityManagerClearListener(this));
        gridView.setOnItemClickListener(new CityManagerItemClickListener(this));

        // The adapter is created last, after the grid it is attached to has been found.
        initAdapter();
    }

    /**
     * With an empty box, the last cell stands for automatic location: it broadcasts the change and
     * closes without reading an item. Otherwise, the level that WeatherImageHelper reports for the
     * posId decides. At level 0, or at levels 2 and 3, an empty box narrows the grid to the
     * place's children using the first 5 or 7 characters of its posId, while typed text selects
     * the place. Any other level selects at once. Selection passes name; narrowing shows
     * displayName.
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
                    // The posId must have at least 5 characters here, and at least 7 in the next
                    // case, or substring throws StringIndexOutOfBoundsException.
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

            if (listener != null) {
                listener.close();
            }
        }
    }

    private void initAdapter() {
        // The single adapter is filled with the defaults in four columns before the first draw.
        adapter = new CityListAdapter(getContext());
        gridView.setAdapter(adapter);

        refreshList(null, 4, false);
    }

    /**
     * The place name is written into the box with the watcher detached, so it does not start a
     * text search that would replace the narrowed grid. Reattaching the watcher lets later typing
     * filter again. hotTitle has no counterpart here.
     */
    private void searchByPosId(String strCityName, String strPosId) {
        String strQuery = "posID like '" + strPosId + "%'";
        refreshList(strQuery, 4, true);

        keyInput.removeTextChangedListener(this);
        keyInput.setText(strCityName);
        clearButton.setVisibility(View.VISIBLE);
        keyInput.addTextChangedListener(this);
    }

    private void refreshList(String strQuery, int columnNo, boolean showParent) {
        // This reads back the adapter attached to gridView, which is the adapter field. columnNo
        // doubles as the adapter type.
        CityListAdapter adapter = (CityListAdapter) gridView.getAdapter();
        gridView.setNumColumns(columnNo);
        if (strQuery == null) {
            adapter.setItems(CityProvider.getDefaultCities(getContext()));
        } else {
            adapter.setItems(CityProvider
                    .getCityList(getContext(), strQuery));
        }
        adapter.notifyDataSetChanged();
        adapter.setType(columnNo);
        adapter.setShowParent(showParent);
        gridView.setAdapter(adapter);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keyInput.getWindowToken(), 0);
        }
        // Dropping focus means the next tap on the box fires CityManagerFocusListener again.
        keyInput.clearFocus();
    }

    /**
     * An empty name does nothing and the view stays open. The literal "autolocationcity" also sets
     * the shared static refreshPending flag before it is stored with the flag true. Any other name
     * is stored with false. In both cases the view then closes through the listener.
     */
    private void selectCity(String strCityName, String strPosId) {
        if (!TextUtils.isEmpty(strCityName)) {
            if ("autolocationcity".equals(strCityName)) {
                WeatherAndCityDataManager.refreshPending  = true;
                WeatherAndCityDataManager.updateAutoLocation(getContext(), true, strCityName, strPosId);
            } else {
                WeatherAndCityDataManager.updateAutoLocation(getContext(), false, strCityName, strPosId);
            }

            if (listener != null) {
                listener.close();
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Uses the same column rules as ActivityFindCity, but escapeQuery doubles every kept
     * character, so the length tests count doubled lengths. One or two digits search phone_code
     * and area_code, and three or more search area_code alone. Any other non-letter start always
     * searches name, parent and root. For example, "ab" becomes "a%b%" and gives "pinyin like
     * 'a%b%%'", which matches any pinyin that starts with a and later has b.
     */
    public void afterTextChanged(Editable s) {
        String inputTextString = s.toString();
        String lowerInputTextString = inputTextString.toString().toLowerCase();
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

            // The clear button is shown exactly while the box holds something other than quotes.
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        // query is null only when the box is empty or holds only quotes; only then does the
        // four-column default grid return.
        if (query == null) {
            refreshList(query, 4, false);
        } else {
            refreshList(query, 1, false);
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

    public void clearListener() {
        // After this call, clicks and focus changes no longer reach the old listener, but a
        // selected city is still stored.
        listener = null;
    }

    public boolean clearInput() {
        // Returns false and changes nothing when the box is already empty.
        if (TextUtils.isEmpty(keyInput.getText())) {
            return false;
        }

        // Emptying the box runs afterTextChanged, which reloads the default grid before true is
        // returned.
        keyInput.setText(null);
        return true;
    }
}
