/*
 * Holds one city's weather for a single day, filled in field by field by callers, and turns the
 * raw text it is given into display strings and numbers. setTemperature parses a temperature
 * string into tempLow/tempHigh and, when asked, stores the high through the shared CityDataHelper
 * instance. getTempDisplay formats that same stored text, and the date methods format dateMillis
 * with string resources. Freshness is judged from timestamp by isExpired, and parseDateTime turns
 * an updateTimeText string into epoch milliseconds.
 */
package com.miui.weather.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.miui.log.Logger;
import com.miui.mihome2.R;
import com.miui.weather.util.CityDataHelper;

import java.util.Calendar;
import java.util.HashMap;

public class WeatherData {

	private static String LOGTAG = WeatherData.class.getName();

	/**
	 * Marks a temperature that was never parsed; tempLow and tempHigh start at this value.
	 */
	public static int INVALID_TEMP = -999;

	public String cityId;
	public String city;
	public String weatherType;
	public String info;
	public String description;
	public String windText;
	public String humidityText;

	/**
	 * 格式2013-01-05 09:00
	 */
	public String updateTimeText;

	/**
	 * 当日日期的时间戳
	 */
	public long dateMillis;

	/**
	 * 该数据获取的时间戳
	 */
	public long timestamp;

	private String tempText;

	public int tempLow = INVALID_TEMP;

	public int tempHigh = INVALID_TEMP;

	public String weatherIcon;

	public String sunriseText;

	public String sunsetText;

	public WeatherSummary cityHelper;

	private CityDataHelper preferences;

    private Context mContext;

	public WeatherData(Context context) {
        mContext = context;
        cityHelper = new WeatherSummary();
        preferences = CityDataHelper.getInstance(mContext);
	}
	/**
	 * A record also counts as expired when timestamp lies in the future, so a clock set back makes
	 * it stale rather than valid for longer.
	 */
	public boolean isExpired() {
		// 结果仍然有效的最大时长，两小时
		long maxDuration = 2 * 3600 * 1000L;
		if (System.currentTimeMillis() - timestamp > maxDuration
				|| System.currentTimeMillis() < timestamp) {
			return true;
		}
		return false;
	}

	public String getDateTrendText() {
		return DateFormat.format(
				mContext.getResources().getString(
						R.string.format_date_trend_md), dateMillis + 1000)
				.toString();
	}

	public String getWeekText() {
		return DateFormat.format(
				mContext.getResources().getString(R.string.format_date_week),
				dateMillis + 1000).toString();
	}

	/**
	 * With a range such as "20℃~25℃", the tilde is at index 3, so "20" and "25" are parsed and the
	 * smaller becomes tempLow. A single value such as "低温:15℃" uses only the text after the colon,
	 * minus the last character, and sets only tempLow. A parse failure is printed and leaves the
	 * fields unchanged.
	 */
	public void setTemperature(String updateTemp, boolean saveTempHighTag) {
		tempText = updateTemp;
		if (!TextUtils.isEmpty(tempText)) {
			int tilde = tempText.indexOf("~");
			if (tilde < 0) {
				int colon = tempText.indexOf(":");
				try {
					tempLow = Integer.parseInt(tempText.substring(
							colon > -1 ? (colon + 1) : 0, tempText.length() - 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					int first = Integer.parseInt(tempText.substring(0, tilde - 1));
					int second = Integer.parseInt(tempText.substring(tilde + 1,
							tempText.length() - 1));
					tempLow = Math.min(first, second);
					tempHigh = Math.max(first, second);
				} catch (Exception e) {
					e.printStackTrace();
				}
                // Only the range branch reaches this save, and tempHigh may still hold a value
                // from an earlier call if this parse failed.
                if ((tempHigh != INVALID_TEMP) && saveTempHighTag) {
					Logger.info ( LOGTAG, "city ID is " + cityId
															+ ", tempHigh is " + tempHigh );
					preferences.saveTempHigh(cityId, tempHigh);
				}
			}
		}
	}

	/**
	 * The text "低温" is replaced by the localized label, then "℃" is removed and "°" is appended,
	 * so "15℃" becomes "15°"; empty input gives "".
	 */
	public String getTempDisplay() {
        String tempDisplay = "";
		if (!TextUtils.isEmpty(tempText)) {
			if (tempText.contains("低温")) {
                String mlowtemp = mContext.getString(R.string.act_weather_cycle_low_temp);
				tempDisplay = tempText.replace("低温", mlowtemp);
			} 
            else {
				tempDisplay = tempText;
			}
		}
		if (!TextUtils.isEmpty(tempDisplay)) {
            tempDisplay = tempDisplay.replaceAll("℃", "") + "°";
        }
		return tempDisplay;
	}

	public long getUpdateTimeMillis() {
		return parseDateTime(updateTimeText);
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm" with the month counted from 1; any other shape returns 0. If a
	 * number fails to parse, the calendar keeps the current time. Seconds and milliseconds are
	 * never cleared, so they come from the current time.
	 */
	public static long parseDateTime(String dateTimeText) {
		long timeMillis = 0;
		if (!TextUtils.isEmpty(dateTimeText)) {
			String[] array = dateTimeText.trim().split(" ");
			if (array != null && array.length == 2) {
				String[] dateArray = array[0].split("-");
				String[] timeArray = array[1].split(":");
				if (dateArray != null && timeArray != null && dateArray.length == 3
						&& timeArray.length == 2) {
					Calendar calendar = Calendar.getInstance();
					try {
						calendar.set(Integer.parseInt(dateArray[0]), Integer
								.parseInt(dateArray[1]) - 1, Integer
								.parseInt(dateArray[2]), Integer
								.parseInt(timeArray[0]), Integer
								.parseInt(timeArray[1]));
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
					timeMillis = calendar.getTimeInMillis();
				}
			}
		}
		return timeMillis;
	}

    private HashMap cityMap = new HashMap() {};

    private HashMap cityIndexMap = new HashMap() {};
}
