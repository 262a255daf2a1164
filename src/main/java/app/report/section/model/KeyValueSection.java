/*
 * A section of key/value pairs. Its text form is the describe() header line, followed by one
 * key:value line for each entry.
 */
package app.report.section.model;

import java.util.HashMap;
import java.util.Map;

public class KeyValueSection extends Section {

    public Map<String,Object> entries = new HashMap<>();

    public KeyValueSection(String tag) {
        super("kv");
        this.tag = tag;
        this.separator = "linebreak";
    }

    @Override
    public String render() {
        final StringBuilder sb = new StringBuilder(describe());
        sb.append("\n");
        // HashMap keeps no order, so the entry lines may come out in any order.
        for(Map.Entry<String, Object> e : entries.entrySet()) {
            sb.append(e.getKey());
            sb.append(":");
            sb.append(e.getValue());
            sb.append("\n");
        }
        return sb.toString();
    }

    public Map<String, Object> getEntries() {
        return entries;
    }

    // Values are stored in their string form.
    public KeyValueSection put(String key,Object value) {
        // A null value becomes "null", and a repeated key overwrites the earlier entry.
        entries.put(key, String.valueOf(value));
        // Returning this lets calls chain: put("a",1).put("b",2) renders the header, then "a:1"
        // and "b:2" on separate lines.
        return this;
    }
}
