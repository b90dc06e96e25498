/*
 * Holds one parsed update answer: whether a newer build exists, its version code, download URL and
 * remark, and whether the request counted as done.
 */
package com.miui.mihome.versioncheck;

import com.miui.mihome.MiHomeLogger;
import com.miui.mihome.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
	final GrayUpdateChecker updateChecker;
	boolean hasNewUpdate;
	int toVersion;
	boolean requestDone;
	String downloadUrl;
	String remark;
	
	
	public UpdateInfo(GrayUpdateChecker updateChecker) {
		super();
		this.updateChecker = updateChecker;
		hasNewUpdate = false;
		// toVersion stays -1 when no update is offered, so no installed version code compares
		// below it.
		toVersion = -1;
		requestDone = false;
	}
	
	
	final void parseResponse(String response) {
		// An empty response changes nothing, so requestDone keeps its prior value, which is false
		// on a new instance.
		if (!StringUtils.isEmpty(response)) {
			requestDone = true;
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					int code = jsonObject.getInt("code");
					if (code == 0) {
						jsonObject = jsonObject.getJSONObject("data");
						hasNewUpdate = jsonObject.getBoolean("newUpdate");
						if (hasNewUpdate) {
							toVersion = jsonObject.getInt("toVersion");
							downloadUrl = jsonObject.getString("downloadUrl");
							// optString yields an empty string when remark is absent. A missing
							// toVersion or downloadUrl throws, and the request is then treated as
							// failed.
							remark = jsonObject.optString("remark");
						}
					} else {
						requestDone = false;
						MiHomeLogger.error("Failed to check gray update version url, the error code is " + code);
					}
				}
			} catch (JSONException e) {
				requestDone = false;
				MiHomeLogger.errorThrowable("the json format is not expected ", e);
			}
		}
	}
	
}
