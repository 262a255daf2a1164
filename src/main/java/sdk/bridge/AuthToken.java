/*
 * Holds a token string and its expiry time as a long, reachable both as public fields and through
 * plain getters and setters.
 */
package sdk.bridge;

public class AuthToken {
    public String value;
    public long expiresAt;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
