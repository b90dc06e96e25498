/*
 * Holds one bug report's device, network and user details in a BugReportInfo and converts them to
 * and from a one-line JSON summary. create fills the details from Build, system properties, the
 * clock, the default locale and the TelephonyManager. loadSummary rebuilds a report from
 * summary.txt in the draft directory, and readSummaryFromZip does the same from inside a zip.
 * toString builds the JSON and save writes it to the summary path, so the keys in toString must
 * match the keys the two readers expect. The paths come from BugReportUtils and are only
 * meaningful after its init has set the root directory.
 */
package com.miui.bugreport.report;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BugReport {

	/**
	 * Index into REPORT_TYPES; toString saves it through typeName, so an out-of-range value is
	 * written as "suggestion".
	 */
	protected int mType;

	/**
	 * Zero means not set, which is how isStatusSet reads it; both factories start it at 0.
	 */
	protected int status;

	/**
	 * True when the report came from loadSummary, false when it came from create.
	 */
	protected boolean fromFile;
	/**
	 * Raw list that toString casts to ArrayList<File>, so only File objects may be put in it;
	 * while it is null, no "screenshot.list" key is written.
	 */
	protected ArrayList/* <file> */screenshots;

	/**
	 * initNetworkInfo uses this to reach the telephony service, so it must be non-null whenever
	 * device info is fetched.
	 */
	protected Activity mActivity;

	// miscellaneous bug report info
	protected BugReportInfo info;

	/**
	 * A name's position is the type index kept in mType and reportType; typeName and typeIndex
	 * fall back to index 7, so reordering changes saved names and unknown names load as
	 * "suggestion".
	 */
	public final static String[] REPORT_TYPES = { 
		"reboot", // 0:
		"power consuming", // 1:
		"call", // 2:
		"network", // 3:
		"force close", // 4：
		"data lost", // 5:
		"others", // 6:
		"suggestion"  //7:
	};

	/**
	 * With fetchDeviceInfo false, every info field keeps its Java default (null strings, zero
	 * ints) until loadSummary fills it.
	 */
	protected BugReport(Activity activity, boolean fetchDeviceInfo) {
		// miscellaneous bug report info
		mActivity = activity;
		info = new BugReportInfo();

		if (fetchDeviceInfo) {
			// Device info
			info.board = Build.BOARD;
			info.brand = Build.BRAND;
			info.buildId = Build.DISPLAY;
			info.buildType = Build.TYPE;
			info.buildCodename = Build.VERSION.CODENAME;
			info.device = Build.DEVICE;
			info.buildIncremental = Build.VERSION.INCREMENTAL;
			// SystemProperties.get returns the "" default for an unset property, so a missing
			// value is saved as an empty string rather than being dropped.
			info.socMaxFreq = SystemProperties.get("ro.soc.maxfreq", "");
			info.model = Build.MODEL;
			info.productName = Build.PRODUCT;
			info.release = Build.VERSION.RELEASE;
			info.serialNumber = SystemProperties.get("ro.serialno", "");

			// timestamp
			info.timestamp = BugReportUtils.formatTimestamp(activity, System.currentTimeMillis());

			info.uiLanguage = Locale.getDefault().toString();

			// Starting these as "" instead of null keeps both keys in the JSON, because
			// JSONObject.put with a null value removes the key and loadSummary's getString would
			// then fail.
			info.description = "";
			info.contact = "";

			// Runs last and relies on mActivity having been set at the top of the constructor.
			initNetworkInfo();
		}
	}

	/**
	 * Builds a fresh report with live device info; mType is stored as given and is only checked
	 * against REPORT_TYPES when saved.
	 */
	public static BugReport create(Activity activity, int mType) {
		BugReport bugReport = new BugReport(activity, true);
		bugReport.mType = mType;
		bugReport.fromFile = false;
		bugReport.status = 0;
		return bugReport;
	}
	
	/**
	 * Returns null if summary.txt is missing or empty, cannot be read, or lacks any required key,
	 * since getString and getInt throw JSONException. Only the first line is parsed.
	 */
	public static BugReport loadSummary(Activity activity) {
		BugReport bugReport = new BugReport(activity, false);
		bugReport.fromFile = true;
		bugReport.status = 0;

		// Resolves to the same file that save writes through getSummaryPath.
		File summaryFile = new File(BugReportUtils.getDraftDir() + File.separator + "summary.txt");

		if (summaryFile.exists()) {
			BufferedReader reader = null;

			try {
				reader = new BufferedReader(new FileReader(summaryFile));
				String summaryLine = reader.readLine();

				if (summaryLine != null) {
					JSONObject jSummary = new JSONObject(summaryLine);
					bugReport.info.board = jSummary.getString("ro.product.board");
					bugReport.info.brand = jSummary.getString("ro.product.brand");
					bugReport.info.buildId = jSummary.getString("ro.build.id");
					bugReport.info.buildType = jSummary.getString("ro.build.type");
					bugReport.info.buildCodename = jSummary.getString("ro.build.version.codename");
					bugReport.info.device = jSummary.getString("ro.product.device");
					bugReport.info.buildIncremental = jSummary
							.getString("ro.build.version.incremental");
					bugReport.info.socMaxFreq = jSummary.getString("ro.soc.maxfreq");
					bugReport.info.model = jSummary.getString("ro.product.model");
					bugReport.info.networkName = jSummary.getString("network.name");
					bugReport.info.networkType = jSummary.getInt("network.type");
					bugReport.info.phoneType = jSummary.getInt("phone.type");
					bugReport.info.productName = jSummary.getString("ro.product.name");
					bugReport.info.release = jSummary.getString("ro.build.version.release");
					bugReport.info.serialNumber = jSummary.getString("ro.serialno");
					bugReport.info.timestamp = jSummary.getString("timestamp");
					bugReport.info.uiLanguage = jSummary.getString("ui.language");
					bugReport.info.description = jSummary.getString("description");
					bugReport.info.contact = jSummary.getString("contact");

					// Unknown or renamed type names map to index 7.
					bugReport.info.reportType = BugReportUtils.typeIndex(jSummary.getString("type"));

					// The list is optional; without it screenshots stays null, so a later save
					// also leaves the key out.
					if (jSummary.has("screenshot.list")) {
						bugReport.screenshots = new ArrayList();
						JSONArray jArray = jSummary.getJSONArray("screenshot.list");
						for (int i = 0; i < jArray.length(); ++i) {
							File file = new File(jArray.getString(i));
							// Paths whose file was deleted or is now a directory are dropped
							// without notice.
							if (file.exists() && file.isFile()) {
								bugReport.screenshots.add(file);
							}
						}
					}

					// The type is parsed a second time so that mType, which toString writes back,
					// agrees with info.reportType.
					bugReport.mType = BugReportUtils.typeIndex(jSummary.getString("type"));

					return bugReport;
				}
			} catch (IOException e) {
			} catch (JSONException e) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return null;
	}

    /**
     * Read summary info from a bug report zip file to BugReportInfo
     *
     * @param fileName zip file name
     * @return info if it have summary.txt in zip file and summary data is correct, otherwise return null
     */
    public static BugReportInfo readSummaryFromZip(String fileName) {
        BufferedReader reader = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(new File(fileName));
            ZipEntry zipEntry = null;
            // Scans the entries in order and stops at the first one named exactly summary.txt at
            // the zip root.
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            do {
                zipEntry = zipEntries.nextElement();
                if (zipEntry.getName().equals("summary.txt")) {
                    break;
                }
            } while (zipEntries.hasMoreElements());

            if (zipEntry != null) {
                inputStream = zipFile.getInputStream(zipEntry);
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                // Reads only the first line, decoded as UTF-8; loadSummary's FileReader uses the
                // platform default charset instead.
                JSONObject jSummary = new JSONObject(reader.readLine());
                BugReportInfo bugReportInfo = new BugReportInfo();

                bugReportInfo.board = jSummary.getString("ro.product.board");
                bugReportInfo.brand = jSummary.getString("ro.product.brand");
                bugReportInfo.buildId = jSummary.getString("ro.build.id");
                bugReportInfo.buildType = jSummary.getString("ro.build.type");
                bugReportInfo.buildCodename = jSummary.getString("ro.build.version.codename");
                bugReportInfo.device = jSummary.getString("ro.product.device");
                bugReportInfo.buildIncremental = jSummary
                        .getString("ro.build.version.incremental");
                bugReportInfo.socMaxFreq = jSummary.getString("ro.soc.maxfreq");
                bugReportInfo.model = jSummary.getString("ro.product.model");
                bugReportInfo.networkName = jSummary.getString("network.name");
                bugReportInfo.networkType = jSummary.getInt("network.type");
                bugReportInfo.phoneType = jSummary.getInt("phone.type");
                bugReportInfo.productName = jSummary.getString("ro.product.name");
                bugReportInfo.release = jSummary.getString("ro.build.version.release");
                bugReportInfo.serialNumber = jSummary.getString("ro.serialno");
                bugReportInfo.timestamp = jSummary.getString("timestamp");
                bugReportInfo.uiLanguage = jSummary.getString("ui.language");
                bugReportInfo.description = jSummary.getString("description");
                bugReportInfo.contact = jSummary.getString("contact");

                // Unlike loadSummary, this does not read the screenshot list.
                bugReportInfo.reportType = BugReportUtils.typeIndex(jSummary.getString("type"));

                return bugReportInfo;
            }
        } catch (IOException e) {

        } catch (JSONException e) {

        } finally {
            // Closes reader, stream and zip in that order, and ignores each close failure so the
            // later closes still run.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

	public void setDescription(String desc) {
		info.description = desc;
	}
	
	public String getDescription() {
		return info.description;
	}
	
	public void setContact(String contact) {
		info.contact = contact;
	}
	
	public String getContact() {
		return info.contact;
	}
	
	/**
	 * Replaces any earlier summary with toString's JSON. IOExceptions are swallowed, so a failed
	 * write cannot be told apart from a successful one.
	 */
	public void save() {
		FileOutputStream bos = null;
		OutputStreamWriter writer = null;
		File summaryFile = new File(BugReportUtils.getSummaryPath());
		
		try {
			if (!summaryFile.exists()) {
				summaryFile.createNewFile();
			}
			
			bos = new FileOutputStream(summaryFile);
			// Uses the platform default charset.
			writer = new OutputStreamWriter(bos);
			writer.append(this.toString());
			writer.flush();
		} catch (IOException e) {
			
		} finally {
			
			// Closing the writer also closes bos; the second close that follows does no harm.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
				
			}
			
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public boolean isStatusSet() {
		return status != 0;
	}

	/**
	 * Stores the phone type and network type as TelephonyManager integer codes and the operator
	 * name as shown by the carrier.
	 */
	protected void initNetworkInfo() {
		TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		info.phoneType = tm.getPhoneType();
		info.networkType = tm.getNetworkType();
		info.networkName = tm.getNetworkOperatorName();
	}

	/**
	 * JSONObject.toString writes no line breaks and escapes any newline inside description or
	 * contact, so the whole summary fits on the one line that the readers parse.
	 */
	@Override 
	public String toString() {
		JSONObject jInfo = new JSONObject();

		try {
			jInfo.put("ro.product.board", info.board);
			jInfo.put("ro.product.brand", info.brand);
			jInfo.put("ro.build.id", info.buildId);
			jInfo.put("ro.build.type", info.buildType);
			jInfo.put("ro.build.version.codename", info.buildCodename);
			jInfo.put("ro.product.device", info.device);
			jInfo.put("ro.build.version.incremental", info.buildIncremental);
			jInfo.put("ro.soc.maxfreq", info.socMaxFreq);
			jInfo.put("ro.product.model", info.model);
			jInfo.put("network.name", info.networkName);
			jInfo.put("network.type", info.networkType);
			jInfo.put("phone.type", info.phoneType);
			jInfo.put("ro.product.name", info.productName);
			jInfo.put("ro.build.version.release", info.release);
			jInfo.put("ro.serialno", info.serialNumber);
			jInfo.put("timestamp", info.timestamp);
			jInfo.put("ui.language", info.uiLanguage);
			jInfo.put("description", info.description);
			jInfo.put("contact", info.contact);

			if (screenshots != null) {
				JSONArray jSsList = new JSONArray();
				
				for (File file : (ArrayList<File>)screenshots) {
					jSsList.put(file.getAbsolutePath());
				}
		
				jInfo.put("screenshot.list", jSsList);
			}
			
			// The type is saved by name, not by index.
			jInfo.put("type", BugReportUtils.typeName(mType));
		} catch (JSONException e) {
		}

		return jInfo.toString();
	}
}
