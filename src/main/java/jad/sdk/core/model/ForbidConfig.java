/*
 * Pairs a media id with a comma-separated string of tag ids, parsed from and written to the keys
 * "mId" and "tagId", and splits that string into a list on request.
 */
package jad.sdk.core.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForbidConfig {
  public int mediaId;
  public String tagId;

  public static ForbidConfig fromJson(JSONObject json) {
    if (json == null) return null;

    ForbidConfig forbidConfig = new ForbidConfig();
    // A missing "mId" becomes 0 and a missing "tagId" an empty string, for which getTagIdList
    // returns null.
    forbidConfig.setMediaId(json.optInt("mId"));
    forbidConfig.setTagId(json.optString("tagId"));
    return forbidConfig;
  }

  public int getMediaId() {
    return mediaId;
  }

  public void setMediaId(int mediaId) {
    this.mediaId = mediaId;
  }

  public void setTagId(String tagId) {
    this.tagId = tagId;
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      result.putOpt("mId", mediaId);
      result.putOpt("tagId", tagId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  // Splits the comma-separated tag ids; null when none are set.
  public List<String> getTagIdList() {
    String tagIds = getTagId();
    if (TextUtils.isEmpty(tagIds)) {
      return null;
    }
    List<String> tagIdList = new ArrayList<>();
    // Pieces are not trimmed, and split drops trailing empty pieces: "a, b," gives ["a", " b"].
    tagIdList.addAll(Arrays.asList(tagIds.split(",")));
    return tagIdList;
  }

  public String getTagId() {
    return tagId;
  }

  @Override
  public String toString() {
    return "ForbidConfig{" +
        "mId=" + mediaId +
        ", tagId=" + tagId +
        '}';
  }
}
