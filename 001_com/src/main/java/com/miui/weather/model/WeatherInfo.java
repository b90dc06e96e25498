/*
 * Holds one day's weather for a city. Callers fill the public fields directly. parseTemperature
 * turns a temperature text into tempLow and tempHigh, and can save the high through the
 * WeatherCache fetched when the object is built. The date and temperature formatters read
 * localized patterns from the Context given to the constructor. The static parseTimeMillis turns
 * "yyyy-MM-dd HH:mm" text into epoch milliseconds and returns 0 when the text has another shape.
 */
package com.miui.weather.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.miui.mihome2.R;
import com.miui.weather.data.WeatherCache;

import java.util.Calendar;
import java.util.HashMap;

/*
 * 该类封装单天天气的结果信息
 */
public class WeatherInfo{
	/**
	 * Sentinel for "no temperature parsed". parseTemperature compares tempHigh with it before
	 * saving.
	 */
	public static int INVALID_VALUE = -999;
	
    private static String LOGTAG = "MiHomeLog-"+WeatherInfo.class.getName();
	
	private WeatherCache weatherCache=null;

    private String tempText;
    private Context mContext;
    
    public String description;
    public String info;
    public String pressure;
    public String wind;
    public String humidity;
    public String sunrise;
    public String sunset;
    public String cityId;
    public String cityName;

    public String publishTime;
    public String publishTimeText;
    public long dateSeconds;
    /**
     * Only the "~" range branch of parseTemperature sets tempHigh, so single-value text leaves it
     * at INVALID_VALUE.
     */
    public int tempHigh = INVALID_VALUE;
    public int tempLow = INVALID_VALUE;
    
    public long timestamp;
    public AqiData aqiData;

    public WeatherInfo(Context context) {
    	mContext = context;
    	aqiData = new AqiData();
    	weatherCache=WeatherCache.getInstance(mContext);
    }
    
    // 查看缓存的天气数据是否已过期
    public boolean isExpired() {
        // Data counts as expired once more than two hours (7,200,000 ms) have passed since
        // timestamp. It also counts as expired when timestamp lies ahead of the current clock.
        long validTime=System.currentTimeMillis() - timestamp;
        long temp=2*60*60*1000;
        return  validTime > temp||System.currentTimeMillis() < timestamp;
    }

    // 将日期转换成趋势显示的日期格式
    public String getTrendDate() {
        // DateFormat.format reads the long as milliseconds, so dateSeconds is used as a
        // millisecond value shifted by one second.
        return DateFormat.format(mContext.getResources().getString(R.string.format_date_trend_md), dateSeconds + 1000).toString();
    }

    public String getWeekDay() {
        return DateFormat.format(mContext.getResources().getString(R.string.format_date_week), dateSeconds + 1000).toString();
    }

    /**
     * Fields are not reset at the start, so a parse that fails keeps whatever values an earlier
     * call left.
     */
    public void parseTemperature(String temp , boolean saveToDb) {
        tempText = temp;

        if (!TextUtils.isEmpty(tempText)) {
            // Without "~" the text holds a single value. With "~" it is a range whose two ends
            // each carry a one-character unit.
            int i = tempText.indexOf("~");
            if (i < 0) {
                int j = tempText.indexOf(":");
                try {
                    // Takes the digits after an optional ':' and drops the last character. For
                    // example, "低温:5℃" has ':' at index 2, so substring(3, 4) gives "5" and
                    // tempLow becomes 5.
                    tempLow = Integer.parseInt(tempText.substring(j > -1 ? j + 1 : 0, tempText.length() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Each end drops its unit character. For "3℃~10℃", i is 2, so substring(0, 1)
                    // is "3" and substring(3, 5) is "10".
                    int low = Integer.parseInt(tempText.substring(0, i - 1));
                    int high = Integer.parseInt(tempText.substring(i + 1,  tempText.length() - 1));
                    // min and max keep a reversed range such as "10℃~3℃" as low 3 and high 10.
                    tempLow = Math.min(low, high);
                    tempHigh = Math.max(low, high);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //store only temp_high into db
                if(tempHigh != INVALID_VALUE&&saveToDb){
                	Log.e(LOGTAG, "city ID is "+cityId);
                    Log.e(LOGTAG, "tempHigh is "+tempHigh);
                	weatherCache.saveTempHigh(cityId, tempHigh);
                }
            }
        }
    }

    /**
     * Replaces the Chinese low-temperature label with the localized string, strips every ℃ and
     * appends one ° at the end. For example, "3℃~10℃" becomes "3~10°". Null or empty tempText
     * gives "".
     */
    public String getTemperatureText() {
        String temp = "";

        if (!TextUtils.isEmpty(tempText)) {
            if (tempText.contains("低温")) {
                String localizedLowTemp = mContext.getString(R.string.act_weather_cycle_low_temp);
                temp = tempText.replace("低温", localizedLowTemp);
            } else {
                temp = tempText;
            }
        }

        if (!TextUtils.isEmpty(temp)) {
            temp = temp.replaceAll("℃", "");
            temp += "°";
        }

        return temp;
    }

    public long getPublishTimeMillis() {
        return parseTimeMillis(publishTimeText);
    }

    // @param text format must be "yyyy-MM-dd HH:mm"
    public static long parseTimeMillis(String text) {
        long ret = 0L;
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
            String[] s = text.split(" ");
            if (s != null && s.length == 2) {
                String[] date = s[0].split("-");
                String[] time = s[1].split(":");
                if (date != null && time != null && date.length == 3 && time.length == 2) {
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
                                    Integer.parseInt(date[2]), Integer.parseInt(time[0]),
                                    Integer.parseInt(time[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ret = calendar.getTimeInMillis();
                }
            }
        }
        return ret;
    }

    private HashMap trendLabels = new TrendLabels(this);
    private HashMap weekLabels = new WeekLabels(this);
    
}
