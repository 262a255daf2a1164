package app.location.util;

import jad.sdk.core.http.HttpHeaders;

public final class HeaderFactory {

    public static HttpHeaders createDefaultHeaders(){
        HttpHeaders headers = new HttpHeaders();
        headers.set("User-Agent", DeviceInfo.getUserAgent());
        headers.set("Content-Type", "application/stream");
        return headers;
    }
}
