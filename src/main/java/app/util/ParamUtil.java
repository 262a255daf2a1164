/*
 * Tells whether a file is an image of an allowed MIME type. It reads only the file header with
 * BitmapFactory and matches the reported type against a fixed list.
 */
package app.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ParamUtil {
    /**
     * 允许的图片 MIME 类型
     */
    public static final String[] imageMimeTypes = new
            String[]{
        };

    /**
     * 判断文件的 MIME 类型是否在允许的列表中
     */
    public static boolean isImageFile(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill outMimeType and the size fields without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // If the file is missing or cannot be decoded, outMimeType stays null, and
        // TextUtils.equals then matches no non-null entry.
        for (String mimeType : imageMimeTypes) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }
}
