/*
 * Static helpers that search KeyValue lists and parse the date, temperature-range and description
 * strings WeatherData reads.
 */
package com.miui.weather.source;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

class WeatherUtils {
	private WeatherUtils(){
	}
	
	/**
	 * Linear scan returning the first pair whose key matches; null for a null list or no match.
	 * Each item must be a KeyValue with a non-null key.
	 */
	public static String getValueByKey(ArrayList items, String key) {
		if (items != null) {
			int size = items.size();
			
			for (int i=0; i<size; i++) {
				KeyValue kv = (KeyValue)items.get(i);
				
				if (kv.key.equals(key)) {
					return kv.value;
				}
			}
			
			return null;
		}
		
		return null;
	}
	
	/**
	 * Zero-based index becomes a one-based suffix: ("temp", 0) reads temp1.
	 */
	public static String getIndexedValue(ArrayList items, String tempKey, int index) {
		return getValueByKey(items, tempKey + (index+1));
	}
	
	/**
	 * Expects digits before 年, 月 and 日; month is reduced by one because Calendar months start at
	 * 0. Any failure, including null input, returns the current time unchanged.
	 */
	public static Calendar parseDate(Context context, String dateString) {
		Calendar date = Calendar.getInstance();
		
		try {
			int year_index = dateString.indexOf("年");
			int month_index = dateString.indexOf("月");
			int day_index = dateString.indexOf("日");
			
			int year = Integer.parseInt(dateString.substring(0, year_index));
			int month = Integer.parseInt(dateString.substring(year_index+1, month_index)) - 1;
			int day = Integer.parseInt(dateString.substring(month_index+1, day_index));
			
			date.set(year, month, day);
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	public static int getWeatherTypeIndex(String weatherDesc) {
		if (weatherDesc != null) {
			final int count = WeatherData.weatherTypes.length;
			String simplifiedDesc = WeatherData.simplifyWeather(weatherDesc);
			
			for (int i=0; i<count; i++) {
				if (simplifiedDesc.indexOf(WeatherData.weatherTypes[i]) >= 0) {
					return i;
				}
			}
			
			return 0;
		}
		
		return 0;
	}
	
	/**
	 * Splits at the first ~, e.g. 20℃~10℃ into 20℃ and 10℃; null input, no ~ or a leading ~ gives
	 * null.
	 */
	public static String[] splitRange(String range) {
		if (range != null) {
			String[] parts;

			try {
				int index = range.indexOf("~");
				if (index > 0) {
					parts = new String[2];
					parts[0] = range.substring(0, index);
					parts[1] = range.substring(index+1);
					return parts;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Each half keeps its leading run of digits and minus signs, so 20℃ gives 20 and -5℃ gives -5;
	 * a half starting otherwise, or an unsplittable range, leaves 0.
	 */
	public static int[] parseRange(String range) {
		String[] values;
		int[] temp = new int[]{0, 0};
        
		values = splitRange(range);
		
		if (values != null && values.length == 2) {
			for (int i=0; i<values.length; i++) {
				int end = 0;
				final int count = values[i].length();
				
				// length of the leading numeric part
				for (int j=0; j<count; j++) {
					char c = values[i].charAt(j);
					
					if ((c>='0' && c<='9') || c=='-') {
						end ++;
					} else {
						break;
					}
				}
				
				try {
					temp[i] = Integer.parseInt(values[i].substring(0, end));
		        } catch (Exception e) {
				    e.printStackTrace();
		        }
			}
		}
		
		return temp;
	}
}
