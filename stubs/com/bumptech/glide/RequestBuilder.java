package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for Glide's request builder: the image is a drawable resource id, a local file path
 * or an http(s) address. submit() decodes it on a thread of its own; into() shows it in a view.
 */
public final class RequestBuilder {

    private final Context context;
    private Object model;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public Future<Bitmap> submit() {
        FutureTask<Bitmap> task = new FutureTask<>(this::decode);
        new Thread(task, "glide-stand-in").start();
        return task;
    }

    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        try {
            view.setImageBitmap(decode());
        } catch (IOException e) {
            view.setImageDrawable(null);
        }
    }

    private Bitmap decode() throws IOException {
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        String source = String.valueOf(model);
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            return BitmapFactory.decodeFile(source);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }
}
