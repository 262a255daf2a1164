package com.bytedance.adsdk.a.b.c;

/**
 * 关键字 true，false，null
 */
public enum Keyword {
    TRUE, FALSE, NULL;

    /**
     * @return 关键字，不是关键字时为null（不区分大小写，与KeywordNode一致）
     */
    public static Keyword fromWord(String word) {
        for (Keyword keyword : values()) {
            if (keyword.name().equalsIgnoreCase(word)) {
                return keyword;
            }
        }
        return null;
    }
}
