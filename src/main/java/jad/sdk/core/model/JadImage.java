/*
 * Holds an image id and URL parsed from the keys "id" and "url"; either becomes an empty string
 * when missing, and a null object gives a null image.
 */
package jad.sdk.core.model;

import org.json.JSONObject;

public class JadImage {
  public String imageId;
  public String imageUrl;

  public static JadImage fromJson(JSONObject json) {
    if (json == null) return null;

    JadImage image = new JadImage();
    image.setImageId(json.optString("id"));
    image.setImageUrl(json.optString("url"));

    return image;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setImageId(String imageId) {
    this.imageId = imageId;
  }

  @Override
  public String toString() {
    return "JADImage{" +
        "id='" + imageId + '\'' +
        ", url='" + imageUrl + '\'' +
        '}';
  }
}
