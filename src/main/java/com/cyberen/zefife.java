/*
 * Declares a static set of native entry points, nine integer code constants and one static
 * listener slot through which load and event notifications are forwarded. Every native method is
 * static and has no Java body, so its behaviour lives entirely in the linked native library, and a
 * call made before that library is loaded throws UnsatisfiedLinkError. setListener fills the
 * shared slot, and notifyLoaded and notifyEvent read it, so a notification reaches only the
 * listener set most recently, or nobody when the slot is null.
 */
package com.cyberen;

public final class zefife {
    /**
     * Compile-time constants from 0 to 8; their values are inlined into any class that references
     * them, so changing one means recompiling those callers too.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;

    /**
     * Holds at most one listener for the whole process; null means both notify methods drop what
     * they receive.
     */
    private static Listener listener;

    /**
     * Private constructor: the class is used only through its static members and is never
     * instantiated.
     */
    private zefife() {
    }

    /**
     * Each native declaration is matched to its native implementation by class name, method name
     * and parameter signature, so renaming, moving or retyping any of them, or this class, breaks
     * that link.
     */
    public static native void AlHnxp();

    public static native boolean CCHxKH(String text);

    public static native int DLMSeS();

    public static native int EDlqiprTDjYUg(String text, int first, int second);

    public static native void GzlNFP(String text);

    public static native boolean HTViwMvzAXijevWN();

    public static native void HvHPhNmPRzjt(String text);

    public static native void II11I1I(String text, int first, int second);

    public static native void JmDJSD();

    public static native void KYQqzrTyFnc(String text);

    public static native int KpkuyzYZdjUsOOhNwM(String text);

    public static native int MxXVvTSoeMyuP();

    public static native void NcCJcnFzw(int code, String text);

    public static native void NkpGetSA(int first, int second);

    public static native String PegktN(String text);

    public static native void QOFgHujWsBTByLIlnFEo(String text);

    public static native void QWHjpzL(int first, int second, int third);

    public static native boolean QmRgGqLGeWPdj(String text, int value);

    public static native boolean SCRyvuRPYEeUb(String text);

    public static native int TORaLrlfpBkydivNoo();

    public static native void TemsXM(int value);

    public static native void ULXoJrtIXT(String text);

    public static native void WLpqCTCuGYyTBm();

    public static native boolean WeSVSvBrxJdCuew(String text);

    public static native String WrHObDhFNVgdIw(String first, String second);

    public static native void WxhXZv(String text);

    public static native String XWxmaqHoEOARzsAATX(String text, int first, int second, int third, int fourth, int fifth);

    public static native void YyVSBqzBIdyjZKD(int first, int second);

    public static native void ZUsrCNQSbtHEVzI(int value);

    public static native int ZnZNlcKnNlXynI(String text);

    public static native void anUcuohJjhWhIAGnnjZT(String text);

    public static native boolean eXwgzzLfTc(String text);

    public static native void hYTFdEgydkIMn(String text);

    public static native boolean jymAd();

    public static native boolean mYzxlDAjAnxEcUcY(String text);

    public static native String nLVQXtwcBzilulNg(String text);

    public static native void nXVfnv(String text, int first, int second, int third, int fourth);

    public static native void pdOMkoOui(boolean flag);

    public static native void pqbFGC(int first, int second);

    public static native void rCKrqChlLz(int first, int second, int third);

    public static native void rmyoVr(String text);

    public static native boolean sEUIUn(String text);

    public static native String tTQBwD(String text);

    public static native void uRLfRmITSqVRpyynax();

    public static native boolean vPextkvDhFLfhdkjsg(String text);

    public static native String vQuRzT(String text);

    public static native int wIPDuWMpVddtN();

    public static native void xNaVkOrNIkaFTRNiiZ(int first, int second);

    public static native void xgEXCovqFgnwIe(int value);

    public static native void zJxVnjiXbx();

    /**
     * Callback contract for the two notify methods; onEvent receives the int passed to notifyEvent
     * unchanged.
     */
    public interface Listener {
        void onLoaded();

        void onEvent(int event);
    }

    // Forwards the loaded callback to the registered listener, if any.
    public static void notifyLoaded() {
        // Reading the field once into a local means a concurrent setListener(null) between the
        // null check and the call cannot cause a NullPointerException.
        Listener current = listener;
        if (current != null) {
            current.onLoaded();
        }
    }

    // Forwards an event code to the registered listener, if any.
    public static void notifyEvent(int event) {
        // Same single read as in notifyLoaded; with no listener set the event code is discarded,
        // not queued for a later listener.
        Listener current = listener;
        if (current != null) {
            current.onEvent(event);
        }
    }

    /**
     * Replaces any earlier listener without telling it; passing null turns both notify methods
     * into no-ops.
     */
    public static void setListener(Listener listener) {
        zefife.listener = listener;
    }
}
