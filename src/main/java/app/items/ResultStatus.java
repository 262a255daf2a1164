package app.items;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class ResultStatus {
    public int priority = -1;
    public boolean enabled = false;
    public String owner;
    public String author;
    public String title;

    public ResultStatus(Builder b) {
        this.priority = b.priority;
        this.title = b.title;
        this.enabled = b.enabled;
        this.author = b.author;
        this.owner = b.owner;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAuthor() {
        return this.author;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        return AdLogger.decode(new byte[]{}, 87) + priority + AdLogger.decode(new byte[]{}, 66) + title + '\'' + StringDecoder2.decode(new byte[]{}, 151) + enabled + StringDecoder2.decode(new byte[]{}, 68) + author + '\'' + StringDecoder2.decode(new byte[]{}, 231) + owner + '\'' + "}";
    }

    public static class Builder {
        public int priority = -1;
        public boolean enabled = false;
        public String owner;
        public String author;
        public String title;

        public Builder() {
        }

        public Builder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public ResultStatus build() {
            return new ResultStatus(this);
        }
    }
}
