/*
 * BroadcastReceiver that drives weather refreshes. startUpdate schedules a repeating two-hour
 * alarm that sends an intent back to this receiver, and stopUpdate cancels it. onReceive branches
 * on the intent action and on network state. Online, checkAndUpdate either requests a location
 * first or reloads weather for every stored city, each throttled to once per two hours unless
 * forced. Location results come back through CityUpdateHandler, which reads and clears the
 * package-visible mContext and locationHelper fields.
 */
package com.miui.weather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.miui.weather.location.CityLocator;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.model.WeatherDataLoader;
import com.miui.weather.model.WeatherResult;
import com.miui.weather.util.CityDataHelper;
import com.xiaomi.common.library.thread.TaskExecutor;
import com.xiaomi.common.library.util.NetworkUtils;

import java.util.Calendar;
import java.util.List;

public class ServiceUpdateWeather extends BroadcastReceiver {
	 static final String LOGTAG = "MiHomeLog-GetLocation-ServiceUpdateWeather";
	 /**
	  * Set again on every onReceive and read by CityUpdateHandler and ShowNoNetworkToast.
	  */
	 Context mContext=null;
	 CityLocator locationHelper=null;
	 
     public static void startUpdate(Context context, boolean firstUpdate) {
     	 Log.i(LOGTAG, "startUpdate...");
     	 AlarmManager alarmMgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
         // 7,200,000 ms is two hours. It is both the alarm interval and the span of the throttles
         // below.
         int delay=7200000;	         
         // A trigger time of 0 on the elapsed-realtime clock is already past, so a first update
         // fires at once. Otherwise the first alarm fires two hours from now.
         long time= firstUpdate?0:SystemClock.elapsedRealtime()+delay;	         
         Intent intent=new Intent(context,ServiceUpdateWeather.class);
         // Request code 0 with the same explicit intent gives the PendingIntent that stopUpdate
         // rebuilds, which lets cancel match it. FLAG_CANCEL_CURRENT replaces an earlier one.
         PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME, time, delay, pendingIntent);
     }
     
     public static void stopUpdate(Context context) {
    	 Log.i(LOGTAG, "stopUpdate...");
    	 AlarmManager alarmMgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
         Intent intent=new Intent(context,ServiceUpdateWeather.class);
         // Rebuilds a PendingIntent that matches the scheduled one by intent, so
         // AlarmManager.cancel removes that alarm.
         PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         alarmMgr.cancel(pendingIntent);
     }
     
	@Override
	//check different action, trigger different service actions
	public void onReceive(Context context, Intent intent) {
		mContext=context;
		
		String action = intent.getAction();			
		 if ("com.miui.mihome2_CHANGE_WEATHER_FOR_TEST".equals(action)){
		     return;
		}
		
		if ("com.miui.mihome2_CHANGE_AUTO_LOC_CITY_FOR_TEST".equals(action)){
			// This test action starts a location request with the history check enabled, whatever
			// the network state.
			requestLocation(true);
			return;
		}
		
		// Online, a manual refresh skips the throttles. Any other action, including the alarm
		// intent that carries none, goes through them.
		if (NetworkUtils.isNetworkConnected(mContext)) {	
			if ( "com.miui.mihome2_MANUAL_REFRESH_WEATHER".equals(action)){
				Log.i(LOGTAG, "==== ServiceUpdateWeather onReceive  force update ...");
				checkAndUpdate(intent, true);
			}else{
				Log.i(LOGTAG, "==== ServiceUpdateWeather onReceive  check time gap update...");
				checkAndUpdate(intent, false);
			}
		}else{
			// Offline, only a manual refresh can show feedback. The toast appears only when the
			// first city has no cached forecast, and it is posted to the UI thread.
			if ( "com.miui.mihome2_MANUAL_REFRESH_WEATHER".equals(action)){
				List<CityInfo> cities = WeatherAndCityDataManager.getAllCities(mContext);
			 	if(cities.size()>0) {
			 		WeatherResult weatherResult=WeatherAndCityDataManager.getWeatherInfo(mContext, cities.get(0).cityCode, 1);
			 		if (weatherResult == null || weatherResult.forecastList == null || weatherResult.forecastList.size() == 0) {
	                    TaskExecutor.runOnUiThread(new ShowNoNetworkToast(this));
		 				}
			 	}
			 }
			 Log.i(LOGTAG, "==== ServiceUpdateWeather onReceive  no network available... do nothing...");
		}
	}
	
	private void checkAndUpdate(Intent inte , boolean forceFlag ){
		//判断是否需要定位
		if (WeatherAndCityDataManager.isAutoLocation(mContext)) {
			Log.i(LOGTAG, "==== ServiceUpdateWeather update  first upate location and update weather info ...");
			refreshLocation(forceFlag);
		} else {
			Log.i(LOGTAG, "==== ServiceUpdateWeather update  just update weather info ...");
			List<CityInfo> cities = WeatherAndCityDataManager.getAllCities(mContext);
			refreshWeatherInfo(cities, forceFlag);
		}
	}
	
	//执行定位操作
	private void refreshLocation(final boolean forceUpdate){
		Log.w(LOGTAG, "ServiceUpdateWeather   refreshLocation " + getCurrentTimeString());
		if (forceUpdate) {
			requestLocation(false);
			CityDataHelper.getInstance(mContext).updateGpsTime();
		}else{
			CityDataHelper weatherCache=CityDataHelper.getInstance(mContext);
			long lastLocationTime = weatherCache.getGpsUpdateTime();
	        long now = System.currentTimeMillis();
	        long deltaTime = now - lastLocationTime;
	        // Skips a new location request if the last one was under two hours ago. For example, a
	        // delta of 3,600,000 ms returns early. A negative delta from a clock set back counts
	        // as stale and triggers a request.
	        if ((deltaTime < 7200000L) && (deltaTime >= 0)) {
	            Log.e(LOGTAG, "==== ServiceUpdateWeather refreshLocation  too requently ...");
	            return;
	        } else {
	        	Log.i(LOGTAG, "==== ServiceUpdateWeather refreshLocation  requestLocation ...");
	            requestLocation(false);
	            weatherCache.updateGpsTime();
	        }
		}
	}
	
	
	// 天气信息更新， 如果不是强制刷新，那么一定要距离上次更新的时间比较长才行
	
	void refreshWeatherInfo(List<CityInfo> cities,boolean forceUpdate){
		
			// The update time is recorded right after the async loads start, not after they
			// finish.
			if (forceUpdate) {				
				updateCities(cities);
				CityDataHelper.getInstance(mContext).setWeatherUpdateTime();
			}else{
				  CityDataHelper weatherCache=CityDataHelper.getInstance(mContext);
				  
		          long lastUpdateTime = weatherCache.getWeatherUpdateTime();
		          long now = System.currentTimeMillis();
		          long deltaTime = now - lastUpdateTime;
		          // Within two hours, the first city's cached weather decides the outcome. With a
		          // forecast the refresh is skipped, and without one all cities are reloaded.
		          if ((deltaTime < 7200000L) && (deltaTime >= 0)) {
		        	  //在上次更新天气和这一次更新天气之间没有超过更新时间
		        	  WeatherResult weatherResult=WeatherAndCityDataManager.getFirstCityWeather(mContext, 5);
		        	  if (weatherResult != null && weatherResult.forecastList != null && weatherResult.forecastList.size() != 0) {
		        		  //已有天气数据，表示更新的太频繁
		        		  Log.e(LOGTAG, "==== ServiceUpdateWeather refreshWeatherInfo  too requently ...");
		        	  } else {
		        		  //没有天气数据，那么就直接更新吧
		        		  updateCities(cities);
		        		  weatherCache.setWeatherUpdateTime();
		        	 	}
		        	  return;
		          } else {
		        	  Log.e(LOGTAG, "==== ServiceUpdateWeather refreshWeatherInfo  ...");
		        	  updateCities(cities);
		        	  weatherCache.setWeatherUpdateTime();
		          }		
			}						
	}
	
	
	/**
	 * Starts one async load per city with a shared loader and returns before any load finishes. An
	 * empty list starts none.
	 */
	private void updateCities(List<CityInfo> cities){
		
		WeatherDataLoader weatherLoader=new WeatherDataLoader(mContext, new CityUpdateListener(this));
		for ( int i=0;i<cities.size();i++){
			weatherLoader.loadWeatherAsync(cities.get(i).cityCode, 1, true);
		}
		
	}
	
	/**
	 * Used only to build log messages.
	 */
	final String getCurrentTimeString() {
		return Calendar.getInstance().getTime().toLocaleString();
	}
	
	/**
	 * Stops any running locator first, so this receiver keeps at most one active. The new
	 * handler's 2002 message triggers the weather refresh.
	 */
	private void requestLocation(boolean should_check_received_history_location) {
		Log.w(LOGTAG, "ServiceUpdateWeather  requestLocation " + getCurrentTimeString());
		if (locationHelper != null) {
			locationHelper.stop();
			locationHelper = null;
		}
	
		CityUpdateHandler mCityUpdateHandler=new CityUpdateHandler(this); 
		locationHelper=CityLocator.create(mContext, mCityUpdateHandler, should_check_received_history_location);
	 }
	
	

}
