/*
 * Plain holder for one report's fields, each matching one summary JSON key, except reportType,
 * which holds an index into BugReport.REPORT_TYPES.
 */
package com.miui.bugreport.report;

public class BugReportInfo {
	// report type index
	public int reportType;
	
	// Device info
	public String board;
	public String brand;
	public String buildId;
	public String buildType;
	public String buildCodename;
	public String device;
	public String buildIncremental;
	public String socMaxFreq;
	public String model;
	public String productName;
	public String release;
	public String serialNumber;

	// timestamp
	public String timestamp;

	public String uiLanguage;

	public String description;

	// Network info
	public String networkName;
	/**
	 * TelephonyManager type codes, saved as JSON integers.
	 */
	public int networkType;
	public int phoneType;

	public String contact;
}
