package lib.sdk.ui.engine.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.ugeno.video.VideoWidget;

import lib.sdk.component.base.utils.ResourceHelper;
import lib.sdk.ui.engine.node.AdEventInfo;
import lib.sdk.ui.engine.node.image.ImageWidget;
import lib.sdk.ui.engine.widget.list.NativeAdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for an ad service's template engine (not part of this program; no registry serves it).
 * A template is a tree of nodes {"type", "id", "name", "width", "height", "click", "children"}:
 * types column, row and frame hold children; text ("text", "${key}" for bound data), image ("src",
 * a drawable name), video, and list (rows from its "items" templates by kind). Sizes are dp, -1
 * match_parent, -2 wrap_content. A node with "click": true reports clicks to the event listener.
 * A template with an unknown type or no root renders nothing (null).
 */
public class AdInfo {
    public final Context context;
    public EventListener eventListener;
    public AdEventInfo<View> root;

    public AdInfo(Context context) {
        this.context = context;
    }

    public AdEventInfo<View> render(JSONObject template) {
        try {
            root = build(template, null);
        } catch (Exception e) {
            root = null;
        }
        return root;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setData(JSONObject data) {
        if (root != null)
            root.bind(data);
    }

    public AdEventInfo<View> build(JSONObject node, AdEventInfo<View> parent) throws JSONException {
        String type = node.getString("type");
        final AdEventInfo<View> widget;
        switch (type) {
            case "column":
            case "row":
                LinearLayout linear = new LinearLayout(context);
                linear.setOrientation(type.equals("row") ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                widget = new AdEventInfo<>();
                widget.view = linear;
                break;
            case "frame":
                widget = new AdEventInfo<>();
                widget.view = new FrameLayout(context);
                break;
            case "text":
                widget = new AdEventInfo<>();
                TextView text = new TextView(context);
                String value = node.optString("text");
                if (value.startsWith("${") && value.endsWith("}"))
                    widget.textKey = value.substring(2, value.length() - 1);
                else
                    text.setText(value);
                widget.view = text;
                break;
            case "image":
                ImageWidget image = new ImageWidget();
                image.view = new ImageView(context);
                if (node.has("src"))
                    image.setSrc(ResourceHelper.getResource(context, node.getString("src")));
                widget = image;
                break;
            case "video":
                widget = new VideoWidget();
                widget.view = new FrameLayout(context);
                break;
            case "list":
                widget = new NativeAdManager(this, node.optJSONObject("items"));
                break;
            default:
                throw new JSONException("unknown node type " + type);
        }
        widget.id = node.optString("id", null);
        widget.name = node.optString("name", null);
        widget.key = node.optString("id", type);
        widget.parent = parent;
        widget.width = size(node.optInt("width", ViewGroup.LayoutParams.MATCH_PARENT));
        widget.height = size(node.optInt("height", ViewGroup.LayoutParams.WRAP_CONTENT));
        if (node.optBoolean("click")) {
            widget.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null)
                        eventListener.onEvent(widget, "click");
                }
            });
        }
        JSONArray children = node.optJSONArray("children");
        if (children != null && widget.view instanceof ViewGroup && !(widget instanceof NativeAdManager)) {
            for (int i = 0; i < children.length(); i++) {
                AdEventInfo<View> child = build(children.getJSONObject(i), widget);
                widget.children.add(child);
                ((ViewGroup) widget.view).addView(child.view, new ViewGroup.LayoutParams(child.width, child.height));
            }
        }
        return widget;
    }

    private int size(int dp) {
        if (dp < 0)
            return dp;
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
