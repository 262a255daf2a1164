/*
 * Keeps ad records as a JSON list in a lazily created SharedPrefs store, next to a separately
 * stored record count and a timestamp. save merges incoming records into the loaded list, sorts it
 * by load time and writes both list and count. remove drops one matching record and rewrites both.
 * count and isEmpty read only the stored count and never parse the list, so they stay correct only
 * while every write updates the count along with the list.
 */
package app.ad.info;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.Logger;
import app.util.SharedPrefs;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 广告记录的本地存储
 */

public class AdInstallStore {

    /**
     * Created on first use by prefs() and shared by every static method here.
     */
    public static SharedPrefs storage;

    public static SharedPrefs prefs() {
        if (storage == null) {
            storage = new SharedPrefs(StringDecoder2.decode(new byte[]{}, 111));
        }
        return storage;
    }

    /**
     * A null or empty list writes nothing. With clearSameAd, stored entries whose id matches any
     * incoming ad are removed first, so the new copy replaces them; without it, records with the
     * same id pile up.
     */
    public static void save(List<AdInfoModel> list, boolean clearSameAd) {
        if (list != null && !list.isEmpty()) {
            // get old cache
            List<AdInfoModel> oldList = loadRecords();
            if (oldList != null) {
                if (clearSameAd) {
                    // clear the same ad from old cache
                    List<AdInfoModel> sameList = new ArrayList<>();
                    for (AdInfoModel ad : list) {
                        int index = indexOf(oldList, ad);
                        if (index != -1) {
                            sameList.add(oldList.get(index));
                        }
                    }
                    oldList.removeAll(sameList);
                }
                // save new ad
                oldList.addAll(list);
            } else {
                // No stored list, or the stored JSON failed to parse, so the caller's list itself
                // is sorted in place and stored.
                oldList = list;
            }

            // Sorts by load time in ascending order, so the oldest record comes first; for
            // example, load times 300, 100, 200 are stored as 100, 200, 300.
            Collections.sort(oldList, new Comparator<AdInfoModel>() {
                @Override
                public int compare(AdInfoModel o1, AdInfoModel o2) {
                    return o1.getLoadTime() == o2.getLoadTime() ? 0 :
                            (o1.getLoadTime() < o2.getLoadTime() ? -1 : 1);
                }
            });
            // save records
            prefs().putString(StringDecoder.decode(new byte[]{}, 124), GsonHolder.getInstance().toJson(oldList));
            // save cache size
            prefs().putInt(StringDecoder.decode(new byte[]{}, 239), oldList.size());
        }
    }

    /**
     * Linear scan that returns the first index whose non-null entry has the same ad id (compared
     * with ==), or -1; ad itself must be non-null.
     */
    public static int indexOf(List<AdInfoModel> oldList, AdInfoModel ad) {
        for (int i = 0; i < oldList.size(); i++) {
            AdInfoModel oldAd = oldList.get(i);
            if (oldAd != null && oldAd.getAdId() == ad.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when nothing is stored or when Gson throws (the error is logged); a parsed list
     * may still hold null entries.
     */
    public static List<AdInfoModel> loadRecords() {
        List<AdInfoModel> list = null;
        String str = prefs().getString(StringDecoder2.decode(new byte[]{}, 134), null);

        if (!TextUtils.isEmpty(str)) {
            try {
                Type type = new TypeToken<List<AdInfoModel>>() {
                }.getType();
                list = GsonHolder.getInstance().fromJson(str, type);
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 23), e.getMessage());
            }
        }
        return list;
    }

    public static void clear() {
        prefs().clear();
    }

    public static boolean isEmpty() {
        return count() == 0;
    }

    /**
     * Stops early when the stored count is zero. If records can't be loaded, it resets the count
     * to zero. Otherwise it removes only the first entry with the same id and rewrites the list
     * and its count.
     */
    public static void remove(AdInfoModel info) {
        if (isEmpty()) {
            return;
        }

        List<AdInfoModel> list = loadRecords();
        if (list == null || list.isEmpty()) {
            prefs().putInt(StringDecoder2.decode(new byte[]{}, 139), 0);
            return;
        }

        int index = indexOf(list, info);
        if (index == -1) {
            // not contain this item
            return;
        }

        // remove from list
        list.remove(index);

        // save new records
        prefs().putString(StringDecoder2.decode(new byte[]{}, 243), GsonHolder.getInstance().toJson(list));
        // save cache size
        prefs().putInt(StringDecoder2.decode(new byte[]{}, 241), list.size());
    }

    public static void saveTimestamp(long timestamp) {
        prefs().putLong(StringDecoder.decode(new byte[]{}, 76), timestamp);
    }

    public static int count() {
        return prefs().getInt(StringDecoder.decode(new byte[]{}, 169), 0);
    }

    /**
     * Since save keeps the list sorted by load time, this returns the oldest non-null record, or
     * null when the list is missing or every entry is null.
     */
    public static AdInfoModel firstValid() {
        List<AdInfoModel> list = loadRecords();

        if (list == null || list.isEmpty()) {
            return null;
        }

        int firstValidIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            AdInfoModel item = list.get(i);
            if (item != null) {
                firstValidIndex = i;
                break;
            }
        }

        if (firstValidIndex != -1) {
            return list.get(firstValidIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when saveTimestamp was never called.
     */
    public static long getTimestamp() {
        return prefs().getLong(StringDecoder.decode(new byte[]{}, 146), 0L);
    }
}
