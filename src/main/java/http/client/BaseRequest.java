/*
 * Provides the shared pipeline for typed HTTP calls. Subclasses supply the path, build the
 * HttpRequest and parse the body into a BaseResponse subtype, while this class adds a per-call
 * UUID parameter, signs, sends and sorts the outcome into a Result. execute goes through
 * executeWithParams, which creates an HttpUrlExecutor and calls doRequest. doRequest stores
 * clientId and token in fields before signRequest reads them, so that order matters. Any exception
 * along the way becomes an EXCEPTION failure.
 */
package http.client;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.Logger;
import app.util.UuidUtils;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import io.stream.StreamUtils;
import network.query.QueryBuilder;

import org.json.JSONObject;

/**
 * HTTP请求基类
 * 统一处理HTTP请求
 */
public abstract class BaseRequest<T extends BaseResponse> {
    /**
     * Set by doRequest on each call and read by signRequest, so they hold the credentials of the
     * most recent call on this instance.
     */
    public String token;
    public String clientId;
    public final String name;

    /**
     * @param name 请求名称
     */
    public BaseRequest(String name) {
        // TextUtils.isEmpty is true for both null and "", so either one is rejected here.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 50));
        }
        this.name = name;
        System.currentTimeMillis();
    }

    /**
     * 获取请求路径
     *
     * @return 请求路径
     */
    public abstract String getPath();

    /**
     * 创建HTTP请求
     *
     * @return 创建的HttpRequest
     */
    public abstract HttpRequest createRequest();

    /**
     * 解析响应
     *
     * @param resp 响应字符串
     * @return 解析后的响应对象
     */
    public abstract T parseResponse(String resp);

    /**
     * 执行请求(无参数)
     *
     * @param context  上下文
     * @param clientId 客户端ID
     * @param token    令牌
     * @return 包装后的响应结果
     */
    public final Result<T> execute(Context context, String clientId, String token) {
        return executeWithParams(context, clientId, token, null);
    }

    /**
     * 执行请求，params 当前未使用
     *
     * @param context  上下文
     * @param clientId 客户端ID
     * @param token    令牌
     * @param params   请求参数
     * @return 包装后的响应结果
     */
    public final Result<T> executeWithParams(Context context, String clientId, String token, JSONObject params) {
        // A new executor is created for each call, while doRequest itself accepts any
        // RequestExecutor.
        RequestExecutor httpLoader = new HttpUrlExecutor();
        return doRequest(httpLoader, context, clientId, token);
    }

    /**
     * 添加公共头部
     *
     * @param request HTTP请求
     * @return 添加头部后的HTTP请求
     */
    public final HttpRequest addCommonHeaders(HttpRequest request) {
        // A null request is passed back as null. signRequest then only warns, and the
        // request.toString() call in doRequest throws, which ends in an EXCEPTION failure.
        if (request == null) {
            return null;
        }
        // getUuid generates a fresh value on every call, so each request carries its own id.
        String uuid = getUuid();
        request.addParam(StringDecoder2.decode(new byte[]{}, 255), uuid);
        return request;
    }

    public final String getUuid() {
        return UuidUtils.generateUuid();
    }

    /**
     * 执行HTTP请求
     *
     * @param loader   HTTP加载器
     * @param context  上下文
     * @param clientId 客户端ID
     * @param token    令牌
     * @return 包装后的响应结果
     */
    public final Result<T> doRequest(RequestExecutor loader,
                                     Context context,
                                     String clientId,
                                     String token) {
        try {
            this.clientId = clientId;
            this.token = token;
            // The UUID is added before signing, so it is among the params that signRequest passes
            // to the signature builder.
            HttpRequest request = createRequest();
            request = addCommonHeaders(request);
            signRequest(request);
            Logger.info(getLogTag(), StringDecoder2.decode(new byte[]{}, 221) + request.toString());

            // The start time is taken just before the network call so onResponse can measure its
            // duration.
            long startTime = System.currentTimeMillis();
            HttpResponse response = loader.execute(request);
            onResponse(response, startTime);
            return handleResponse(response);
        } catch (Exception e) {
            // This catches failures from building, signing, sending, reading and parsing alike,
            // and returns a failure instead of throwing.
            Logger.errorWithThrowable(getLogTag(), AdLogger.decode(new byte[]{}, 100), e);
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.EXCEPTION);
        }
    }

    /**
     * Subclass hook, called after the response arrives and before handleResponse, with the time
     * taken just before sending.
     */
    public void onResponse(HttpResponse response, long startTime) {
        // do nothing
    }

    public final String readBody(HttpResponse response) {
        if (response == null || response.getBody() == null) {
            return null;
        }

        // The whole body is read into memory and decoded with the platform default charset.
        byte[] inputData = StreamUtils.readAllBytes(response.getBody());
        if (inputData != null) {
            String data = new String(inputData);
            Logger.info(getLogTag(), String.format(AdLogger.decode(new byte[]{}, 132), data));
            return data;
        }
        return null;
    }

    public final Result<T> handleResponse(HttpResponse response) {
        String result = readBody(response);
        // A null body and an empty body both end here as NULL_RESPONSE.
        if (TextUtils.isEmpty(result)) {
            Logger.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 19));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        }

        // Checks run in order. A null parse gives INVALID_RESPONSE. A resultCode other than 0
        // gives SERVER with the data. A resultCode of 0 with isOk false gives NO_CONTENT, also
        // with the data.
        T resp = parseResponse(result);
        if (resp == null) {
            Logger.warn(getLogTag(), AdLogger.decode(new byte[]{}, 135));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
        } else if (!resp.isSuccess()) {
            Logger.warn(getLogTag(), AdLogger.decode(new byte[]{}, 107) + resp.getMessage());
            return Result.withDataAndError(resp, com.miui.zeus.mimo.sdk.server.http.Error.SERVER);
        } else if (!resp.isOk()) {
            Logger.warn(getLogTag(), AdLogger.decode(new byte[]{}, 211));
            return Result.withDataAndError(resp, com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT);
        }

        return Result.success(resp);
    }

    public final String getLogTag() {
        // getPath is abstract, so each subclass gets its own tag.
        return getPath() + StringDecoder2.decode(new byte[]{}, 196) + AdLogger.decode(new byte[]{}, 181);
    }

    // 签名请求
    public final void signRequest(HttpRequest request) {
        if (request == null) {
            Logger.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 17));
            return;
        }
        // clientId is added before the signature is computed, so it is part of the signed params.
        // The sign param comes after, so it is not part of its own input. If either value is
        // empty, the request is sent unsigned with only a warning.
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(token)) {
            request.addParam(AdLogger.decode(new byte[]{}, 148), clientId);
            String sign = QueryBuilder.buildQuery(request.getMethodName(), request.getBaseUrl(), request.getParams(), token);
            request.addParam(StringDecoder2.decode(new byte[]{}, 179), sign);
        } else {
            Logger.warn(getLogTag(), AdLogger.decode(new byte[]{}, 139));
        }
    }
}
