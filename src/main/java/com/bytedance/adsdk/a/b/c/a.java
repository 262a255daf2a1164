package com.bytedance.adsdk.a.b.c;

/**
 * 关键字 true，false，null
 */
public enum a {
    TRUE, FALSE, NULL;

    /**
     * @return 关键字，不是关键字时为null（不区分大小写，与KeywordNode一致）
     */
    public static a a(String word) {
        for (a keyword : values()) {
            if (keyword.name().equalsIgnoreCase(word)) {
                return keyword;
            }
        }
        return null;
    }
}
