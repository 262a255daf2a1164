package app.messaging;

import sdk.lifecycle.base.internal.InternalMarker;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class Message2 implements InternalMarker {
    public String text;
    public String sender;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 230) + text + "'" + AdLogger.decode(new byte[]{}, 61) + sender + "'}";
    }
}
