/*
 * Downloads images over HTTP, stores them as files in an app-private directory, and hands decoded
 * bitmaps to listeners on the main thread. load2 checks the in-memory map from URL to file path
 * first; on a hit the work goes to a pool task, a URL already in flight gets its listener added to
 * the pending set, and otherwise an OkHttp request is queued. The response handler reads the image
 * bounds, picks a sample size, and either decodes, recompresses and saves, or saves the raw bytes
 * and then falls back to a full decode and to Glide. Success and error dispatch both post to the
 * main-thread handler, notify the listeners registered for the URL, and then drop the pending
 * entry, so pendingCallbacks is the shared state that merges concurrent requests for one URL.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.config2.HexDigest;
import app.util.Logger;
import app.config2.MainThread;

import app.event.singleton.Singleton;
import app.event.TaskExecutor.ThreadPoolManager;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends Singleton {

    public OkHttpClient httpClient;
    /**
     * Maps a URL to the absolute path of its cached file, not to a bitmap; with LruCache's default
     * size of one per entry, 500 entries are kept.
     */
    public LruCache<String, String> memoryCache;
    /**
     * Keyed by the URL as the caller passed it, before any encoding; the key stays present from
     * request start until a dispatch runs on the main thread.
     */
    public ConcurrentHashMap<String, Set<LoadListener>> pendingCallbacks;

    @Deprecated
    public ImageCache() {
        httpClient = new OkHttpClient();
        memoryCache = new LruCache<>(500);
        pendingCallbacks = new ConcurrentHashMap<>();
    }

    public interface LoadListener {
        void onLoaded(String url, Bitmap bitmap);
        void onError(String url, String error);
    }

    /**
     * The pattern is compiled on every call, and find() returns true if it matches anywhere in the
     * text.
     */
    public boolean needsEncoding(String url) {
        Pattern pattern = Pattern.compile(AdLogger.decode(new byte[]{}, 43));
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * An entry alone is not enough: its file must still decode, so a deleted or unreadable file
     * counts as a miss and leads to a new download. The check decodes the whole image.
     */
    public final boolean isCached(String url) {
        return memoryCache.get(url) != null ? (BitmapFactory.decodeFile(memoryCache.get(url)) != null ? true : false) : false;
    }

    public void load2(Context ctx, String url, LoadListener listener) {
        if (isCached(url)) {
            Logger.d(AdLogger.decode(new byte[]{}, 93), AdLogger.decode(new byte[]{}, 104) + url);
            loadFromCache(url, listener);
            return;
        }

        // A request for this URL is already in flight, so the listener joins its set and is served
        // by that download's dispatch.
        if (pendingCallbacks.containsKey(url)) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 141) + url);
            Set<LoadListener> listeners = pendingCallbacks.get(url);
            if (listeners == null) {listeners = new HashSet<>();}
            listeners.add(listener);
            return;
        }

        try {
            // Adding one to lastIndexOf makes a missing separator give 0, which skips encoding;
            // otherwise only the text after the last separator may be encoded.
            int queryStart = url.lastIndexOf(AdLogger.decode(new byte[]{}, 253))+1;
            String encodedUrl = url;
            if (queryStart > 0) {
                String path = url.substring(queryStart);
                String queryEncoded = needsEncoding(path) ? URLEncoder.encode(path, AdLogger.decode(new byte[]{}, 30)) : path;
                encodedUrl = url.substring(0, queryStart) + queryEncoded;
            }
            Request request = new Request.Builder().get().url(encodedUrl).build();
            Logger.d(AdLogger.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 109) + url);
            Logger.d(AdLogger.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 29) + encodedUrl);

            // The set is stored before the call is queued, because both dispatch methods act only
            // when the URL key is present.
            Set<LoadListener> lcbs = new HashSet<>();
            lcbs.add(listener);
            pendingCallbacks.put(url, lcbs);
            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Errors go through dispatchError so that listeners are always called on the
                    // main thread.
                    dispatchError(url, AdLogger.decode(new byte[]{}, 174) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                            // The body is read fully into memory; this first decode fills only
                            // outWidth and outHeight.
                            byte[] imageBytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream buffer = new ByteArrayInputStream(imageBytes);
                            BitmapFactory.decodeStream(buffer, null, options);
                            buffer.close();

                            // Estimates how many 80 KiB blocks the image holds, minus one: 409600
                            // bytes gives 409600 / 80 / 1024 - 1 = 4, while 51200 bytes gives 0 -
                            // 1 = -1.
                            int subSampleSize = ((imageBytes.length / 80) / 1024) - 1;
                            // Targets at most 262144 decoded pixels. For 2000 by 1500,
                            // sqrt(3000000 / 262144) is about 3.38, so 4, already a power of two.
                            options.inSampleSize =  computePowerOfTwoSampleSize(options, -1, 256 * 1024);


                            // Decoded pixels shrink by the square of the sample size, so the byte
                            // estimate is divided by it; 409600 bytes at sample 2 gives 102400 /
                            // 80 / 1024 - 1 = 0.
                            if (options.inSampleSize > 1) {
                                subSampleSize = (int) (((imageBytes.length / (options.inSampleSize * options.inSampleSize)) / 80) / 1024) - 1;
                            }
                            Logger.d(StringDecoder2.decode(new byte[]{}, 152), AdLogger.decode(new byte[]{}, 133) + formatSize(imageBytes.length));
                            if (subSampleSize > 1) {Logger.d(StringDecoder2.decode(new byte[]{}, 193), AdLogger.decode(new byte[]{}, 52) + options.inSampleSize);}

                            options.inJustDecodeBounds = false;
                            
                            // The first branch runs when the image is subsampled or is at least
                            // 81920 bytes; smaller images at full size are saved as they arrived.
                            if (options.inSampleSize >= 2 || subSampleSize >= 0) {
                                buffer = new ByteArrayInputStream(imageBytes);
                                Bitmap test = BitmapFactory.decodeStream(buffer, null, options);
                                buffer.close();
                                if (test != null) {
                                    Logger.d(AdLogger.decode(new byte[]{}, 186), AdLogger.decode(new byte[]{}, 146));
                                    // compressBitmap writes the recompressed file and records its
                                    // path; its return value is not used, and the bitmap decoded
                                    // here is what listeners receive.
                                    compressBitmapOf(ImageCache.this, ctx, 90, url, test);
                                    if (test != null) {dispatchSuccessOf(ImageCache.this, url, test);return;}
                                }
                            } else {
                                Logger.d(StringDecoder2.decode(new byte[]{}, 54), AdLogger.decode(new byte[]{}, 160));
                                saveToDiskOf(ImageCache.this, ctx, url, imageBytes);
                                Logger.d(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 7) + getMemoryCache(ImageCache.this).get(url));
                                // If saving failed, no path is recorded, the lookup yields null
                                // and new File(null) throws, which the outer catch reports as an
                                // error.
                                File imageFile = new File((String) getMemoryCache(ImageCache.this).get(url));
                                Logger.d(AdLogger.decode(new byte[]{}, 156), imageFile.exists() + StringDecoder2.decode(new byte[]{}, 232) + getMemoryCache(ImageCache.this).get(url) + StringDecoder2.decode(new byte[]{}, 182) + imageFile.getTotalSpace());
                                if (BitmapFactory.decodeFile((String) getMemoryCache(ImageCache.this).get(url)) == null) {
                                    Logger.d(AdLogger.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 153));
                                    decodeBitmap(imageBytes);
                                }
                                // Decodes the raw bytes at full size from memory, independent of
                                // whether the saved file decodes.
                                buffer = new ByteArrayInputStream(imageBytes);
                                Bitmap xopy = BitmapFactory.decodeStream(buffer);
                                buffer.close();
                                if (xopy != null) {
                                    dispatchSuccessOf(ImageCache.this, url, xopy);
                                    return;
                                }
                                xopy = null;
                                // Last fallback: Glide fetches the original URL, and get() blocks
                                // this OkHttp callback thread until it finishes; any failure
                                // leaves the bitmap null.
                                Future<Bitmap> futureTarget = Glide.with(ctx)
                                    .asBitmap()
                                    .load(url)
                                    .submit();
                                try {xopy = futureTarget.get();}catch(Throwable XT){XT.printStackTrace();}
                                if (xopy != null) {
                                    dispatchSuccessOf(ImageCache.this, url, xopy);
                                    return;
                                }
                            }
                        // Reached when the chosen branch produced no bitmap.
                        dispatchErrorOf(ImageCache.this, url, StringDecoder2.decode(new byte[]{}, 242));
                    } catch (Throwable t) {t.printStackTrace();
                        dispatchErrorOf(ImageCache.this, url, StringDecoder2.decode(new byte[]{}, 21) + t.getMessage());
                    }
                }
            });

        } catch (Throwable t) {
            dispatchError(url, AdLogger.decode(new byte[]{}, 223) + t.getMessage());
        }
    }

    /**
     * Static forwarders such as this one let the anonymous callbacks reach instance methods
     * through an explicit ImageCache argument.
     */
    public static Bitmap compressBitmapOf(ImageCache i,Context ctx,int quality,String url,Bitmap bitmap) {return i.compressBitmap(ctx, quality, url, bitmap);}
    

    /**
     * Opaque bitmaps are saved as JPEG and bitmaps with alpha as PNG; either way the resulting
     * bytes are written to disk under the URL.
     */
    public final Bitmap compressBitmap(Context ctx, int quality, String url, Bitmap bitmap) {
        Bitmap.CompressFormat format;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger.d(AdLogger.decode(new byte[]{}, 102), AdLogger.decode(new byte[]{}, 166));
                format = Bitmap.CompressFormat.JPEG;
                // The quality == 90 clause forces the first pass while the buffer is empty, so
                // entry depends on the caller passing 90 as load2 does. Each pass lowers quality
                // by 5 while the output exceeds 80 KiB: 90, 85, and so on down to a last pass at
                // 10.
                while ((bout.toByteArray().length > MAX_BUFFER_SIZE) && quality > 5 || quality == 90) {
                    bout.reset();
                    bitmap.compress(format, quality, bout);
                    quality -= 5;
                }
            } else { 
                Logger.d(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 118));
                format = Bitmap.CompressFormat.PNG;
                bitmap.compress(format, quality, bout);
                if (bout.toByteArray().length > MAX_BUFFER_SIZE) {
                    Logger.d(AdLogger.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 248) + formatSize(bout.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(bout.toByteArray()), null, options);
                    
                    // Android ignores the quality setting for PNG, so size is cut by subsampling
                    // instead, with a 65536-pixel budget: 1024 by 1024 gives sqrt(16) = 4.
                    options.inSampleSize = computePowerOfTwoSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    
                    // RGB_565 has no alpha channel, so transparency is not kept in the re-decoded
                    // bitmap before it is saved as PNG again.
                    options.inPreferredConfig = Bitmap.Config.RGB_565; // More memory efficient
        
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bout.toByteArray()), null, options);
                    bout.reset();
                    bitmap.compress(format, quality, bout);
                }
            }   

            saveToDisk(ctx, url, bout.toByteArray());
            bout.close();
        } catch(IOException e) {e.printStackTrace();}
        // Returns the input bitmap on the JPEG path, or the smaller re-decoded one when a PNG was
        // subsampled.
        return bitmap;
    }
    /**
     * Results up to 8 are rounded up to a power of two, larger ones up to a multiple of 8: 3 gives
     * 4, 5 gives 8, 11 gives 16 and 17 gives 24.
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {roundedSize = (initialSize + 7) / 8 * 8;}
        return roundedSize;
    }
    /**
     * Passing -1 turns a limit off. The lower bound keeps the pixel count within the budget, and
     * the upper bound keeps the shorter side at least minSideLength, defaulting to 128. If bounds
     * decoding failed, width and height are -1, their product is 1, and the result is 1.
     */
    public static int computeSampleSize(BitmapFactory.Options definition,int minSideLength, int maxNumOfPixels) {
        double w = definition.outWidth;double h = definition.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) return lowerBound;
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) return 1;
        else if (minSideLength == -1) return lowerBound;
        else return upperBound;
    }

    public static void saveToDiskOf(ImageCache I, Context ctx, String url, byte[] imageBytes) {I.saveToDisk(ctx, url, imageBytes);}

    /**
     * The file name is the MD5 hex of the URL, so the same URL overwrites one file. The path is
     * recorded only after the write and close succeed; on an IOException the error is logged and
     * nothing is recorded.
     */
    public final void saveToDisk(Context ctx, String url, byte[] imageBytes) {
        File cacheDir = ctx.getDir(AdLogger.decode(new byte[]{}, 134), Context.MODE_PRIVATE);
        // When the map is empty, as before the first save in a process, leftover files are deleted
        // because no entry could reach them.
        ensureCacheDir(cacheDir);
        String errorMessage;
        try {
            String fileName = HexDigest.md5Hex(url);
            File imgFile = new File(cacheDir.getAbsolutePath(), fileName);
            Logger.d(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 37) + imgFile.getAbsolutePath());
            FileOutputStream fout = new FileOutputStream(imgFile);
            fout.write(imageBytes);
            Logger.d(StringDecoder2.decode(new byte[]{}, 99), AdLogger.decode(new byte[]{}, 78) + formatSize(imgFile.length()));

            fout.flush();fout.close();memoryCache.put(url, imgFile.getAbsolutePath());
        } catch(IOException e) {
            errorMessage = (AdLogger.decode(new byte[]{}, 206) + e.getMessage());
            Logger.d(AdLogger.decode(new byte[]{}, 78), errorMessage);
        }
    }
    public static String formatSize(long bytes) {return formatFileSize(bytes);}
    /**
     * Bands break at 1024, 1024 squared and 1024 cubed; 1536 bytes falls in the second band and is
     * formatted as 1536 / 1024 = 1.5 before the unit suffix, with rounding set by the decoded
     * pattern.
     */
    public static String formatFileSize(long bytes) {
        DecimalFormat df = new DecimalFormat(AdLogger.decode(new byte[]{}, 96));
        String retval = AdLogger.decode(new byte[]{}, 253);
        // Zero returns the preset string unformatted; negative values fall into the first band.
        if (bytes == 0) return retval;
        if (bytes < 1024) {
            retval = df.format((double) bytes) + StringDecoder2.decode(new byte[]{}, 46);
        } else if (bytes < 1048576) {
            retval = df.format((double) bytes / 1024) + StringDecoder2.decode(new byte[]{}, 10);
        } else if (bytes < 1073741824) {
            retval = df.format((double) bytes / 1048576) + AdLogger.decode(new byte[]{}, 215);
        } else {
            retval = df.format((double) bytes / 1073741824) + AdLogger.decode(new byte[]{}, 126);
        }
        return retval;
    }
    /**
     * Limits the JPEG output and triggers PNG subsampling; load2's byte estimate uses the same 80
     * * 1024 divisor.
     */
    private static final int MAX_BUFFER_SIZE = 80 * 1024;

    public final void ensureCacheDir(File cacheDir) {
        if (!cacheDir.exists()) cacheDir.mkdirs();
        else {
            if (memoryCache.size() == 0) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {for (File file : files) {file.delete();}}
            }
        }
    }

    /**
     * If the entry was evicted after isCached, the error goes to the listener directly on the
     * calling thread rather than through the main-thread handler.
     */
    public final void loadFromCache(String url, LoadListener listener) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            ThreadPoolManager.getInstance().execute(new FileLoadTask(this,url,listener));
        }
        else {listener.onError(url, AdLogger.decode(new byte[]{}, 32));}
        
    }
    /**
     * The SoftReference is read straight after the decode, so the result is the decoded bitmap, or
     * null if the bytes do not decode.
     */
    public static Bitmap decodeBitmap(byte[] imageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream buffer = new ByteArrayInputStream(imageBytes);
        SoftReference<Bitmap> bitmapRef = new SoftReference<>(BitmapFactory.decodeStream(buffer, null, options));
        Bitmap bitmap = bitmapRef.get();
        try {buffer.close();} catch(IOException e) {e.printStackTrace();}
        return bitmap;
    }


    public static ImageCache getInstance4() {return (ImageCache) Singleton.getInstance(ImageCache.class);}
    public static ConcurrentHashMap getPendingCallbacks(ImageCache I) {return I.pendingCallbacks;}
    public static LruCache getMemoryCache(ImageCache I) {return I.memoryCache;}
    public static void dispatchSuccessOf(ImageCache I,String url,Bitmap bitmap) {I.dispatchSuccess(url, bitmap);}
    /**
     * The set is read inside the posted runnable, so listeners added before it runs are also
     * served. Each listener gets its own mutable RGB_565 copy, since the source bitmap is recycled
     * after the loop; a failed copy sends that listener an error instead.
     */
    public final void dispatchSuccess(String url, Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final Set<LoadListener> lcbs = (Set<LoadListener>) getPendingCallbacks(ImageCache.this).get(url);
                    if (lcbs != null && lcbs.size() > 0) {
                        for (final LoadListener listener : lcbs) {
                            try { 
                                Bitmap cpy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (cpy != null) {listener.onLoaded(url, cpy);}
                                else {listener.onError(url, AdLogger.decode(new byte[]{}, 60));}
                            } catch (Exception E) {
                                listener.onError(url, AdLogger.decode(new byte[]{}, 212));
                            }
                        }lcbs.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {bitmap.recycle();}
                    }
                    // After removal, a new load2 call for this URL is no longer merged into the
                    // finished request and either hits the cache or downloads again.
                    removePendingOf(ImageCache.this,url);
                }
            });
        }
    }
    public static void removePendingOf(ImageCache I,String url) {I.removePending(url);}
    public final void removePending(String url) {pendingCallbacks.remove(url);}

    public static void dispatchErrorOf(ImageCache I, String url,String error) {I.dispatchError(url,error);}
    /**
     * Mirrors dispatchSuccess: listeners get the same message on the main thread, and the URL is
     * then free for a new request.
     */
    public final void dispatchError(String url, String error) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final Set<LoadListener> lcbs = (Set<LoadListener>) getPendingCallbacks(ImageCache.this).get(url);
                    if (lcbs != null && lcbs.size() > 0) {
                        for (final LoadListener listener : lcbs) {listener.onError(url, error);}lcbs.clear();
                    }
                    removePendingOf(ImageCache.this,url);
                }
            });
        }
    }

}
