package com.xiaomi.ad.common.diagnosis;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation common library's diagnosis log: c(record) keeps the record.
 */
public class f {
    public static final List<e> records = new ArrayList<>();

    public static synchronized void c(e record) {
        records.add(record);
    }
}
