package com.miui.zeus.mimo.sdk.click;

/**
 * The part of an ad's view that a click landed on. A view is tagged with its area's tag
 * ({@code ViewUtils.setClickAreaType}); a click reads the tag back with {@link #typeOf}.
 */
public enum ClickAreaType {
    TYPE_PICTURE,
    TYPE_ICON,
    TYPE_BRAND,
    TYPE_SUMMARY,
    TYPE_BUTTON,
    TYPE_ADMARK,
    TYPE_COUNTDOWN,
    TYPE_OTHER;

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name();
    }

    /** The area a tag names; null for no tag or one that names no area. */
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
