/*
 * Holds one weather report parsed from a JSON string. The weatherinfo object becomes a list of
 * key/value pairs, while the aqi and alert objects are kept as JSON and queried on demand. The
 * static parse method is the entry point: it sets the context that getDateMillis needs and returns
 * null when the text is empty or not valid JSON. The forecast text methods lazily split six days
 * of temp and weather entries into twelve half-day slots, cached in temperatures and weathers.
 * toJson writes a subset of keys back under weatherinfo, so parse can read its output again.
 */
package com.miui.weather.source;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo {
    public final static String LOG_TAG = WeatherInfo.class.getName();

    /////////////////////////////////////////////////////////////////
    // fields
    private Context context;

    /**
     * Pairs are kept in the order the JSON key iterator gave them. The list is null when the input
     * had no weatherinfo object, which hasWeatherInfo reports.
     */
    private ArrayList weatherInfo;
    private JSONObject aqiJson = null;
    private JSONObject alertJson = null;
    /**
     * Half-day caches filled on first use: slots 2i and 2i+1 come from day i's entry, for days 0
     * to 5.
     */
    private int[] temperatures;
    private String[] weathers;


    /**
     * Appended after every temperature number in the texts built here.
     */
    public static char tempUnit = 0x2103;

    /**
     * Keys that toJson copies out; any that are missing or empty in the report are skipped.
     */
    private static String[] indexKeys = {
        "旅游指数", "晾晒指数",
        "舒适度指数", "紫外线指数", "洗车指数",
        "穿衣指数", "晨练指数", "息斯敏过敏气象指数",
        "wind1", "fx", "fl"
    };

    public final static String[] weatherTypes = {
        // The position in this list is the weather type index
        "晴", "多云", "阴",			// 0 - 2
        "雾",						// 3
        "特大暴雨", "大暴雨", "暴雨", // 4-6
        "雷阵雨", "阵雨", "大雨", "中雨", "小雨", // 7-11
        "雨夹雪",					// 12
        "暴雪", "阵雪", "大雪", "中雪", "小雪",	// 13 - 17
        "强沙尘暴", "沙尘暴", "沙尘", "扬沙",		// 18-21
        "冰雹", "浮尘", "霾",					// 22-24
    };
    
    // Usage: WeatherInfo.parse(context, result);
    public static WeatherInfo parse(Context context,String result)
    {
        // Each call builds a fresh instance, so no field carries over from an earlier parse.
        WeatherInfo data = new WeatherInfo();
        data.context = context; // set context needed by inner function use
        if(! data.parseWeatherJson(result))
        {
            data = null;
        }
        return data;   
    } 
    
    private boolean parseWeatherJson(String json)
    {       
        boolean result = false;
        if (TextUtils.isEmpty(json)) {
            result = false;
        } else {
            try {
                weatherInfo = null;
                JSONObject jsonData = new JSONObject(json);
                if (jsonData.has("weatherinfo")){
                    JSONObject jsonWeather = jsonData.getJSONObject("weatherinfo");
                    weatherInfo = new ArrayList();
                    Iterator it = jsonWeather.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = jsonWeather.getString(key);
                        weatherInfo.add(new KeyValuePair(key, value));
                    }
                }

                if (jsonData.has("aqi")){
                    aqiJson = jsonData.getJSONObject("aqi");
                }

                if (jsonData.has("alert")) {
                    alertJson = jsonData.getJSONObject("alert");
                }

                // Valid JSON without weatherinfo, aqi or alert still succeeds; the missing parts
                // simply stay null.
                result = true;
            } catch (JSONException e){
                Log.e(LOG_TAG, "A JSONException is caught: " + e.toString());
                result = false;
            }
        }
        return result;
    }
    
    public String toJson() {
    	JSONObject json = new JSONObject();
    	for (int i = 0; i < indexKeys.length; i++) {
    		String k = indexKeys[i];
    		String v = getValue(k);
    		if (!TextUtils.isEmpty(v)) {
    			try {
    				json.put(k, v);
    			} catch (JSONException e) {}
    		}
    	}
    	
    	// Only non-empty index values are written, so a round trip through parse yields a report
    	// holding just those keys.
    	JSONObject o = new JSONObject();
    	try {
    		o.put("weatherinfo", json);
    	} catch (JSONException e) {}
    	return o.toString();
    }
        
    public long getDateMillis(){
        // Needs the context that parse sets; the date_y value is turned into a calendar by
        // WeatherUtils.
        return WeatherUtils.parseDateToCalendar(context, getDateY()).getTimeInMillis();
    }
    
    public String getCity() {
        return WeatherUtils.getValueByKey(weatherInfo, "city");
    }

    public String getCityId() {
        return WeatherUtils.getValueByKey(weatherInfo, "cityid");
    }

    public String getAqiValue(String key) {
        // Returns null when the report had no aqi object, the stored text when the key exists, and
        // an empty string when the key is absent or unreadable.
        String result = "";

        if (aqiJson == null) {
            return null;
        }

        try {
            if (aqiJson.has(key)) {
                result = aqiJson.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "A JSONException is caught: " + e.toString());
        }
        return result;
    }

    public boolean hasAqi() {
        return (aqiJson != null);
    }

    public boolean hasWeatherInfo() {
        return (weatherInfo != null);
    }

    public String getAlertData(int ix, String key) {
        String alertValue = "";
        // A negative index or a missing alert object gives null. An index past the end, a missing
        // key, or a data entry that is not JSON array text gives an empty string.
        if (alertJson == null || ix < 0) {
            return null;
        }
        try {
            // The data entry is read as text and reparsed on every call.
            JSONArray jsonArray = new JSONArray(alertJson.getString("data"));
            if (ix < jsonArray.length()) {
                JSONObject jsonObj = jsonArray.getJSONObject(ix);
                if (jsonObj.has(key)) {
                    alertValue = jsonObj.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alertValue;
    }

    public String getAlertValue(String key) {
        String alertlValue = "";
        if (alertJson == null) {
            return null;
        }
        try {
            if (alertJson.has(key)) {
                alertlValue = alertJson.getString(key);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alertlValue;
    }

    public int getAlertCount() {
        int count = 0;
        // Zero covers a missing alert object, a missing data entry, and data that does not parse
        // as an array.
        if (alertJson == null || !alertJson.has("data")) {
            return count;
        }

        try {
            JSONArray jsonArray = new JSONArray(alertJson.getString("data"));
            count = jsonArray.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    
    
    public String getWeatherText(int forecastLevel){
        if(temperatures == null){
            temperatures = parseTemperatures();
            if(temperatures == null)
                return null;
        }
        
        if(weathers == null){
            weathers = parseWeathers();
            if(weathers == null)
                return null;
        }
        
        String weatherText;       
        // Each day has two slots. If slot 0 holds the higher temperature, a day's halves are at 2n
        // and 2n+1. Otherwise the pair is taken one slot earlier, 2n-1 and 2n, and level 0 uses
        // slot 0 alone. For level 2 that means slots 4 and 5 in the first case and 3 and 4 in the
        // second. The same comparison of slots 0 and 1 decides this for every level.
        int diurnalIndex = forecastLevel * 2;
        if(temperatures[0] > temperatures[1]){    //swap
            weatherText = mergeWeather(weathers[diurnalIndex], weathers[diurnalIndex+1]);
        }
        else if(forecastLevel == 0){
            weatherText = weathers[0];
        }
        else{
            weatherText = mergeWeather(weathers[diurnalIndex-1], weathers[diurnalIndex]);
        }
        return weatherText;
    }
    
    public String getTemperatureText(int forecastLevel){
        if(temperatures == null){
            temperatures = parseTemperatures();
            if(temperatures == null)
                return null;
        }
        
        String tempText;
        StringBuilder tempBuilder = new StringBuilder();
        int diurnalIndex = forecastLevel * 2;
        // Uses the same slot-0 test as getWeatherText and puts the second slot of the pair first.
        // With temperatures {20, 12, ...}, level 0 gives 12, tempUnit, ~, 20, tempUnit. When slot
        // 0 is not higher, level 0 shows only slot 0 after the 低温 label.
        if(temperatures[0] > temperatures[1])   // swap
            tempText = tempBuilder.append(temperatures[diurnalIndex+1]).append(tempUnit)
                    .append("~").append(temperatures[diurnalIndex]).append(tempUnit).toString();
        else
            tempText = forecastLevel == 0? tempBuilder.append("低温:").append(temperatures[0]).append(tempUnit).toString()
                        :tempBuilder.append(temperatures[diurnalIndex]).append(tempUnit)
                        .append("~").append(temperatures[diurnalIndex-1]).append(tempUnit).toString();        
        return tempText;
    }
    
    private String mergeWeather(String fristWeather, String secondWeather){
        String mergedText;
        // Equal halves, including two nulls, collapse to one. Different halves are joined with 转
        // between them, so A and B give A转B.
        if(!TextUtils.equals(fristWeather, secondWeather))
            mergedText = fristWeather +"转"+ secondWeather;
        else
            mergedText = fristWeather;
        return mergedText;
    }
  
    
    private String[] parseWeathers(){
        String[] weatherStrings = new String[12];
        String weatherText;
 
        for(int i = 0; i< 6; i++){
            weatherText = WeatherUtils.getIndexedValue(weatherInfo, "weather", i);
            if(!TextUtils.isEmpty(weatherText)){
                // The text is split only when 转 appears after the first character. With no
                // separator, or one at position 0, both halves get the whole text, and an empty
                // day leaves both of its slots null.
                int separatorIndex = weatherText.indexOf("转");
                if(separatorIndex > 0){
                    weatherStrings[i*2] = weatherText.substring(0, separatorIndex);
                    weatherStrings[i*2+1] = weatherText.substring(separatorIndex+1);
                } else {
                    weatherStrings[i*2] = weatherText;
                    weatherStrings[i*2+1] = weatherText;
                }
            }
        }
        return weatherStrings;
    }
    
    private int[] parseTemperatures(){
        int[] tempValues = new int[12];
        int[] tempArrays;
        String tempText;
        for(int i = 0; i < 6; i++){
            tempText = WeatherUtils.getIndexedValue(weatherInfo, "temp", i);
            // Each day's temp text yields two integers from parseTemperatureRange, which fill that
            // day's two slots in the order returned.
            tempArrays = WeatherUtils.parseTemperatureRange(tempText);
            tempValues[i*2] = tempArrays[0];
            tempValues[i*2+1] = tempArrays[1];
        }
        return tempValues;
    }
    
    public int getWeatherType(int days){
        String weatherText = getWeatherText(days);
        // Maps the merged text for that level through WeatherUtils, so a null from getWeatherText
        // is passed straight on.
        return WeatherUtils.getWeatherTypeIndex(weatherText);
    }
    
    public String getWind(int index){
        return WeatherUtils.getIndexedValue(weatherInfo, "wind", index);
    }

    public String getSktqText() {
        String result = WeatherUtils.getValueByKey(weatherInfo, "sktq");
        if (!TextUtils.isEmpty(result)) {
            // The unit is appended only to a non-empty value, so a missing reading is returned as
            // the lookup gave it.
            result += tempUnit;
        }        
        return result;
    }
    
    public String getHumidity(){
        return WeatherUtils.getValueByKey(weatherInfo,"SD");
    }

    public String getValue(String key){
        return WeatherUtils.getValueByKey(weatherInfo,key);
    }
    
    private String getPubTime() {
        return  WeatherUtils.getValueByKey(weatherInfo, "pubtime");
    }

    private String getDateY(){
        return WeatherUtils.getValueByKey(weatherInfo, "date_y");
    }
    
    public String getPublishTime(){
        String t = getPubTime();
        // A missing or whitespace-only time becomes null; any other time is returned trimmed.
        return (t == null || TextUtils.isEmpty(t.trim()))? null : t.trim(); 
    }

    /**
     * weatherText must not be null. The 转 cut runs first, then the 到 cut on what remains, so A到B转C
     * becomes A到B and then B. A separator at position 0 is left in place.
     */
    public static String normalizeWeatherText(String weatherText) {
        String w = weatherText;

        // keep only the part before "转" if exists
        int index = w.indexOf("转");
        if (index > 0)
            w = w.substring(0, index);

        // keep only the part after "到" if exists
        index = w.indexOf("到");
        if (index > 0)
            w = w.substring(index + 1);

        return w;
    }
}
