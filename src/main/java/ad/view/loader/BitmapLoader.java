/*
 * Decodes the logo drawable from the app's resources. It returns null when AppContext has no
 * context, so callers must handle a null bitmap.
 */
package ad.view.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ss.dbyly.mi.R;

import app.location.util.AppContext;

public class BitmapLoader {
    public static Bitmap loadLogoBitmap() {
        Bitmap bitmap = null;
        if (AppContext.getContext() != null) {
            bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.x7b);
        }
        return bitmap;
    }

}
