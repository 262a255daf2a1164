/*
 * Process-wide on/off switch, off by default, read and set statically.
 */
package app.report.section.flag;

public class LogFlag {
    public static boolean enabled = false;

    public static boolean isEnabled() { return enabled; }
    public static void setEnabled(boolean on) { enabled = on; }
}
