package com.xiaomi.onetrack.retry;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One batch of stored events to upload: their row ids, their records, and whether it is the last.
 */
public class UploadTask {
    public final ArrayList<Long> ids = new ArrayList<>();
    public final JSONArray events = new JSONArray();
    public boolean isLast;
}
