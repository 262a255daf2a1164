package net.jalvovia.client;

/**
 * The timeouts, in seconds, of HttpClientManager's client.
 */
public class ClientConfig {
    public long connectTimeout = 10;
    public long readTimeout = 10;
    public long writeTimeout = 10;
}
