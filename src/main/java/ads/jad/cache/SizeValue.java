/*
 * Holds a double and gives it as an int code, rounded halves up (2.5→3, -2.5→-2).
 */
package ads.jad.cache;

import ad.nativeslot.CodeProvider;

public class SizeValue implements CodeProvider {
    public double value;
    @Override
    public int getCode() {
        return (int) Math.round(value);
    }

    public void setValue(double value) {
        this.value = value;
    }
}
