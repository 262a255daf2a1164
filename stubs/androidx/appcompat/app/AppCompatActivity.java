package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AppCompat's activity. AppCompat is served as AARs whose resources Debian's aapt
 * cannot build, so its compatibility layer is left out: this is a plain Activity.
 */
public class AppCompatActivity extends Activity {
}
