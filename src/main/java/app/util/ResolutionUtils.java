/*
 * Maps short string keys to screen-based sizes, pixel sizes, frame dimensions, yes/no answers and
 * attribute ids. Every public method first sorts its string argument into a small integer c. It
 * switches on hashCode and then confirms the match with equals against a decoded key, leaving c at
 * -1 when nothing matches; a second step turns c into the result. Size methods draw on FileUtil,
 * attribute methods pass a decoded name to ResourceLookup.getAttrId, and the boolean checks answer
 * from c alone. The class has no fields and keeps no state, so its methods can be called in any
 * order.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import device.info.FileUtil;

/**
 * Each key table is written inline in its own method, so the same hash values appear in several
 * methods, each time with its own decode calls and its own c numbering.
 */
public class ResolutionUtils {
    /**
     * Returns FileUtil.getMinScreenSize for keys sorted as c 0 to 3. Keys sorted as c 4 to 7, and
     * any string matching none of the eight keys, get FileUtil.getMaxScreenSize. There is no null
     * check here, so a null dimensionType throws NullPointerException at hashCode.
     */
    public static int getDeviceDimension(Context context, String dimensionType) {
        // c records which key matched, and -1 means no match; every method's fallback branch
        // relies on that starting value.
        int c = -1;
        // Each case label must equal the hashCode of the string its equals call checks. A string
        // that lands on a label but has different text fails equals and leaves c at -1, so
        // changing a key means recomputing its label.
        switch (dimensionType.hashCode()) {
            case -791633789:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 22))) {
                    c = 4;
                }
                break;
            case -791633788:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 208))) {
                    c = 5;
                }
                break;
            case -791633787:
                if (dimensionType.equals(AdLogger.decode(new byte[]{}, 237))) {
                    c = 6;
                }
                break;
            case -791633786:
                if (dimensionType.equals(AdLogger.decode(new byte[]{}, 34))) {
                    c = 7;
                }
                break;
            case 1733928085:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 237))) {
                    c = 0;
                }
                break;
            case 1733928086:
                if (dimensionType.equals(AdLogger.decode(new byte[]{}, 171))) {
                    c = 1;
                }
                break;
            case 1733928087:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 255))) {
                    c = 2;
                }
                break;
            case 1733928088:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 112))) {
                    c = 3;
                }
                break;
            default:
                break;
        }
        // Example: a match in the 1733928086 bucket sets c to 1 and returns the min size. A match
        // in the -791633788 bucket sets c to 5 and returns the max size, and so does an unmatched
        // string, with c still at -1.
        return (c == 0 || c == 1 || c == 2 || c == 3) ? FileUtil.getMinScreenSize(context) : FileUtil.getMaxScreenSize(context);
    }

    /**
     * Uses the same eight hash buckets as getDeviceDimension but reverses the outcome: c 0 to 3
     * gets the max size, while c 4 to 7 and unmatched strings get the min size. Like
     * getDeviceDimension it has no null guard, so null throws at hashCode.
     */
    public static int getDeviceFlagDimension(Context context, String flag) {
        int c = -1;
        switch (flag.hashCode()) {
            case -791633789:
                if (flag.equals(StringDecoder2.decode(new byte[]{}, 103))) {
                    c = 4;
                }
                break;
            case -791633788:
                if (flag.equals(AdLogger.decode(new byte[]{}, 236))) {
                    c = 5;
                }
                break;
            case -791633787:
                if (flag.equals(StringDecoder2.decode(new byte[]{}, 252))) {
                    c = 6;
                }
                break;
            case -791633786:
                if (flag.equals(StringDecoder2.decode(new byte[]{}, 5))) {
                    c = 7;
                }
                break;
            case 1733928085:
                if (flag.equals(AdLogger.decode(new byte[]{}, 79))) {
                    c = 0;
                }
                break;
            case 1733928086:
                if (flag.equals(AdLogger.decode(new byte[]{}, 203))) {
                    c = 1;
                }
                break;
            case 1733928087:
                if (flag.equals(StringDecoder2.decode(new byte[]{}, 119))) {
                    c = 2;
                }
                break;
            case 1733928088:
                if (flag.equals(StringDecoder2.decode(new byte[]{}, 87))) {
                    c = 3;
                }
                break;
            default:
                break;
        }
        // Keys of the first group use the secondary dimension, everything else the primary one
        return (c == 0 || c == 1 || c == 2 || c == 3) ? FileUtil.getMaxScreenSize(context) : FileUtil.getMinScreenSize(context);
    }

    /**
     * Returns true for any non-empty layout that is not one of six keys, which sit in two runs of
     * three hash buckets. Returns false for null, for empty, and for a recognised key.
     */
    public static boolean isUnsupportedLayout(String layout) {
        // TextUtils.isEmpty covers both null and zero length, so this guard also stops hashCode
        // from being called on null. Such inputs are reported as supported, not unsupported.
        if (TextUtils.isEmpty(layout)) {
            return false;
        }
        int c = -1;
        switch (layout.hashCode()) {
            case -158236773:
                if (layout.equals(StringDecoder2.decode(new byte[]{}, 148))) {
                    c = 0;
                }
                break;
            case -158236772:
                if (layout.equals(AdLogger.decode(new byte[]{}, 231))) {
                    c = 1;
                }
                break;
            case -158236771:
                if (layout.equals(AdLogger.decode(new byte[]{}, 65))) {
                    c = 2;
                }
                break;
            case 543108269:
                if (layout.equals(StringDecoder2.decode(new byte[]{}, 153))) {
                    c = 3;
                }
                break;
            case 543108270:
                if (layout.equals(StringDecoder2.decode(new byte[]{}, 203))) {
                    c = 4;
                }
                break;
            case 543108271:
                if (layout.equals(StringDecoder2.decode(new byte[]{}, 69))) {
                    c = 5;
                }
                break;
            default:
                break;
        }
        // Negating a match on any of c 0 to 5 means only c == -1 returns true. For example, a
        // string whose hash is 543108270 but which fails equals stays at -1 and is reported as
        // unsupported.
        return !(c == 0 || c == 1 || c == 2 || c == 3 || c == 4 || c == 5);
    }

    /**
     * Same shape as isUnsupportedLayout, over five consecutive hash buckets from -336959851 to
     * -336959847. Null, empty or one of the five keys gives false; any other string gives true.
     */
    public static boolean isUnsupportedPreset(String preset) {
        if (TextUtils.isEmpty(preset)) {
            return false;
        }
        int c = -1;
        switch (preset.hashCode()) {
            case -336959851:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 127))) {
                    c = 0;
                }
                break;
            case -336959850:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 6))) {
                    c = 1;
                }
                break;
            case -336959849:
                if (preset.equals(AdLogger.decode(new byte[]{}, 230))) {
                    c = 2;
                }
                break;
            case -336959848:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 117))) {
                    c = 3;
                }
                break;
            case -336959847:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 231))) {
                    c = 4;
                }
                break;
            default:
                break;
        }
        // This is the same as c == -1, because c can only be -1 or 0 to 4 at this point.
        return !(c == 0 || c == 1 || c == 2 || c == 3 || c == 4);
    }

    /**
     * Checks sixteen buckets in two runs of eight consecutive hashes. Returns true only for a
     * non-empty string that matches none of them.
     */
    public static boolean isUnknownResolution(String resolution) {
        // Null and empty return false here, so a false result does not guarantee the string is one
        // of the sixteen keys.
        if (TextUtils.isEmpty(resolution)) {
            return false;
        }
        int c = -1;
        switch (resolution.hashCode()) {
            case -791633793:
                if (resolution.equals(AdLogger.decode(new byte[]{}, 96))) {
                    c = 0;
                }
                break;
            case -791633792:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 148))) {
                    c = 1;
                }
                break;
            case -791633791:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 254))) {
                    c = 2;
                }
                break;
            case -791633790:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 203))) {
                    c = 3;
                }
                break;
            case -791633789:
                if (resolution.equals(AdLogger.decode(new byte[]{}, 137))) {
                    c = 4;
                }
                break;
            case -791633788:
                if (resolution.equals(AdLogger.decode(new byte[]{}, 9))) {
                    c = 5;
                }
                break;
            case -791633787:
                if (resolution.equals(AdLogger.decode(new byte[]{}, 41))) {
                    c = 6;
                }
                break;
            case -791633786:
                if (resolution.equals(AdLogger.decode(new byte[]{}, 99))) {
                    c = 7;
                }
                break;
            case 1733928081:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 204))) {
                    c = 8;
                }
                break;
            case 1733928082:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 155))) {
                    c = 9;
                }
                break;
            case 1733928083:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 6))) {
                    c = 10;
                }
                break;
            case 1733928084:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 50))) {
                    c = 11;
                }
                break;
            case 1733928085:
                if (resolution.equals(AdLogger.decode(new byte[]{}, 174))) {
                    c = 12;
                }
                break;
            case 1733928086:
                if (resolution.equals(AdLogger.decode(new byte[]{}, 178))) {
                    c = 13;
                }
                break;
            case 1733928087:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 230))) {
                    c = 14;
                }
                break;
            case 1733928088:
                if (resolution.equals(StringDecoder2.decode(new byte[]{}, 169))) {
                    c = 15;
                }
                break;
            default:
                break;
        }
        // Any of the known keys (0..15) counts as a known resolution
        return c == -1;
    }

    /**
     * Turns preset into an attribute id through ResourceLookup.getAttrId, choosing among four
     * decoded names by the value of c. Null or empty takes a fifth name at the early return.
     */
    public static int getPresetNameCode(String preset) {
        if (TextUtils.isEmpty(preset)) {
            // Returning here, before hashCode, keeps null from throwing. This path uses a separate
            // decode call from the fallback that unmatched strings reach below.
            return ResourceLookup.getAttrId(StringDecoder2.decode(new byte[]{}, 254));
        }
        int c = -1;
        switch (preset.hashCode()) {
            case -336959851:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 227))) {
                    c = 4;
                }
                break;
            case -336959850:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 57))) {
                    c = 0;
                }
                break;
            case -336959849:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 186))) {
                    c = 1;
                }
                break;
            case -336959848:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 176))) {
                    c = 3;
                }
                break;
            case -336959847:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 206))) {
                    c = 2;
                }
                break;
            default:
                break;
        }
        // Reading the nested ternary from the outside in: c 0 picks the StringDecoder2 call with
        // 9, c 1 or 2 the AdLogger call with 95, c 3 the StringDecoder2 call with 32, and anything
        // else the call with 0. So the -336959851 bucket, which sets c to 4, ends up with the same
        // name as an unknown preset.
        return ResourceLookup.getAttrId(c != 0
                ? c != 1 && c != 2
                ? c != 3
                ? StringDecoder2.decode(new byte[]{}, 0)
                : StringDecoder2.decode(new byte[]{}, 32)
                : AdLogger.decode(new byte[]{}, 95)
                : StringDecoder2.decode(new byte[]{}, 9));
    }

    /**
     * Maps preset to one of four attribute names before the lookup. It uses sixteen hash buckets
     * whose c values are not numbered in bucket order.
     */
    public static int getPresetGroupCode(String preset) {
        if (TextUtils.isEmpty(preset)) {
            // Null or empty skips sorting and looks up a name from its own decode call, separate
            // from the four calls in the switch below.
            return ResourceLookup.getAttrId(StringDecoder2.decode(new byte[]{}, 120));
        }
        int c = -1;
        switch (preset.hashCode()) {
            case -791633793:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 237))) {
                    c = 1;
                }
                break;
            case -791633792:
                if (preset.equals(AdLogger.decode(new byte[]{}, 107))) {
                    c = 2;
                }
                break;
            case -791633791:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 112))) {
                    c = 5;
                }
                break;
            case -791633790:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 247))) {
                    c = 6;
                }
                break;
            case -791633789:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 75))) {
                    c = 11;
                }
                break;
            case -791633788:
                if (preset.equals(AdLogger.decode(new byte[]{}, 253))) {
                    c = 12;
                }
                break;
            case -791633787:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 116))) {
                    c = 13;
                }
                break;
            case -791633786:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 57))) {
                    c = 14;
                }
                break;
            case 1733928081:
                if (preset.equals(AdLogger.decode(new byte[]{}, 149))) {
                    c = 15;
                }
                break;
            case 1733928082:
                if (preset.equals(AdLogger.decode(new byte[]{}, 225))) {
                    c = 0;
                }
                break;
            case 1733928083:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 54))) {
                    c = 3;
                }
                break;
            case 1733928084:
                if (preset.equals(AdLogger.decode(new byte[]{}, 110))) {
                    c = 4;
                }
                break;
            case 1733928085:
                if (preset.equals(AdLogger.decode(new byte[]{}, 90))) {
                    c = 7;
                }
                break;
            case 1733928086:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 40))) {
                    c = 8;
                }
                break;
            case 1733928087:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 17))) {
                    c = 9;
                }
                break;
            case 1733928088:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 90))) {
                    c = 10;
                }
                break;
            default:
                break;
        }
        String attrName;
        // Only c 0, 1 and 2 get names of their own, and c 3 to 14 share one name. c 15, set by the
        // 1733928081 bucket, falls to default along with unmatched -1.
        switch (c) {
            case 0:
                attrName = AdLogger.decode(new byte[]{}, 177);
                break;
            case 1:
                attrName = StringDecoder2.decode(new byte[]{}, 157);
                break;
            case 2:
                attrName = StringDecoder2.decode(new byte[]{}, 247);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                attrName = StringDecoder2.decode(new byte[]{}, 67);
                break;
            default:
                attrName = AdLogger.decode(new byte[]{}, 125);
                break;
        }
        return ResourceLookup.getAttrId(attrName);
    }

    /**
     * Works like getPresetGroupCode but groups c in pairs: 0 and 1, 2 and 3, 4 and 5, and 6 and 7
     * each share a name. c 8 to 15 and unmatched strings use the default name; null or empty
     * returns early with its own lookup.
     */
    public static int getPresetLabelCode(String preset) {
        if (TextUtils.isEmpty(preset)) {
            return ResourceLookup.getAttrId(StringDecoder2.decode(new byte[]{}, 7));
        }
        int c = -1;
        switch (preset.hashCode()) {
            case -791633793:
                if (preset.equals(AdLogger.decode(new byte[]{}, 177))) {
                    c = 10;
                }
                break;
            case -791633792:
                if (preset.equals(AdLogger.decode(new byte[]{}, 192))) {
                    c = 11;
                }
                break;
            case -791633791:
                if (preset.equals(AdLogger.decode(new byte[]{}, 149))) {
                    c = 14;
                }
                break;
            case -791633790:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 161))) {
                    c = 15;
                }
                break;
            case -791633789:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 108))) {
                    c = 1;
                }
                break;
            case -791633788:
                if (preset.equals(AdLogger.decode(new byte[]{}, 222))) {
                    c = 3;
                }
                break;
            case -791633787:
                if (preset.equals(AdLogger.decode(new byte[]{}, 115))) {
                    c = 5;
                }
                break;
            case -791633786:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 169))) {
                    c = 7;
                }
                break;
            case 1733928081:
                if (preset.equals(AdLogger.decode(new byte[]{}, 190))) {
                    c = 8;
                }
                break;
            case 1733928082:
                if (preset.equals(AdLogger.decode(new byte[]{}, 101))) {
                    c = 9;
                }
                break;
            case 1733928083:
                if (preset.equals(AdLogger.decode(new byte[]{}, 129))) {
                    c = 12;
                }
                break;
            case 1733928084:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 222))) {
                    c = 13;
                }
                break;
            case 1733928085:
                if (preset.equals(AdLogger.decode(new byte[]{}, 117))) {
                    c = 0;
                }
                break;
            case 1733928086:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 78))) {
                    c = 2;
                }
                break;
            case 1733928087:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 46))) {
                    c = 4;
                }
                break;
            case 1733928088:
                if (preset.equals(AdLogger.decode(new byte[]{}, 174))) {
                    c = 6;
                }
                break;
            default:
                break;
        }
        String attrName;
        // Example: a match in the 1733928085 bucket sets c to 0 and a match in -791633789 sets c
        // to 1, so both resolve to the same name. A match in 1733928081 sets c to 8 and takes the
        // default.
        switch (c) {
            case 0:
            case 1:
                attrName = StringDecoder2.decode(new byte[]{}, 75);
                break;
            case 2:
            case 3:
                attrName = AdLogger.decode(new byte[]{}, 17);
                break;
            case 4:
            case 5:
                attrName = StringDecoder2.decode(new byte[]{}, 63);
                break;
            case 6:
            case 7:
                attrName = StringDecoder2.decode(new byte[]{}, 227);
                break;
            default:
                attrName = AdLogger.decode(new byte[]{}, 192);
                break;
        }
        return ResourceLookup.getAttrId(attrName);
    }

    /**
     * Uses the same six hash buckets as isUnsupportedLayout. c 0 or 1 goes to one name, c 2 to a
     * second, and c 3 to 5 or unmatched strings to a third; null or empty returns early with a
     * fourth lookup.
     */
    public static int getPresetCategoryCode(String preset) {
        if (TextUtils.isEmpty(preset)) {
            return ResourceLookup.getAttrId(AdLogger.decode(new byte[]{}, 60));
        }
        int c = -1;
        switch (preset.hashCode()) {
            case -158236773:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 188))) {
                    c = 0;
                }
                break;
            case -158236772:
                if (preset.equals(AdLogger.decode(new byte[]{}, 17))) {
                    c = 1;
                }
                break;
            case -158236771:
                if (preset.equals(AdLogger.decode(new byte[]{}, 221))) {
                    c = 2;
                }
                break;
            case 543108269:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 70))) {
                    c = 3;
                }
                break;
            case 543108270:
                if (preset.equals(AdLogger.decode(new byte[]{}, 192))) {
                    c = 4;
                }
                break;
            case 543108271:
                if (preset.equals(AdLogger.decode(new byte[]{}, 138))) {
                    c = 5;
                }
                break;
            default:
                break;
        }
        // Reading from the outside in: if c is 0 or 1, the StringDecoder2 call with 253 is chosen.
        // Otherwise c 2 picks the AdLogger call with 28, and anything else the AdLogger call with
        // 119.
        return ResourceLookup.getAttrId(c != 0 && c != 1
                ? c != 2
                ? AdLogger.decode(new byte[]{}, 119)
                : AdLogger.decode(new byte[]{}, 28)
                : StringDecoder2.decode(new byte[]{}, 253));
    }

    /**
     * Returns twice the FileUtil.dpToPx result for one of four base values chosen by the key.
     * Returns 0 when dimensionType is null, empty or unrecognised, so a 0 result cannot tell these
     * cases apart.
     */
    public static int getDoubledDimensionForKey(Context context, String dimensionType) {
        // Returning before hashCode keeps null from throwing, unlike getDeviceDimension, which has
        // no such guard.
        if (TextUtils.isEmpty(dimensionType)) {
            return 0;
        }
        int doubledDimension;
        int c = -1;
        switch (dimensionType.hashCode()) {
            case -791633789:
                if (dimensionType.equals(AdLogger.decode(new byte[]{}, 84))) {
                    c = 0;
                }
                break;
            case -791633788:
                if (dimensionType.equals(AdLogger.decode(new byte[]{}, 54))) {
                    c = 1;
                }
                break;
            case -791633787:
                if (dimensionType.equals(AdLogger.decode(new byte[]{}, 238))) {
                    c = 2;
                }
                break;
            case -791633786:
                if (dimensionType.equals(AdLogger.decode(new byte[]{}, 58))) {
                    c = 3;
                }
                break;
            case 1733928085:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 221))) {
                    c = 4;
                }
                break;
            case 1733928086:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 43))) {
                    c = 5;
                }
                break;
            case 1733928087:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 215))) {
                    c = 6;
                }
                break;
            case 1733928088:
                if (dimensionType.equals(StringDecoder2.decode(new byte[]{}, 133))) {
                    c = 7;
                }
                break;
            default:
                break;
        }
        // Keys map in pairs onto base values: c 0 or 1 gives 10, 2 or 3 gives 60, 4 or 5 gives
        // 177, and 6 or 7 gives 270. For example, a match in the 1733928087 bucket sets c to 6,
        // and the result is dpToPx(context, 270) * 2.
        switch (c) {
            case 0:
            case 1:
                doubledDimension = 10;
                break;
            case 2:
            case 3:
                doubledDimension = 60;
                break;
            case 4:
            case 5:
                doubledDimension = 177;
                break;
            case 6:
            case 7:
                doubledDimension = 270;
                break;
            // An unmatched key returns 0 at once instead of breaking. This means doubledDimension
            // is definitely assigned on every path that reaches the conversion below, and dpToPx
            // is never called for unknown keys.
            default:
                return 0;
        }
        // The doubling is applied to the converted value, not to the base. So whatever rounding
        // dpToPx does happens once, before the multiply.
        return FileUtil.dpToPx(context, doubledDimension) * 2;
    }

    /**
     * Same flow as getDoubledDimensionForKey, with its own keys and base values: c 0 or 1 gives
     * 295, 2 or 3 gives 190, 4 or 5 gives 60, and 6 or 7 gives 12. Null, empty or unmatched
     * returns 0 without calling dpToPx.
     */
    public static int getDoubledSizeForKey(Context context, String sizeType) {
        if (TextUtils.isEmpty(sizeType)) {
            return 0;
        }
        int baseSize;
        int c = -1;
        switch (sizeType.hashCode()) {
            case -791633789:
                if (sizeType.equals(AdLogger.decode(new byte[]{}, 208))) {
                    c = 0;
                }
                break;
            case -791633788:
                if (sizeType.equals(StringDecoder2.decode(new byte[]{}, 60))) {
                    c = 1;
                }
                break;
            case -791633787:
                if (sizeType.equals(StringDecoder2.decode(new byte[]{}, 2))) {
                    c = 2;
                }
                break;
            case -791633786:
                if (sizeType.equals(AdLogger.decode(new byte[]{}, 143))) {
                    c = 3;
                }
                break;
            case 1733928085:
                if (sizeType.equals(AdLogger.decode(new byte[]{}, 208))) {
                    c = 4;
                }
                break;
            case 1733928086:
                if (sizeType.equals(AdLogger.decode(new byte[]{}, 12))) {
                    c = 5;
                }
                break;
            case 1733928087:
                if (sizeType.equals(StringDecoder2.decode(new byte[]{}, 132))) {
                    c = 6;
                }
                break;
            case 1733928088:
                if (sizeType.equals(StringDecoder2.decode(new byte[]{}, 168))) {
                    c = 7;
                }
                break;
            default:
                break;
        }
        switch (c) {
            case 0:
            case 1:
                baseSize = 295;
                break;
            case 2:
            case 3:
                baseSize = 190;
                break;
            case 4:
            case 5:
                baseSize = 60;
                break;
            case 6:
            case 7:
                baseSize = 12;
                break;
            default:
                return 0;
        }
        // Example: a match in the 1733928085 bucket sets c to 4, so the result is dpToPx(context,
        // 60) * 2.
        return FileUtil.dpToPx(context, baseSize) * 2;
    }

    /**
     * Returns a new two-element array, width first. One side is raised to a minimum and the other
     * is recomputed from it, so one of the two passed sizes is always replaced. profile must not
     * be null, because hashCode is called on it with no guard.
     */
    public static int[] getScaledFrameSize(String profile, int width, int height) {
        int c = -1;
        // The c values here are not assigned in bucket order. Only which group c falls into
        // matters for the branch below: 0 to 3, 4 and 5, or everything else.
        switch (profile.hashCode()) {
            case -791633789:
                if (profile.equals(StringDecoder2.decode(new byte[]{}, 92))) {
                    c = 2;
                }
                break;
            case -791633788:
                if (profile.equals(StringDecoder2.decode(new byte[]{}, 83))) {
                    c = 3;
                }
                break;
            case -791633787:
                if (profile.equals(StringDecoder2.decode(new byte[]{}, 253))) {
                    c = 6;
                }
                break;
            case -791633786:
                if (profile.equals(AdLogger.decode(new byte[]{}, 12))) {
                    c = 7;
                }
                break;
            case 1733928085:
                if (profile.equals(StringDecoder2.decode(new byte[]{}, 113))) {
                    c = 0;
                }
                break;
            case 1733928086:
                if (profile.equals(AdLogger.decode(new byte[]{}, 12))) {
                    c = 1;
                }
                break;
            case 1733928087:
                if (profile.equals(StringDecoder2.decode(new byte[]{}, 230))) {
                    c = 4;
                }
                break;
            case 1733928088:
                if (profile.equals(StringDecoder2.decode(new byte[]{}, 103))) {
                    c = 5;
                }
                break;
            default:
                break;
        }
        // Enforce a minimum on one side and derive the other from a 9:16 ratio
        if (c != 0 && c != 1 && c != 2 && c != 3) {
            // Unmatched profiles (c -1) and c 6 or 7 get a floor of 1000 on height, while c 4 or 5
            // get a floor of 650. In this branch the incoming width is discarded.
            if (c != 4 && c != 5) {
                // The floor only raises small values; a height already above it is kept as given.
                if (height < 1000) {
                    height = 1000;
                }
            } else if (height < 650) {
                height = 650;
            }
            // Integer division truncates: height 1000 gives width 9000 / 16 = 562, and height 650
            // gives 5850 / 16 = 365. A height above Integer.MAX_VALUE / 9 overflows the multiply.
            width = (height * 9) / 16;
        } else {
            // For c 0 to 3 the floor applies to width instead, and the incoming height is
            // discarded. Width 400 becomes 650 with height 365, while width 1280 is kept and gives
            // height 11520 / 16 = 720.
            if (width < 650) {
                width = 650;
            }
            height = (width * 9) / 16;
        }
        // A new array is built on each call, so callers can change it without affecting later
        // results.
        return new int[]{width, height};
    }

    /**
     * Only four buckets are checked. c 0 or 1 selects one attribute name, and everything else
     * selects the other: c 2, c 3 and unmatched strings. So matches in the 1733928083 and
     * 1733928084 buckets give the same result as an unknown preset.
     */
    public static int getPresetModeCode(String preset) {
        if (TextUtils.isEmpty(preset)) {
            // Null or empty returns here, before hashCode, with a lookup from its own decode call
            // instead of either name chosen below.
            return ResourceLookup.getAttrId(AdLogger.decode(new byte[]{}, 247));
        }
        int c = -1;
        switch (preset.hashCode()) {
            case -791633791:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 147))) {
                    c = 0;
                }
                break;
            case -791633790:
                if (preset.equals(AdLogger.decode(new byte[]{}, 104))) {
                    c = 1;
                }
                break;
            case 1733928083:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 95))) {
                    c = 2;
                }
                break;
            case 1733928084:
                if (preset.equals(StringDecoder2.decode(new byte[]{}, 140))) {
                    c = 3;
                }
                break;
            default:
                break;
        }
        // The ternary tests for a miss: when c is neither 0 nor 1, the AdLogger call with 85 is
        // used; otherwise the StringDecoder2 call with 82.
        return ResourceLookup.getAttrId(c != 0 && c != 1
                ? AdLogger.decode(new byte[]{}, 85)
                : StringDecoder2.decode(new byte[]{}, 82));
    }
}
