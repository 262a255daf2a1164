/*
 * Drains stored events to the upload server on one background HandlerThread, behind a lazily
 * created singleton. postTask hands a send strategy and policy flag to the RetryHandler.
 * uploadPending loads batches from EventStore one at a time and sends each batch through
 * sendEvents, which serializes, gzips and encrypts the JSON and then posts it over HTTP. Rows are
 * deleted only after their batch succeeds, and the loop stops at the batch marked last or at the
 * first failure. A response code of 0 counts as success and goes to CloudConfigManager, while -3
 * makes DeviceIdConfig fetch its config again.
 */
package com.xiaomi.onetrack.retry;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.db.CloudConfigManager;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.storage.EventStore;
import app.config2.Base64Codec;
import com.xiaomi.onetrack.security.Crypto;
import com.xiaomi.onetrack.security.DeviceIdConfig;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ServerConfig;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>重传管理类，用于处理待发送事件。
 *
 * <p>传输策略如下：
 * <ol>
 *     <li>数据按批发送，每批成功后，删除已发送数据，再读取下一批</li>
 * </ol>
 *
 * <p>配置请求策略如下：
 * <ol>
 *     <li>如果服务器端有新配置，传输数据时返回错误码-3，触发再次更新配置</li>
 * </ol>
 */
public class UploadManager {

    public static final String RESERVED_KEY = null;
    public static final String RESERVED_NAME = null;
    public static final String RESERVED_VALUE = null;
    private static final String INTERNAL_KEY = null;
    private static final String INTERNAL_NAME = null;
    private static final String INTERNAL_VALUE = null;

    /**
     * Holder-class idiom: the JVM builds the single instance, and with it the worker thread, on
     * first access to this class, and class initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final UploadManager instance = new UploadManager();

        private SingletonHolder() {}

        public static UploadManager getInstance() {
            return instance;
        }
    }

    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Set once by startWorker during construction; postTask logs an error instead of scheduling
     * when it is null.
     */
    private RetryHandler handler;

    private void startWorker() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 132));
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new RetryHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        startWorker();
    }

    /**
     * Synchronized so that concurrent callers schedule through the handler one at a time.
     */
    public synchronized void postTask(int sendStrategy, boolean isPolicy) {
        if (handler != null) {
            handler.schedule(sendStrategy, isPolicy);
        } else {
            Logger.error(StringDecoder2.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 177));
        }
    }

    /**
     * Returns true only for error code 0. A body without the code field also reads as 0 through
     * optInt, and a body that is not JSON throws and yields false.
     */
    private boolean handleResponse(String response) {
        boolean sendStatus = false;

        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 111));
            if (errorCode == 0) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 1));
                CloudConfigManager.submitReport(jsonObject);
                sendStatus = true;
            } else if (errorCode == -3) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 206));
                DeviceIdConfig.getInstance().fetchConfig();
            } else {
                Logger.error(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 85) + errorCode);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 188), e);
        }
        return sendStatus;
    }

    /**
     * 按队列发送数据，该接口需阻塞调用。每批发送成功后，立即从存储中删除。
     *
     * @param sendStrategy 发送策略
     * @return 发送失败时返回false，其余返回true
     */
    public boolean uploadPending(int sendStrategy) {
        UploadTask task;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 51));
        // Example: with three batches where the second fails, the first batch's rows are deleted,
        // false is returned, and the second and third batches remain for a later run.
        do {
            task = EventStore.getInstance().loadTask(sendStrategy);
            // A null task means nothing is pending for this strategy, which counts as success.
            if (task == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 238) + sendStrategy);
                return true;
            }
            ArrayList<Long> rowIds = task.ids;
            boolean retCode = sendEvents(task.events);
            Logger.debug(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 239) + retCode);
            if (retCode) {
                // If no rows were deleted, the method ends with true instead of loading another
                // batch.
                if (EventStore.getInstance().deleteEvents(rowIds) == 0) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 57),
                            StringDecoder.decode(new byte[]{}, 100), new Throwable());
                    return true;
                }
            } else {
                // On failure the rows are left in place so a later call can resend them.
                return false;
            }
            // 最后一批发送完后结束循环
        } while (!task.isLast);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 27) + sendStrategy);
        return true;
    }

    /**
     * Returns false on an empty response, any exception, or a nonzero server code.
     */
    private boolean sendEvents(JSONArray events) {

        boolean sendStatus = false;
        try {
            String url = ServerConfig.getInstance().getUploadUrl();
            String bodyStr = events.toString();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 132) + bodyStr);
            // Compression runs before encryption because encrypted bytes do not compress; encrypt
            // returns null when gzip fails.
            byte[] bodyBytes = encrypt(gzip(bodyStr));
            Logger.debug(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 18) + bodyStr.length() + StringDecoder2.decode(new byte[]{}, 107) + bodyBytes.length);
            String response = HttpHelper.post(url, bodyBytes);
            Logger.debug(StringDecoder.decode(new byte[]{112, 57, 101, 55, 49, 76, 88, 82, 116, 77, 97, 68, 55, 89, 114, 106, 106, 101, 103, 61, 10}, 242), StringDecoder.decode(new byte[]{}, 239) + response);
            // A null or empty response leaves the status false.
            if (!TextUtils.isEmpty(response)) {
                sendStatus = handleResponse(response);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 198), e);
        }
        return sendStatus;
    }

    private static byte[] gzip(String data) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        byte[] ret = null;
        try {
            // The buffer starts at the uncompressed byte length, so most compressed output fits
            // without growing it.
            bos = new ByteArrayOutputStream(data.getBytes(StringDecoder.decode(new byte[]{}, 91)).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes(StringDecoder2.decode(new byte[]{}, 193)));
            // finish flushes the remaining deflate output and the gzip trailer; toByteArray before
            // it would return a truncated stream.
            gzip.finish();
            ret = bos.toByteArray();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 85) + e.toString());
        } finally {
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(gzip);
        }
        // Null when encoding or compression throws.
        return ret;
    }

    /**
     * 加密
     */
    private byte[] encrypt(byte[] content) {
        if (content == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 127));
            return null;
        }
        // The key is the first id, Base64-decoded, so getIds must return at least one entry.
        // Otherwise the exception reaches sendEvents, which reports failure.
        String[] deviceIdConfigs = DeviceIdConfig.getInstance().getIds();
        return Crypto.encrypt(content, Base64Codec.decode(deviceIdConfigs[0]));
    }

}
