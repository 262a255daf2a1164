package com.xiaomi.ad.common.diagnosis;

/**
 * Stand-in for the mediation common library's diagnosis steps.
 */
public enum DiagnosisStep {
    KEY_EXCEPTION_WHEN_INIT_TOUTIAO_SDK,
    KEY_EXCEPTION_WHEN_INIT_TENCENT_SDK,
    KEY_EXCEPTION_WHEN_INIT_JINGDONG_SDK
}
