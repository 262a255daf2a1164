package app.settings2;

import java.util.HashMap;
import app.strings.ExtraStringDecoder;
import app.strings.StringDecoder;

public class ServerConfig {
    public String host;
    public int port;
    public String path;
    public String user;
    public String password;
    public String database;
    public int timeout;
    public int retries;
    public boolean enabled;
    public boolean active;
    public boolean downloaded;

    public int getRetries()
    {
        return retries;
    }

    public ServerConfig(HashMap<String,String> r)
    {
        if (r!=null) {
            host = readValue(r, StringDecoder.decode(new byte[]{}, 151), "");
            user = readValue(r, ExtraStringDecoder.decode(new byte[]{}, 253), "");
            password = readValue(r, StringDecoder.decode(new byte[]{}, 162), "");
            database = readValue(r, ExtraStringDecoder.decode(new byte[]{}, 33), "");
            path = readValue(r, ExtraStringDecoder.decode(new byte[]{}, 97), "");
            port = Integer.parseInt(readValue(r, ExtraStringDecoder.decode(new byte[]{}, 65),
                    ExtraStringDecoder.decode(new byte[]{}, 196)));
            timeout = Integer.parseInt(readValue(r, ExtraStringDecoder.decode(new byte[]{}, 115),
                    ExtraStringDecoder.decode(new byte[]{}, 225)));
            retries = Integer.parseInt(readValue(r, StringDecoder.decode(new byte[]{}, 223),
                    ExtraStringDecoder.decode(new byte[]{}, 151)));
        }
    }

    public final String readValue(HashMap<String,String> r, String key, String def)
    {
        return  (r.containsKey(key) ? r.get(key) : def);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUser() {
        return user;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {

        return host;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {

        return port;
    }

    public void setDelay(long l)
    {
        // The delay is accepted but not stored.
    }

    public int getTimeout() {
        return timeout;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDatabase() {
        return database;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
