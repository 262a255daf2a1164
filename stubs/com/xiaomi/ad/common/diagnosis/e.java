package com.xiaomi.ad.common.diagnosis;

/**
 * Stand-in for the mediation common library's diagnosis record: a(step) = a record of the step
 * at the time it happened.
 */
public class e {
    public final DiagnosisStep step;
    public final long time;

    private e(DiagnosisStep step) {
        this.step = step;
        this.time = System.currentTimeMillis();
    }

    public static e a(DiagnosisStep step) {
        return new e(step);
    }
}
