/*
 * Builds a provider URI from the request type, for some types suffixed with an id, and reads one
 * string column from the first row of the result.
 */
package app.ouid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class ProviderQuery {
    public Context appContext;

    public ProviderQuery(Context context) {
        this.appContext = context;
    }

    public String queryValue(int type, String specialId) {
        Uri uri = null;
        String str = null;
        // Types 0 and 4 use fixed URIs, while 1 and 2 append specialId; any other type leaves uri
        // null and it is passed to query as is.
        if (type == 0) {
            uri = Uri.parse(AdLogger.decode(new byte[0], 225));
        } else if (type == 1) {
            uri = Uri.parse(AdLogger.decode(new byte[0], 33) + specialId);
        } else if (type == 2) {
            uri = Uri.parse(AdLogger.decode(new byte[0], 205) + specialId);
        } else if (type == 4) {
            uri = Uri.parse(AdLogger.decode(new byte[0], 239));
        }
        Cursor cursor = this.appContext.getContentResolver().query(uri, null, null, null, null);
        // A null cursor or an empty one yields null; a returned cursor is always closed.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex(AdLogger.decode(new byte[0], 37)));
            }
            cursor.close();
        } else {
            Log.d(StringDecoder2.decode(new byte[0], 71), StringDecoder2.decode(new byte[0], 50));
        }
        return str;
    }
}
