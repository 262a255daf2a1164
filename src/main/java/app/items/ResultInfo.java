package app.items;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class ResultInfo {
    public String name;
    public String label;
    public String kind;
    public String code;
    public String summary;
    public String status;
    public String region;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getSummary() {
        return summary;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKind() {
        return kind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 150) + name + '\'' + StringDecoder2.decode(new byte[]{}, 25) + label + '\'' + StringDecoder2.decode(new byte[]{}, 47) + kind + '\'' + StringDecoder2.decode(new byte[]{}, 111) + code + '\'' + AdLogger.decode(new byte[]{}, 135) + summary + '\'' + StringDecoder2.decode(new byte[]{}, 184) + status + '\'' + StringDecoder2.decode(new byte[]{}, 176) + region + '\'' + "}";
    }
}
