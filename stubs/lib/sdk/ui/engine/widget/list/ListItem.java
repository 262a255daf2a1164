package lib.sdk.ui.engine.widget.list;

import org.json.JSONObject;

/** Stand-in for an ad service's list-row model (not part of this program): a row's data and its template kind. */
public class ListItem {
    public final JSONObject data;
    public final int type;

    public ListItem(JSONObject data, int type) {
        this.data = data;
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
