/*
 * Lookup table from Chinese rating words to numeric code strings, filled in the constructor; the
 * WeatherData reference is only stored.
 */
package com.miui.weather.model;

import java.util.HashMap;

class WeatherData$1 extends HashMap {
    final WeatherData weatherData;
    WeatherData$1(WeatherData weatherData) {
        this.weatherData = weatherData;
        put("暂缺", "0");
        put("适宜", "1");
        put("较适宜", "2");
        put("较不宜", "3");
        put("不宜", "4");
        put("极适宜", "5");
        put("中等", "6");
        put("最弱", "7");
        put("弱", "8");
        put("强", "9");
        put("很强", "10");
        put("凉", "11");
        put("舒适", "12");
        put("炎热", "13");
        put("热", "14");
        put("暖", "15");
        put("温凉", "16");
        put("气温较低", "17");
        put("冷", "18");
        put("寒冷", "19");
        put("较舒适", "20");
        // Putting "舒适" a second time replaces the earlier "12", so lookups of that word return
        // "21".
        put("舒适", "21");
        put("较不舒适", "22");
        put("很不舒适_晴", "23");
        put("很不舒适_阴", "24");
        put("不宜_雨", "25");
        put("不宜_沙尘", "26");
        put("不宜_雪", "27");
        put("基本适宜", "28");
        put("适宜_晴", "29");
        put("适宜_多云", "30");
        put("不太适宜", "31");
        put("很适宜", "32");
        put("不适宜", "33");
        put("一般", "34");
    }
}
