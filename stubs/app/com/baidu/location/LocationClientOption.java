/*
 * Holds location request settings with preset defaults; the copy constructor carries them across,
 * isSameOption compares them field by field, setLocationMode switches the GPS flag (and for
 * Device_Sensors raises priority to 3), and setCoorType accepts a coordinate type only if,
 * lowercased, it is gcj02, bd09 or bd09ll.
 */
package com.baidu.location;

/**
 * 参数设置
 * Stand-in for the Baidu location SDK, which can't be had here (README, 'Stand-ins'): the
 * SDK's own option class, as the first commit holds it, with its location modes.
 */
public final class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}
	
	public LocationClientOption(){
		
	}
	
	public LocationClientOption(LocationClientOption option){
		this.coordType = option.coordType;
		this.addrType = option.addrType;
		this.openGps = option.openGps;
		this.scanSpan = option.scanSpan;
		this.timeOut = option.timeOut;
		this.prodName = option.prodName;
		this.priority = option.priority;
		this.locationNotify = option.locationNotify;
		this.needDirection = option.needDirection;
		this.minDistance = option.minDistance;
		this.retryCount = option.retryCount;
		this.serviceName = option.serviceName;
		this.needCache = option.needCache;
		this.enableRealTime = option.enableRealTime;
		this.onceOnly = option.onceOnly;
		this.enableAutoUpdate = option.enableAutoUpdate;
		this.locationMode = option.locationMode;
	}
	
	protected String coordType = "gcj02";
	/**
	 * <code>addrType</code> 值：detail 或 all
	 */
	protected String addrType = "detail";
	protected boolean openGps = false;
	protected int scanSpan = 0;
	protected int timeOut = 12000;
	protected String prodName = "SDK2.0";
	protected int priority = 1;
	protected boolean locationNotify = false;
	protected boolean needCache = true;
	protected boolean enableDebug = false;
	protected boolean needDirection = false;
	protected float minDistance = 500;
	protected int retryCount = 3;
	protected String serviceName = "com.baidu.location.service_v2.9";
	protected boolean enableRealTime = false;
	protected boolean onceOnly = false;
	protected boolean enableAutoUpdate = false;
	protected LocationMode locationMode;
	
	public LocationMode getLocationMode(){
		return locationMode;
	}
	
	protected boolean isNeedCache(){
		return needCache;
	}
	
	/**
	 * 设置定位模式，并据此设置 GPS 开关与优先级
	 * LocationMode.Hight_Accuracy
	 * Battery_Saving
	 * Device_Sensors
	 * @param mode 位置模式
	 */
	public void setLocationMode(LocationMode mode){
		switch(mode){
		case Hight_Accuracy:
			openGps = true;
			break;
		case Battery_Saving:
			openGps = false;
			break;
		case Device_Sensors:
			priority = 3;
			openGps = true;
			break;
		default:
			throw new IllegalArgumentException("Illegal this mode : " + mode);
		}
		this.locationMode = mode;
	}
	
	public boolean isSameOption(LocationClientOption option){
		if (   coordType.equals(option.coordType)
			&& addrType.equals(option.addrType)
			&& openGps == option.openGps
			&& scanSpan == option.scanSpan
			&& timeOut == option.timeOut
			&& prodName.equals(option.prodName)
			&& locationNotify == option.locationNotify
			&& priority == option.priority
			&& retryCount == option.retryCount
			&& needDirection == option.needDirection
			&& minDistance == option.minDistance
			&& needCache == option.needCache
			&& enableRealTime == option.enableRealTime
			&& onceOnly == option.onceOnly
			&& enableAutoUpdate == option.enableAutoUpdate
			&& locationMode == option.locationMode)
			return true;
		
		return false;
	}
	
	/**
	 * 为 true 时地址类型设为 all，优先级重置为 1；为 false 时不做改动
	 */
	public void setNeedAllAddress(boolean needAll){
		if (needAll) {
			addrType = "all";
			priority = 1;
		}
	}
	
	public void setCoorType(String type){
		String tmp = type.toLowerCase();
		if (tmp.equals("gcj02") || tmp.equals("bd09") || tmp.equals("bd09ll"))
			coordType = tmp;
	}
	
}
