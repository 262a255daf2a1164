package com.xiaomi.ad.mediation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the mediation SDK stand-in: the ad response for an ad unit comes from the local file
 * {@code <files dir>/mediation/<ad unit id>.json} that a test or a run writes, e.g.
 * {@code {"title":"..","description":"..","cta":"..","brand":"..","icon":"..","images":[".."],"reward":true}}.
 * No file means no ad; {@code {"error":{"code":..,"message":".."}}} is the network's error.
 * A shown ad is a plain view: its title reports a click, its close label closes it.
 */
public final class MMAdResponse {
    public static final String DIR = "mediation";

    public final JSONObject json;
    public final MMAdError error;

    private MMAdResponse(JSONObject json, MMAdError error) {
        this.json = json;
        this.error = error;
    }

    public static File fileFor(Context context, String adUnitId) {
        return new File(new File(context.getFilesDir(), DIR), adUnitId + ".json");
    }

    public static MMAdResponse load(Context context, String adUnitId) {
        File file = fileFor(context, adUnitId);
        if (!file.isFile()) {
            return new MMAdResponse(null, new MMAdError(MMAdError.LOAD_NO_AD, "no ad for " + adUnitId));
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            JSONObject err = json.optJSONObject("error");
            if (err != null) {
                return new MMAdResponse(null, new MMAdError(err.optInt("code"), err.optString("message")));
            }
            return new MMAdResponse(json, null);
        } catch (IOException | JSONException e) {
            return new MMAdResponse(null, new MMAdError(MMAdError.LOAD_BAD_RESPONSE, String.valueOf(e.getMessage())));
        }
    }

    public String text(String name) {
        return json.optString(name);
    }

    /** The ad's view: child 0 is the title (click), child 1 the close label. */
    public View render(Context context, final Runnable onClick, final Runnable onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(text("title"));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        TextView close = new TextView(context);
        close.setText("x");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        layout.addView(title);
        layout.addView(close);
        return layout;
    }
}
