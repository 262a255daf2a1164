package com.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

import app.strings.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top message window: opened with a message (under the code's hidden extra), closed by its button. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheMessageItWasOpenedWithAndClosesOnItsButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 235), "Server maintenance at 3:00");
        SplashActivity window = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        assertEquals("Server maintenance at 3:00", ((TextView) window.findViewById(R.id.mim)).getText().toString());
        window.findViewById(R.id.zir).performClick();
        assertTrue(window.isFinishing());
    }
}
