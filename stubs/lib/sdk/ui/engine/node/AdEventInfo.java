package lib.sdk.ui.engine.node;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ad service's template-engine node (not part of this program; no registry serves
 * it): one widget of a rendered template, with its view, id, event name, size and the data it is
 * bound to. A text node whose text is "${key}" shows the bound data's key.
 */
public class AdEventInfo<V extends View> {
    public String id;
    public String name;
    public String key;
    public String textKey;
    public V view;
    public int width;
    public int height;
    public JSONObject eventData;
    public AdEventInfo<View> parent;
    public final List<AdEventInfo<View>> children = new ArrayList<>();

    public V getView() {
        return view;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public JSONObject getEventData() {
        return eventData;
    }

    @SuppressWarnings("unchecked")
    public AdEventInfo<View> getRoot() {
        AdEventInfo<View> node = (AdEventInfo<View>) this;
        while (node.parent != null)
            node = node.parent;
        return node;
    }

    @SuppressWarnings("unchecked")
    public AdEventInfo<View> findById(String id) {
        if (id != null && id.equals(this.id))
            return (AdEventInfo<View>) this;
        for (AdEventInfo<View> child : children) {
            AdEventInfo<View> found = child.findById(id);
            if (found != null)
                return found;
        }
        return null;
    }

    // binds this node and the nodes under it to data
    public void bind(JSONObject data) {
        this.eventData = data;
        if (textKey != null && view instanceof TextView)
            ((TextView) view).setText(data == null ? "" : data.optString(textKey));
        for (AdEventInfo<View> child : children)
            child.bind(data);
    }
}
