package net.jalvovia.client;

import ii1I1Ii1.i1ii1IIi;
import ii1I1Ii1.i1iiI1i1;
import ii1I1Ii1.i1iii11I;
import ii1I1Ii1.iI1IIIi;
import ii1I1Ii1.iIi11I1I;
import ii1I1Ii1.iiIIiiIi_2;
import ii1I1Ii1.iiiiI1I1_2;

import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    public static String TAG = "HttpClientManager";
    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();// 排它锁
    public i1iiI1i1 client;
    public ClientConfig config;

    public HttpClientManager() {

        try {
            config = new ClientConfig();
            i1iiI1i1.iiIII_2 builder = new i1iiI1i1.iiIII_2();
            builder.iiIII(config.connectTimeout, TimeUnit.SECONDS);
            builder.iiI1IIiI(config.readTimeout,TimeUnit.SECONDS);
            builder.ii1I1Ii1(config.writeTimeout,TimeUnit.SECONDS);
            builder.ii1ii11I(Proxy.NO_PROXY);
            client = builder.II11I1I();
        } catch (Exception e) {
        }
    }

    public static 	HttpClientManager getInstance() {
        if (null == instance) {
            lock.lock();// 锁定
            if (null == instance) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public HttpResponse get(String url) {
        return  getWithParams(url,null);

    }

    public HttpResponse postForm(String url, Map<String, String> params) {

        i1ii1IIi.iiIII_2 builder = new i1ii1IIi.iiIII_2();
        url = this.buildUrl(url,params);
        builder.i1iiiiiI(url);
        builder.iiI1IIiI();
        i1ii1IIi request = builder.ii1ii11I();
        final HttpResponse httpResponse = new HttpResponse();
        try {
            i1iii11I response = client.i111I1(request).II11II1();
            httpResponse.setCode(response.iiIiI11());
            httpResponse.setMessage(response.IiiIIii());
            httpResponse.setBodyText(response.iI1IiiI1().i1I11());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }


    public HttpResponse getWithParams(String url, Map<String, String> params) {

        i1ii1IIi.iiIII_2 builder = new i1ii1IIi.iiIII_2();
        url = this.buildUrl(url,params);
        builder.i1iiiiiI(url);
        builder.iiI1IIiI();
        i1ii1IIi request = builder.ii1ii11I();
        final HttpResponse httpResponse = new HttpResponse();
        try {
            i1iii11I response = client.i111I1(request).II11II1();
            httpResponse.setCode(response.iiIiI11());
            httpResponse.setMessage(response.IiiIIii());
            httpResponse.setBody(response.iI1IiiI1().i1ii11Ii());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    public HttpResponse postSimple(String url) {
        return  postForm( url,null);
    }

    public HttpResponse postString(String url, String content) {
        iIi11I1I requestBody = iIi11I1I.II11II1(
                iI1IIIi.II11II1(TextDecoder.decode(new byte[]{}, 146)),
                content
        );
        return postBody(url,requestBody);
    }

    public HttpResponse postEncoded(String url, byte[] content) {
        iIi11I1I requestBody = iIi11I1I.iIiIiII(
                iI1IIIi.II11II1(StringDecoder.decode(new byte[]{}, 8)),
                content
        );
        return postBody(url,requestBody);
    }

    public HttpResponse postBody(String url, iIi11I1I requestBody) {
        Logger.debug(TAG, TextDecoder.decode(new byte[]{}, 195) + url
                + TextDecoder.decode(new byte[]{}, 18) + requestBody.toString());
        // 2. 构建请求
        i1ii1IIi.iiIII_2 builder = new i1ii1IIi.iiIII_2();
        builder.i1iiiiiI(url);
        builder.iIII1i1(requestBody);
        i1ii1IIi request = builder.ii1ii11I();
        // 3. 执行请求
        final HttpResponse httpResponse = new HttpResponse();
        try {
            i1iii11I response = client.i111I1(request).II11II1();
            httpResponse.setCode(response.iiIiI11());
            httpResponse.setMessage(response.IiiIIii());
            httpResponse.setBodyText(response.iI1IiiI1().i1I11());
        } catch (Exception e) {
            Logger.info(TAG,e.getMessage());
        }
        return httpResponse;
    }

    /**
     * @param params 如果 params 有其他参数，会以get形式追加在url后面。
     */
    public void enqueue(String url, Map<String, String> params,final Bootstrap.ResponseCallback callback, String cacheKey) {
        try {
            i1ii1IIi.iiIII_2 builder = new i1ii1IIi.iiIII_2();
            url = this.buildUrl(url,params);
            builder.i1iiiiiI(url);
            builder.iIIi1Ii1(cacheKey);
            builder.iiI1IIiI();
            i1ii1IIi request = builder.ii1ii11I();
            final HttpResponse httpResponse = new HttpResponse();
            iiiiI1I1_2 call = client.i111I1(request);
            call.II11I1I(new iiIIiiIi_2() {
                @Override
                public void II11I1I(iiiiI1I1_2 call, i1iii11I response) throws IOException {
                    Logger.debug(getTag(), TextDecoder.decode(new byte[]{}, 2) + response.toString());
                    if(callback!=null){
                        httpResponse.setCode(response.iiIiI11());
                        httpResponse.setMessage(response.IiiIIii());
                        httpResponse.setBodyText(response.iI1IiiI1().i1I11());
                        callback.onResult(httpResponse);
                    }
                }
                @Override
                public void iiIII(iiiiI1I1_2 call, IOException e) {
                    Logger.debug(getTag(), StringDecoder.decode(new byte[]{}, 101) + e.toString());
                    if(callback!=null){
                        httpResponse.setCode(defaultCode);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final String buildUrl(String url, Map<String, String> params){
        if (params == null) {
            return url;
        }

        boolean isFirstParam = true;
        StringBuilder urlBuilder = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirstParam &&  !url.contains(TextDecoder.decode(new byte[]{}, 253))) {
                urlBuilder.append(TextDecoder.decode(new byte[]{}, 249));
                urlBuilder.append(entry.getKey()).append(TextDecoder.decode(new byte[]{}, 149)).append(entry.getValue());
                isFirstParam = false;
            }
            urlBuilder.append(TextDecoder.decode(new byte[]{}, 234)).append(entry.getKey())
                    .append(TextDecoder.decode(new byte[]{}, 182)).append(entry.getValue());
        }
        return urlBuilder.toString();
    }

    public static int defaultCode = -1;
    public static String getTag() {
        return TAG;
    }
}
