/*
 * Full-screen city picker. A grid first shows the default cities in four columns. Each edit of the
 * search box builds a LIKE filter, and CityProvider turns it into a one-column result list. The
 * activity is the box's own TextWatcher and leaves clear, touch and item-click handling to small
 * FindCity listener classes, which read its package-visible fields and call its final methods.
 * Clicking a higher-level place narrows the grid to that place's children through searchByPosId.
 * Clicking a selectable city stores it through WeatherAndCityDataManager and finishes the
 * activity.
 */
package com.miui.weather.city;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.miui.weather.util.CityProvider;
import com.miui.weather.model.WeatherAndCityDataManager;

public class ActivityFindCity extends com.actionbarsherlock.app.SherlockActivity implements TextWatcher {
    /**
     * keyInput, clearButton and hotTitle are package-visible because the FindCity listener classes
     * read and change them directly.
     */
    EditText keyInput;
    private GridView gridView;
    ImageButton clearButton;
    TextView hotTitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for a 32-bit RGBA window surface before the layout is inflated.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.weather_find_city);

        // init must run before setupListeners, because the listeners are attached to views that
        // init looks up.
        init();
        setupListeners();

        // Enabling the home button makes the action-bar icon deliver android.R.id.home, which
        // onOptionsItemSelected maps to back.
        com.actionbarsherlock.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
        }
    }

    /**
     * Back works in two steps. A non-empty box is cleared first, and afterTextChanged then
     * restores the default grid. Only a press with an empty box closes the activity.
     */
    public void onBackPressed() {
        if (TextUtils.isEmpty(keyInput.getText())) {
            super.onBackPressed();
        } else {
            keyInput.setText(null);
        }
    }

    protected void onResume() {
        super.onResume();

        // Every return to the foreground drops any earlier search and shows the default cities
        // again.
        resetSearch();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home follows the same two-step back rule, so it clears a search before it
                // leaves.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        gridView = (GridView) findViewById(R.id.act_find_city_grid);
        keyInput = (EditText) findViewById(R.id.act_find_city_key);
        keyInput.addTextChangedListener(this);
        hotTitle = (TextView) findViewById(R.id.act_find_city_hot_title);
        clearButton = (ImageButton) findViewById(R.id.act_find_city_ok);
        clearButton.setVisibility(View.GONE);

        CityListAdapter adapter = new CityListAdapter(this);
        gridView.setAdapter(adapter);

        View emptyView = findViewById(R.id.act_find_city_empty);
        gridView.setEmptyView(emptyView);
    }

    private void setupListeners() {
        clearButton.setOnClickListener(new FindCityClearListener(this));
        gridView.setOnTouchListener(new FindCityTouchListener(this));
        gridView.setOnItemClickListener(new FindCityItemClickListener(this));
    }

    private void resetSearch() {
        // Clearing the box below also runs afterTextChanged, which loads the same four-column
        // defaults again.
        refreshList(null, 4, false);
        if (keyInput != null) {
            keyInput.setText(null);
        }
    }

    /**
     * Narrows the grid to entries whose posID starts with the prefix: prefix P gives "posID like
     * 'P%'" in four columns with showParent set. The watcher is detached while the place name is
     * written into the box, so that text does not start a name search that would replace the
     * narrowed grid. It is reattached afterwards so that later typing filters again.
     */
    final void searchByPosId(String strCityName, String strPosId) {
        String strQuery = "posID like '" + strPosId + "%'";
        refreshList(strQuery, 4, true);

        keyInput.removeTextChangedListener(this);
        keyInput.setText(strCityName);
        clearButton.setVisibility(View.VISIBLE);
        hotTitle.setVisibility(View.GONE);
        keyInput.addTextChangedListener(this);
    }

    /**
     * A null query loads CityProvider's default cities; otherwise the matches of the query are
     * loaded. columnNo is also passed to the adapter as its type, so 4 gives centred cells and 1
     * gives row-style cells. Setting the adapter on the grid again makes it rebuild its cells with
     * the new column count.
     */
    private void refreshList(String strQuery, int columnNo, boolean showParent) {
        CityListAdapter adapter = (CityListAdapter) gridView.getAdapter();
        gridView.setNumColumns(columnNo);
        if (strQuery == null) {
            adapter.setItems(CityProvider.getDefaultCities(this));
        } else {
            adapter.setItems(CityProvider
                    .getCityList(this, strQuery));
        }
        adapter.notifyDataSetChanged();
        adapter.setType(columnNo);
        adapter.setShowParent(showParent);
        gridView.setAdapter(adapter);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Called on every touch-down in the grid through FindCityTouchListener.
            imm.hideSoftInputFromWindow(keyInput.getWindowToken(), 0);
        }
    }

    /**
     * An empty name is ignored and the activity stays open. The literal "autolocationcity" is
     * stored with the flag true and any other name with false, and then the activity finishes.
     */
    final void selectCity(String strCityName, String strPosId) {
        if (!TextUtils.isEmpty(strCityName)) {
            if ("autolocationcity".equals(strCityName)) {
                WeatherAndCityDataManager.updateAutoLocation(ActivityFindCity.this, true, strCityName, strPosId);
            } else {
                WeatherAndCityDataManager.updateAutoLocation(this, false, strCityName, strPosId);
            }

            finish();
        }
    }

    /**
     * Chooses a column from the first character of the lower-cased, quote-stripped text, but
     * embeds the text in the case it was typed. A digit start searches phone_code and area_code
     * for 2 to 4 characters and area_code alone above 4. A single digit gives no query. A letter
     * a–z searches pinyin by prefix. Any other first character searches name as a substring, and
     * from two characters on it also searches parent and root by prefix. For example, "Ab" gives
     * "pinyin like 'Ab%'" and "1234567" gives "area_code like '1234567%'".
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

            // Any text shows the clear button and hides hotTitle; an empty box reverses both.
            clearButton.setVisibility(View.VISIBLE);
            hotTitle.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.GONE);
            hotTitle.setVisibility(View.VISIBLE);
        }

        // A null query, which covers an empty box and a lone digit, shows the four-column
        // defaults; any query shows a single column.
        if (query == null) {
            refreshList(query, 4, false);
        } else {
            refreshList(query, 1, false);
        }
    }

    // Strips single quotes so the input can be embedded in a quoted LIKE pattern.
    private String escapeQuery(String inputTextString) {
        StringBuilder inputText = new StringBuilder();
        // For example, "it's" becomes "its", so the value can never close the quoted pattern
        // early.
        for (int i = 0; i < inputTextString.length(); i++) {
            if (inputTextString.charAt(i) != '\'') {
                inputText.append(inputTextString.charAt(i));
            }
        }
        return inputText.toString();
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
