/*
 * Converts the server's comment-list JSON into a Pair of a rating summary and a list of
 * ResourceCommentItem. It also stores the same summary as strings in a Resource's extra metadata.
 * loadComments reads the file and passes the top-level object to parseStat and its comments array
 * to parseComments, which calls parseComment for each entry. readStatFromMeta and writeStatToMeta
 * use the same three keys as the JSON (commentCount, pointCount and score), so a stat written to
 * metadata reads back with the same values.
 */
package com.android.thememanager.comment;

import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser {
    /**
     * Every key is required: a missing one throws JSONException, and loadComments then returns
     * null for the whole file. String fields are trimmed.
     */
    private static ResourceCommentItem parseComment(JSONObject obj) throws JSONException
    {
        ResourceCommentItem comment = new ResourceCommentItem();
        comment.mId = obj.getString("commentId").trim();
        comment.productId = obj.getString("productId").trim();
        comment.userId = obj.getString("userId").trim();
        comment.userName = obj.getString("nickname").trim();
        comment.score = obj.getDouble("pointValue");
        comment.content = obj.getString("commentValue").trim();
        comment.versionName = obj.getString("versionName").trim();
        comment.updateTime = obj.getLong("updateTime");
        return comment;
    }

    private static List parseComments(JSONArray array) throws JSONException
    {
        // Null entries in the array are skipped, so the list can be shorter than the array.
        List list = new ArrayList();
        int size = array.length();
        for (int i = 0; i < size; i++)
            if (!array.isNull(i))
                list.add(parseComment(array.getJSONObject(i)));
        return list;
    }

    /**
     * Unlike parseComment, missing keys do not throw: the counts fall back to 0 and a missing
     * score becomes NaN through optDouble.
     */
    private static ResourceCommentItem.ResourceCommentStat parseStat(JSONObject obj)
    {
        ResourceCommentItem.ResourceCommentStat stat = new ResourceCommentItem.ResourceCommentStat();
        stat.mCommentCount = obj.optInt("commentCount");
        stat.mRatingCount = obj.optInt("pointCount");
        stat.mRate = (float)obj.optDouble("score");
        return stat;
    }

    public static ResourceCommentItem.ResourceCommentStat readStatFromMeta(Resource resource)
    {
        // Each key is parsed on its own, so a missing or non-numeric value only leaves that one
        // field at whatever a new stat holds.
        ResourceCommentItem.ResourceCommentStat stat = new ResourceCommentItem.ResourceCommentStat();
        try {
            stat.mCommentCount = Integer.parseInt(resource.getExtraMeta("commentCount"));
        } catch (Exception e) {
        }
        try {
            stat.mRatingCount = Integer.parseInt(resource.getExtraMeta("pointCount"));
        } catch (Exception e) {
        }
        try {
            stat.mRate = Float.parseFloat(resource.getExtraMeta("score"));
        } catch (Exception e) {
        }
        return stat;
    }

    public static void writeStatToMeta(ResourceCommentItem.ResourceCommentStat stats, Resource resource)
    {
        resource.putExtraMeta("commentCount", String.valueOf(stats.mCommentCount));
        resource.putExtraMeta("pointCount", String.valueOf(stats.mRatingCount));
        resource.putExtraMeta("score", String.valueOf(stats.mRate));
    }

    public static Pair loadComments(String filename)
    {
        // Stays null when the file cannot be read or the JSON lacks the expected shape.
        Pair result = null;
        try {
            JSONObject obj = JsonUtils.readJsonObject(new File(filename));
            ResourceCommentItem.ResourceCommentStat stats = parseStat(obj);
            List comments = parseComments(obj.getJSONArray("comments"));
            result = new Pair(stats, comments);
        } catch (Exception e) {
            Log.e("MiHomeLog-Theme", "Wron json fromat of comment list from server: " + e);
            e.printStackTrace();
        }
        return result;
    }
}
