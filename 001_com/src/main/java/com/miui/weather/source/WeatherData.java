/*
 * Turns a weather JSON response into a queryable snapshot: the weatherinfo object is flattened
 * into a list of KeyValue pairs, while aqi and alert stay as raw JSONObjects. Getters look values
 * up through WeatherUtils and reach numbered keys such as temp1 or weather1 by a zero-based day
 * offset. Temperature and description arrays are built on the first range query and then cached.
 */
package com.miui.weather.source;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherData {
    public static final String LOG_TAG = WeatherData.class.getName();
    /**
     * Null until parseJson finds weatherinfo; hasInfo reports which case holds.
     */
    private ArrayList infoList;
    
    /**
     * Both stay unparsed and are read on demand; each is null when the response lacks that
     * section.
     */
    private JSONObject aqiObject = null;
    private JSONObject alertObject = null;
    
    /**
     * Two slots per day for six days, built lazily by parseTempArray and kept for the object's
     * life.
     */
    private int[] temperatures;
    //value for weather type.
    private String[] weatherDescs;
    /**
     * Static, so changing it changes the unit appended by every instance.
     */
    public static char tempUnit = '℃';
    /**
     * Only these keys survive toJsonString.
     */
    private static String indexNames[] = {
    	"旅游指数",
    	"晾晒指数",
    	"舒适度指数",
    	"紫外线指数",
    	"洗车指数",
    	"穿衣指数",
    	"晨练指数",
    	"息斯敏过敏气象指数",
    	"wind1",
    	"fx",
    	"fl"
    };

    
    private Context context;
    
    public static final HashMap weatherCodes = new HashMap();
    
    static {
        weatherCodes.put("00", "晴");          //晴
        weatherCodes.put("01", "多云");        //多云
        weatherCodes.put("02", "阴");          //阴
        weatherCodes.put("03", "阵雨");        //阵雨
        weatherCodes.put("04", "雷阵雨");      //雷阵雨
        weatherCodes.put("05", "雷阵雨伴有冰雹"); //雷阵雨伴有冰雹
        weatherCodes.put("06", "雨夹雪");      //雨夹雪
        weatherCodes.put("07", "小雨");        //小雨
        weatherCodes.put("08", "中雨");        //中雨
        weatherCodes.put("09", "大雨");        //大雨
        weatherCodes.put("10", "暴雨");        //暴雨
        weatherCodes.put("11", "大暴雨");      //大暴雨
        weatherCodes.put("12", "特大暴雨");    //特大暴雨
        weatherCodes.put("13", "阵雪");        //阵雪
        weatherCodes.put("14", "小雪");        //小雪
        weatherCodes.put("15", "中雪");        //中雪
        weatherCodes.put("16", "大雪");        //大雪
        weatherCodes.put("17", "暴雪");        //暴雪
        weatherCodes.put("18", "雾");          //雾
        weatherCodes.put("19", "冻雨");        //冻雨
        weatherCodes.put("20", "沙尘暴");      //沙尘暴
        weatherCodes.put("21", "小到中雨");    //小到中雨
        weatherCodes.put("22", "中到大雨");    //中到大雨
        weatherCodes.put("23", "大到暴雨");    //大到暴雨
        weatherCodes.put("24", "暴雨到特大暴雨");  //暴雨到特大暴雨
        weatherCodes.put("25", "大暴雨到特大暴雨");  //大暴雨到特大暴雨
        weatherCodes.put("26", "小到中雪");    //小到中雪
        weatherCodes.put("27", "中到大雪");    //中到大雪
        weatherCodes.put("28", "大到暴雪");    //大到暴雪
        weatherCodes.put("29", "浮尘");        //浮尘
        weatherCodes.put("30", "扬沙");        //扬沙
        weatherCodes.put("31", "强沙尘暴");    //强沙尘暴
        weatherCodes.put("53", "霾");          //霾
        weatherCodes.put("99", "无");          //无
    }

    /**
     * getWeatherTypeIndex returns the first entry contained in a description, so longer names come
     * before names they contain, e.g. 特大暴雨 before 暴雨.
     */
    public static final String[] weatherTypes = {
    	"晴", "多云", "阴", "雾",
    	"特大暴雨", "大暴雨", "暴雨", "雷阵雨", "阵雨", "大雨", "中雨", "小雨", "雨夹雪",
    	"暴雪", "阵雪", "大雪", "中雪", "小雪",
    	"强沙尘暴", "沙尘暴", "沙尘", "扬沙", "冰雹", "浮尘", "霾",
    };

    /**
     * Returns null on empty or invalid JSON; a non-null result may still lack weatherinfo.
     */
    public static WeatherData create(Context context, String json) {
    	WeatherData object = new WeatherData();
        object.context = context;
        
        if (object.parseJson(json)) {
        	return object;
        }
        
		return null;
	}
	
    /**
     * Any valid JSON object succeeds, even one with no known section. infoList is cleared first so
     * a failed parse leaves no stale pairs, though a section that is not an object can fail after
     * earlier fields were set.
     */
    private boolean parseJson(String json) {
    	boolean success = false;
    	
        if (!TextUtils.isEmpty(json)) {
            try {
            	infoList = null;
                JSONObject object = new JSONObject(json);
                
                if (object.has("weatherinfo")) {
	                JSONObject temp = object.getJSONObject("weatherinfo");
	                
	                infoList = new ArrayList();
	                // Keys in a JSONObject are unique, so each key appears in at most one pair and
	                // lookups cannot hit duplicates.
	                Iterator iterator = temp.keys();
	                while(iterator.hasNext()) {
	                	String key = (String)iterator.next();
	                	String value = temp.getString(key);
	                	infoList.add(new KeyValue(key, value));
	                }
                }
                
                if (object.has("aqi")) {
                	aqiObject = object.getJSONObject("aqi");
                }
                
                if (object.has("alert")) {
                	alertObject = object.getJSONObject("alert");
                }

                success = true;
            } catch (JSONException e) {
                Log.e(LOG_TAG, "A JSONException is caught: " + e.toString());
            }
        }

        return success;
    }
    
    /**
     * Writes only non-empty indexNames values under weatherinfo, so parsing this output back drops
     * city, temperatures, aqi and alerts.
     */
    public String toJsonString() {
    	JSONObject temp = new JSONObject();
    	for (int i=0; i<indexNames.length; i++) {
    		String key = indexNames[i];
    		String value = getValue(key);
    		if (!TextUtils.isEmpty(value)) {
    			try {
					temp.put(key, value);
				} catch (JSONException e) {
				}
    		}
    	}
    	
    	JSONObject root = new JSONObject();
    	try {
    		root.put("weatherinfo", temp);
    	} catch (JSONException e) {
		}
    	
    	return root.toString();
    }
    
    /**
     * A missing or malformed date_y makes parseDate return the current time.
     */
    public long getDateMillis() {
    	Calendar calendar = WeatherUtils.parseDate(context, getDateY());
    	return calendar.getTimeInMillis();
    }

    public String getCity() {
        return WeatherUtils.getValueByKey(infoList, "city");
    }

    public String getCityId() {
        return WeatherUtils.getValueByKey(infoList, "cityid");
    }

    /**
     * Null when there is no aqi object; an empty string for a missing key or a read failure.
     */
    public String getAqiValue(String key) {
    	if (aqiObject == null) {
    		return null;
    	}
    	
    	try {
    		if (aqiObject.has(key)) {
	    		return aqiObject.getString(key);
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
		    Log.e(LOG_TAG, "A JSONException is caught: " + e.toString());
    	}
    	
    	return "";
    }
    
    public boolean hasAqi() {
    	return (aqiObject != null);
    }
    
    public boolean hasInfo() {
    	return (infoList != null);
    }
    
    /**
     * data is fetched as text and re-parsed as an array on each call; absent or unparsable data
     * counts as zero.
     */
    public int getAlertCount() {
    	if (alertObject != null && alertObject.has("data")) {
	    	try {
				JSONArray array = new JSONArray(alertObject.getString("data"));
				return array.length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return 0;
    }
    
    /**
     * Null without alerts or for a negative index; an empty string past the end, for a missing key
     * or on failure. The array is re-parsed per call, so reading several fields of one alert
     * parses it several times.
     */
    public String getAlertData(int index, String key) {
    	if (alertObject == null) {
    		return null;
    	} else if (index < 0) {
    		return null;
    	}
    	
    	try {
			JSONArray array = new JSONArray(alertObject.getString("data"));
	    	if (index >= array.length()) {
	    		return "";
	    	}
	    	
	    	JSONObject object = array.getJSONObject(index);
    		if (object.has(key)) {
    			return object.getString(key);
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return "";
    }
    
    /**
     * Same convention as getAqiValue: null without alerts, an empty string for a missing key.
     */
    public String getAlertValue(String key) {
    	if (alertObject == null) {
    		return null;
    	}
    	
    	try {
    		if (alertObject.has(key)) {
	    		return alertObject.getString(key);
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return "";
    }
    
    /**
     * Offset must be 0 to 5. When the first day's first temperature exceeds its second, day n
     * joins descriptions 2n and 2n+1; otherwise slots shift by one, offset 0 gives description 0
     * alone and day n joins 2n-1 with 2n. Example: temp1 20℃~10℃ gives 20 > 10, so offset 1 joins
     * the halves of weather2.
     */
    public String getTempRange(int offset) {
        if (temperatures == null) {
        	temperatures = parseTempArray();
        	if (temperatures == null) {
        		return null;
        	} 
        }

        if (weatherDescs == null) {
        	weatherDescs = parseWeatherArray();
        	if (weatherDescs == null) {
        		return null;
        	}
        }
        
        if (temperatures[0] > temperatures[1]) {
        	return joinRange(weatherDescs[offset*2], weatherDescs[offset*2+1]);
        } else {
        	if (offset == 0) {
        		return weatherDescs[0];
        	} else {
        		return joinRange(weatherDescs[offset*2-1], weatherDescs[offset*2]);
        	}
        }
    }

	/**
	 * Uses the same layout test as getTempRange; unshifted, day n prints its second value first,
	 * so temp1 20℃~10℃ at offset 0 gives 10℃~20℃.
	 */
	public String getTempRangeText(int offset) {
        if (temperatures == null) {
        	temperatures = parseTempArray();
        	if (temperatures == null) {
        		return null;
        	} 
        }
        
        int count = temperatures.length;
        for(int i= 0;i < count;i++){
        	Log.i(LOG_TAG, "offset = " + offset + ", mTempArray " + i +"  =  " + temperatures[i]);
        }
        
        if (temperatures[0] > temperatures[1]) {
        	StringBuilder builder = new StringBuilder();
        	return builder.append(temperatures[offset*2+1]).append(tempUnit).append("~")
        			.append(temperatures[offset*2]).append(tempUnit).toString();
        } else {
        	// Shifted offset 0 shows one value under the 低温 (low) label, e.g. 低温:10℃.
        	if (offset == 0) {
        		StringBuilder builder = new StringBuilder();
        		return builder.append("低温:").append(temperatures[0]).append(tempUnit).toString();
        	} else {
        		// Shifted days cross tempN boundaries: offset 1 prints temperatures[2], the first
        		// value of temp2, then temperatures[1], the second value of temp1.
        		StringBuilder builder = new StringBuilder();
        		return builder.append(temperatures[offset*2]).append(tempUnit).append("~")
        		.append(temperatures[offset*2-1]).append(tempUnit).toString();
        	}
        }
    }
    
    /**
     * Equal halves collapse: (晴, 晴) gives 晴, while (晴, 多云) gives 晴转多云.
     */
    private String joinRange(String a, String b) {
    	if (TextUtils.equals(a, b)) {
    		return a;
    	} else {
    		return a + "转" + b;
    	}
    }

    /**
     * Splits each weatherN at its first 转 into slots 2i and 2i+1; text without 转 fills both,
     * missing text leaves both null.
     */
    private String[] parseWeatherArray() {
    	int i;
    	
    	//Initialize the weather array
        String[] weathers = new String[12];

        for (i=0; i<6; i++) {
            String weather = WeatherUtils.getIndexedValue(infoList, "weather", i);
            if (!TextUtils.isEmpty(weather)) {
            	int index = weather.indexOf("转");
            	if (index > 0) {
            		weathers[i*2] = weather.substring(0, index);
            		weathers[i*2+1] = weather.substring(index + 1);
            	} else {
            		weathers[i*2] = weather;
            		weathers[i*2+1] = weather;
            	}
            }
        }
        
        return weathers;
    }
    
    /**
     * A missing or unparsable tempN yields zeros through parseRange, so the array is never null.
     */
    private int[] parseTempArray() {
        int i;
        
        //Initialize the temperature array
        int[] temperature = new int[12];

        for (i=0; i<6; i++) {
            String fValue = WeatherUtils.getIndexedValue(infoList, "temp", i);
            int[] range = WeatherUtils.parseRange(fValue);
            
            temperature[i*2] = range[0];
            temperature[i*2+1] = range[1];
        }
        
        return temperature;
    }
	
	/**
	 * A null or unmatched description gives 0.
	 */
	public int getWeatherIndex(int offset) {
		return WeatherUtils.getWeatherTypeIndex(getTempRange(offset));
	}
	
	public String getWind(int offset) {
		return WeatherUtils.getIndexedValue(infoList, "wind", offset);
	}
	
	/**
	 * The unit is appended only to a non-empty value.
	 */
	public String getRemark() {
		String remark = WeatherUtils.getValueByKey(infoList, "sktq");
		if (!TextUtils.isEmpty(remark)) {
			return remark + tempUnit;
		}
		
		return remark;
	}
	
	public String getHumidity() {
		return WeatherUtils.getValueByKey(infoList, "SD");
	}
	
    public String getValue(String tempKey) {
    	return WeatherUtils.getValueByKey(infoList, tempKey);
    }
    
    private String getRawPubTime() {
        return WeatherUtils.getValueByKey(infoList, "pubtime");
    }
    
    private String getDateY() {
        return WeatherUtils.getValueByKey(infoList, "date_y");
    }
	
    /**
     * Absent or whitespace-only pubtime becomes null.
     */
    public String getPubTime() {
        String raw = getRawPubTime();

        if (raw == null || TextUtils.isEmpty(raw.trim())) {
            return null;
        }
        
        return raw.trim();
    }

	/**
	 * Keeps the text before the first 转, then after the first 到: 小到中雨转阴 gives 小到中雨, then 中雨. A
	 * null argument throws.
	 */
	public static String simplifyWeather(String info) {
		String temp;
        
		int index = info.indexOf("转");
		if (index > 0) {
			temp = info.substring(0, index);
		} else {
			temp = info;
		}
		
		index = temp.indexOf("到");
		if (index > 0) {
			temp = temp.substring(index+1);
		}
		
		return temp;
	}
}
