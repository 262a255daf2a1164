package lib.sdk.ui.engine.widget.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import lib.sdk.ui.engine.node.AdEventInfo;
import lib.sdk.ui.engine.render.AdInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an ad service's template list node (not part of this program; no registry serves
 * it): a scrolling column of rows, each rendered from the "items" template of its kind (the kind is
 * the template name's hash) and bound to its row data. A row with no template of its kind is left
 * out. After each layout and scroll it tells the scroll listener the visible rows, each row shown,
 * and once per filling that the last row is fully on screen; the first visible row is the active one.
 */
public class NativeAdManager extends AdEventInfo<View> {

    public interface ScrollListener {
        void onScroll(int first, int last);

        void onReachBottom();

        void onItemShow(int position, View targetView, ListItem widget);
    }

    public final AdInfo engine;
    public final Map<Integer, JSONObject> itemTemplates = new HashMap<>();
    public final List<ListItem> items = new ArrayList<>();
    public final List<AdEventInfo<View>> rows = new ArrayList<>();
    public final LinearLayout column;
    public ScrollListener scrollListener;
    public SdkEvent activeListener;
    public AdEventInfo<View> activeRow;
    public boolean bottomReported;

    public NativeAdManager(AdInfo engine, JSONObject templates) {
        this.engine = engine;
        if (templates != null) {
            for (Iterator<String> it = templates.keys(); it.hasNext(); ) {
                String kind = it.next();
                itemTemplates.put(kind.hashCode(), templates.optJSONObject(kind));
            }
        }
        column = new LinearLayout(engine.context);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(engine.context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                dispatchVisible();
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                dispatchVisible();
            }
        };
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view = scroll;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setActiveListener(SdkEvent activeListener) {
        this.activeListener = activeListener;
    }

    public void setItems(List<ListItem> list) {
        items.clear();
        rows.clear();
        column.removeAllViews();
        activeRow = null;
        appendItems(list);
    }

    public void appendItems(List<ListItem> list) {
        if (list == null)
            return;
        for (ListItem item : list) {
            JSONObject template = itemTemplates.get(item.getType());
            if (template == null)
                continue;
            AdEventInfo<View> row;
            try {
                row = engine.build(template, null);
            } catch (Exception e) {
                continue;
            }
            row.key = "item_" + items.size();
            row.bind(item.getData());
            items.add(item);
            rows.add(row);
            column.addView(row.view, new ViewGroup.LayoutParams(row.width, row.height));
        }
        bottomReported = false;
    }

    public void dispatchVisible() {
        int top = view.getScrollY();
        int bottom = top + view.getHeight();
        if (scrollListener == null || rows.isEmpty() || view.getHeight() <= 0)
            return;
        int first = -1, last = -1;
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i).view;
            if (row.getBottom() > top && row.getTop() < bottom) {
                if (first < 0)
                    first = i;
                last = i;
            }
        }
        if (first < 0)
            return;
        scrollListener.onScroll(first, last);
        for (int i = first; i <= last; i++)
            scrollListener.onItemShow(i, rows.get(i).view, items.get(i));
        if (activeListener != null && activeRow != rows.get(first)) {
            if (activeRow != null)
                activeListener.onInactive(activeRow);
            activeRow = rows.get(first);
            activeListener.onActive(activeRow);
        }
        if (!bottomReported && last == rows.size() - 1 && column.getBottom() <= bottom) {
            bottomReported = true;
            scrollListener.onReachBottom();
        }
    }
}
