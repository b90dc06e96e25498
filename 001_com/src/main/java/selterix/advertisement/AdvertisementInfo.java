/*
 * Holds one ad description parsed from the server's JSON reply. parse requires an errcode of 0 and
 * then reads each field with a default, so missing fields become 0 or an empty string.
 */
package selterix.advertisement;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementInfo {

	public int activityId;

	public String activityContent;

	public String activityTitle;

	public String activityText;

	public int activityType;

	public int activityState = 0;

	/**
	 * Returns null for empty input, malformed JSON, a missing errcode (getInt throws
	 * JSONException) or a nonzero errcode. For example, {"errcode":0} yields an object with state
	 * and type 0, which AdUtils then declines to show.
	 */
	public static AdvertisementInfo parse(String json) {
		AdvertisementInfo info = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null) {
					int err = jsonObject.getInt("errcode");
					if (err == 0) {
						info = new AdvertisementInfo();
						info.activityState = jsonObject.optInt("activityState",
								0);
						info.activityId = jsonObject.optInt("activityId", 0);
						info.activityTitle = jsonObject
								.optString("activityTitle");
						info.activityText = jsonObject
								.optString("activityText");
						info.activityContent = jsonObject
								.optString("activityContent");
						info.activityType = jsonObject
								.optInt("activityType", 0);
					} else {
						Log.e("AdertisementInfo",
								"Failed to get new AdertisementInfo, the error code is "
										+ err);
					}
				}
			} catch (JSONException e) {
				Log.e("AdertisementInfo",
						"the json format is not expected ", e);
			}
		}
		return info;
	}

	@Override
	public String toString() {
		return "AdertisementInfo(mActivityState = " + activityState
				+ ", mActivityText = " + activityText
				+ ", mActivityContext = " + activityContent
				+ ", mActivityType = " + activityType + ")";
	}
}
