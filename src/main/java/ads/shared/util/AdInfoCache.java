/*
 * Static, process-wide cache of BaseAdInfo by ad id, kept in insertion order with the newest last.
 * put moves an existing id to the end and trims the oldest half once the list reaches 20, and
 * nothing is synchronized.
 */
package ads.shared.util;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfoCache {
    public static List<CacheEntry> entries = new ArrayList<CacheEntry>();

    /**
     * Returns null both when the id is absent and when null was stored for it.
     */
    public static BaseAdInfo getInfo(long id) {
        int index = indexOf(id);
        if (index < 0) {
            return null;
        }
        return entries.get(index).getInfo();
    }

    public static void put(long id, BaseAdInfo info) {
        int index = indexOf(id);
        if (index >= 0) {
            entries.remove(index);
        }

        entries.add(new CacheEntry(id, info));
        // keep only the most recent entries
        if (entries.size() >= 20) {
            // Example: the 20th entry triggers removal of the first 10, leaving 10, so the size
            // always stays below 20 after put.
            entries.subList(0, 10).clear();
        }
    }

    /**
     * Linear scan that skips null entries and returns the first match, or -1.
     */
    public static int indexOf(long id) {
        for (int index = 0; index < entries.size(); index++) {
            CacheEntry entry = entries.get(index);
            if (entry != null && entry.adId == id) {
                return index;
            }
        }
        return -1;
    }

    public static class CacheEntry {
        public long adId;
        public BaseAdInfo info;

        public CacheEntry(long id, BaseAdInfo value) {
            this.adId = id;
            this.info = value;
        }

        public BaseAdInfo getInfo() {
            return info;
        }
    }
}
