/*
 * Builds a configuration object from JSON text. The text comes first from an app asset and, when
 * that gives no usable or an unenabled config, from the text of one element in an XML file in the
 * app's private files directory. load drives the flow: loadAsset and readXmlText supply text, and
 * parse2 wraps parseJson, which fills the groups, items and rules lists through the nested Group,
 * Entry, ConfigItem and Rule parsers. A config counts as parsed only when all three arrays are
 * present and non-empty. After loading, findEntry looks up an entry by group name and entry name
 * without regard to case.
 */
package app.banner.config;

import android.content.Context;
import android.text.TextUtils;

import app.config2.JsonUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Parses the JSON config data from the assets or from a private XML file.

public class RemoteConfig {
    // Groups of entries
    public final GroupList groups = new GroupList();
    // Config items
    public final ConfigItemList items = new ConfigItemList();
    // Rules
    public final RuleList rules = new RuleList();
    // Raw text
    public String rawText;
    // Enabled flag
    public boolean enabled = false;

    /**
     * The decode call's result is not kept; the three lists start empty and enabled starts false.
     */
    public RemoteConfig() {
        AdLogger.decode(new byte[]{}, 79);
    }

    /**
     * Returns the whole asset as UTF-8 text, or null when the root asset listing lacks the decoded
     * file name or an IOException occurs. The name is checked against the listing first, so a
     * missing asset returns null without relying on open throwing.
     */
    static public String loadAsset(Context context) {
        String configFilename = StringDecoder2.decode(new byte[]{}, 206);

        try {
            String[] files = context.getAssets().list("");

            boolean fileExists = false;
            if (files != null) {
                for (String file : files) {
                    if (file.equals(configFilename)) {
                        fileExists = true;
                        break;
                    }
                }
            }

            if (fileExists) {

                // The buffer is sized by available() and filled by a single read call before the
                // stream is closed.
                InputStream is = context.getAssets().open(configFilename);

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);

            }


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text content of the first element with the decoded tag name anywhere below the
     * root of the private XML file. It returns null when the file is missing or unparsable or has
     * no such element, since every exception is swallowed.
     */
    static public String readXmlText(Context context) {

        String path = context.getFilesDir().getAbsolutePath()
                + File.separator + StringDecoder2.decode(new byte[]{}, 104); // private xml file
        File file = new File(path);

        String textContent = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder db;
        try {
            FileInputStream fi = new FileInputStream(file);

            db = dbf.newDocumentBuilder();
            Document dom = db.parse(fi);
            Node tagName = dom.getDocumentElement();
            NodeList snids = ((Element) tagName)
                    .getElementsByTagName(StringDecoder2.decode(new byte[]{}, 10));
            // An empty NodeList returns null from item(0), so this guards the no-match case.
            if (snids.item(0) != null) {
                Node snid = snids.item(0);
                textContent = snid.getTextContent();
            }

        } catch (Exception ignored) {

        }
        return textContent;
    }

    /**
     * The asset config wins when it parses and is enabled. Otherwise the XML-file text is parsed
     * and returned if it parses at all, even with enabled false; if that also fails, the asset
     * result is returned, which may be null or an unenabled config. Example: asset parses with
     * enabled 0 and the XML text parses, so the XML config is returned; neither parses, so the
     * result is null.
     */
    static public RemoteConfig load(Context context) {

        String json = loadAsset(context);

        RemoteConfig asCfg = RemoteConfig.parse2(json);

        if (asCfg==null || !asCfg.enabled) {
            String degJson = readXmlText(context);
            RemoteConfig deg = RemoteConfig.parse2(degJson);

            if (deg != null) {
                return deg;
            }
        }
        return asCfg;
    }

    /**
     * Null or empty text and text that parseJson rejects both give null, so a non-null result
     * always has rawText set to its source JSON.
     */
    static public RemoteConfig parse2(String json) {

        if (TextUtils.isEmpty(json))
            return null;

        RemoteConfig deg = new RemoteConfig();
        if (deg.parseJson(json)) {
            deg.rawText = json;
            return deg;
        }

        return null;
    }


    /**
     * Replaces the items with the array elements that parse; an element that is not an object is
     * logged and skipped. Returns true whenever the array has at least one element, even if
     * nothing was added, and false for an empty array. ConfigItem.parseFrom always returns true,
     * so every object element is added.
     */
    public final boolean parseItems(JSONArray jsonArr) {
        this.items.clear();

        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                JSONObject jsonObj = jsonArr.getJSONObject(i);

                ConfigItem item = new ConfigItem();
                boolean ret = item.parseFrom(jsonObj);

                if (ret) {
                    this.items.add(item);
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        if (jsonArr.length() > 0)
            return true;

        return false;
    }

    public String getRawText() {
        return rawText;
    }

    /**
     * Returns null for an empty group list or an empty name. Group names are compared after
     * toLowerCase on both sides, and null slots in the list are skipped.
     */
    public Entry findEntry(String groupName, String entryName) {

        if (this.groups.size() <= 0)
            return null;

        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(entryName))
            return null;

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) == null)
                continue;

            if (!Group.nameOf(this.groups.get(i)).toLowerCase().equals(groupName.toLowerCase()))
                continue;

            // The first group with a matching name decides the result
            return this.groups.get(i).findEntry(entryName);
        }

        return null;
    }

    /**
     * Each key is tested with has before it is read. A JSONException, from invalid JSON or a
     * failed read, stops the remaining reads, but lists filled before it keep their contents.
     * Returns true only when all three array parsers returned true, that is, all three arrays were
     * present and non-empty; the enabled flag is not required for success.
     */
    public final boolean parseJson(String json) {
        boolean grpsParsed = false;
        boolean itemsParsed = false;
        boolean rulesParsed = false;

        try {
            JSONObject rootObj = new JSONObject(json);

            if (rootObj.has(AdLogger.decode(new byte[]{}, 5))) {
                JSONArray array = rootObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 39));
                grpsParsed = this.parseGroups(array);
            }

            if (rootObj.has(AdLogger.decode(new byte[]{}, 167))) {
                JSONArray array = rootObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 15));
                itemsParsed = this.parseItems(array);
            }

            if (rootObj.has(StringDecoder2.decode(new byte[]{}, 103))) {
                JSONArray array = rootObj.getJSONArray(AdLogger.decode(new byte[]{}, 122));
                rulesParsed = this.parseRules(array);
            }

            if (rootObj.has(AdLogger.decode(new byte[]{}, 75))) {
                // Only the number 1 enables the config; 0, 2 or any other number leave it false. A
                // value that getInt cannot read as an int throws and ends parsing.
                this.enabled = rootObj.getInt(StringDecoder2.decode(new byte[]{}, 32)) == 1;
            }

            // This and the next two reads keep no result; getString throws when its key has no
            // mapping, which ends parsing at that point.
            if (rootObj.has(StringDecoder2.decode(new byte[]{}, 163))) {
                rootObj.getString(AdLogger.decode(new byte[]{}, 172));
            }

            if (rootObj.has(AdLogger.decode(new byte[]{}, 1))) {
                rootObj.getString(StringDecoder2.decode(new byte[]{}, 95));
            }

            if (rootObj.has(StringDecoder2.decode(new byte[]{}, 119))) {
                rootObj.getString(StringDecoder2.decode(new byte[]{}, 48));
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        if (grpsParsed && itemsParsed && rulesParsed)
            return true;

        return false;
    }

    /**
     * Rule.parseFrom always returns true, so every object element becomes a rule; the return value
     * follows the same non-empty-array rule as parseItems.
     */
    public final boolean parseRules(JSONArray jsonArr) {
        this.rules.clear();

        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                JSONObject jsonObj = jsonArr.getJSONObject(i);

                Rule rule = new Rule();
                boolean ret = rule.parseFrom(jsonObj);

                if (ret) {
                    this.rules.add(rule);
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        if (jsonArr.length() > 0)
            return true;

        return false;
    }

    /**
     * Unlike the other two list parsers, groups can be dropped here, because Group.parseFrom
     * returns false for objects without the entries key. The method still returns true for any
     * non-empty array, even if no group was kept.
     */
    public final boolean parseGroups(JSONArray jsonArr) {
        this.groups.clear();

        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                JSONObject jsonObj = jsonArr.getJSONObject(i);

                Group grp = new Group();
                boolean ret = grp.parseFrom(jsonObj);

                if (ret) {
                    this.groups.add(grp);
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        if (jsonArr.length() > 0)
            return true;

        return false;
    }

    /**
     * A named group of entries; the Entry objects it holds carry its name as their title.
     */
    static public class Group {
        //entries for group
        public final ArrayList<Entry> entries = new ArrayList<>();
        //name of group
        public String name;

        public Group() {

        }

        /**
         * Static accessor for the name; a null group throws NullPointerException.
         */
        static public String nameOf(Group g) {
            return g.name;
        }

        /**
         * Returns the first entry whose name equals entryName ignoring case, or null when none
         * matches or the list is empty.
         */
        public Entry findEntry(String entryName) {
            if (this.entries.size() <= 0)
                return null;

            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);

                if (Entry.nameOf(entry).equalsIgnoreCase(entryName))
                    return entry;
            }

            return null;
        }


        //parsing a group from json object
        public boolean parseFrom(JSONObject jsonObj) {

            // The name defaults to "" and the next two reads are discarded. Returns true whenever
            // the entries key is present, even if reading that array failed. When the key is
            // absent it returns false, and parseGroups then drops the group.
            this.name = JsonUtils.getStringOrDefault(jsonObj, AdLogger.decode(new byte[]{}, 207), "");
            JsonUtils.getStringOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 222), "");
            JsonUtils.getStringOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 121), "");

            if (jsonObj.has(StringDecoder2.decode(new byte[]{}, 189))) {
                try {
                    JSONArray jsonArr = jsonObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 142));

                    this.parseEntries(jsonArr);

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                return true;
            }

            return false;
        }

        //parsing group items from json array
        public void parseEntries(JSONArray jsonArr) {
            // Entries are appended, not replaced, so a second call adds duplicates. Each entry
            // gets this group's name as its title before parsing, so the name must be set first,
            // as parseFrom does.
            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    Entry entry = new Entry();
                    Entry.setTitle(entry, this.name);

                    boolean ret = entry.parseFrom(jsonObj);
                    if (ret) {
                        this.entries.add(entry);
                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
    }

    static public class Entry {
        //name of the group this entry belongs to
        public String title;
        //entry name
        public String name;
        //value
        public String value;
        //link
        public String link;
        //level
        public int level;

        public Entry() {

        }

        static public String nameOf(Entry entry) {
            return entry.name;
        }

        /**
         * Sets the entry's title and returns the same string.
         */
        static public String setTitle(Entry entry, String title) {
            entry.title = title;

            return title;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public String getValue() {
            return value;
        }

        /**
         * Missing strings become "" and missing ints become -1; two reads are discarded. Always
         * returns true, so every object element becomes an entry.
         */
        public boolean parseFrom(JSONObject jsonObj) {
            this.name = JsonUtils.getStringOrDefault(jsonObj, AdLogger.decode(new byte[]{}, 203), "");
            this.value = JsonUtils.getStringOrDefault(jsonObj, AdLogger.decode(new byte[]{}, 65), "");
            JsonUtils.getStringOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 138), "");
            this.link = JsonUtils.getStringOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 155), "");
            JsonUtils.getIntOrDefault(jsonObj, AdLogger.decode(new byte[]{}, 74), -1);
            this.level = JsonUtils.getIntOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 220), -1);
            return true;
        }


        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    static public class ConfigItem {
        /**
         * Holds name, url, type, ver and the joined tags as strings, plus every key of the
         * optional nested object.
         */
        public final HashMap<String, String> items = new HashMap<>();
        public HashMap<String, String> optItems = null;
        public String name;
        public String url;
        public String type;
        public String[] tags = null;
        public int ver;

        public ConfigItem() {

        }

        public boolean parseFrom(JSONObject jsonObj) {
            this.name = JsonUtils.getStringOrDefault(jsonObj, AdLogger.decode(new byte[]{}, 3), "");
            this.url = JsonUtils.getStringOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 134), "");
            this.type = JsonUtils.getStringOrDefault(jsonObj, AdLogger.decode(new byte[]{}, 113), "");
            // Missing name, url and type become ""; a missing ver becomes 100, which is later
            // stored in items as the string "100".
            this.ver = JsonUtils.getIntOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 198), 100);

            String tagStr = JsonUtils.getStringOrDefault(jsonObj, StringDecoder2.decode(new byte[]{}, 13), "");

            if (!TextUtils.isEmpty(tagStr)) {
                // String.split treats the separator as a regular expression.
                this.tags = tagStr.split(StringDecoder2.decode(new byte[]{}, 155));
            }

            this.items.put(StringDecoder2.decode(new byte[]{}, 1), this.name);
            this.items.put(AdLogger.decode(new byte[]{}, 99), this.url);
            this.items.put(AdLogger.decode(new byte[]{}, 157), this.type);
            this.items.put(AdLogger.decode(new byte[]{}, 40), "" + this.ver);

            // Joins the tags by appending each tag and then a separator, then cuts one trailing
            // character. That removes the last separator only when the separator is one character
            // long.
            if (this.tags != null) {
                String tagsValue = "";
                for (String tag: this.tags) {
                    tagsValue += tag;
                    tagsValue += AdLogger.decode(new byte[]{}, 134);
                }

                tagsValue = tagsValue.substring(0, tagsValue.length()-1);
                this.items.put(StringDecoder2.decode(new byte[]{}, 224), tagsValue);
            }

            // Each key and value of the nested object goes into both optItems and items, so a
            // nested key with the same name as a base field overwrites that field in items.
            // optItems is created before the read, so it stays as an empty map if the read throws.
            if (jsonObj.has(AdLogger.decode(new byte[]{}, 103))) {
                try {
                    this.optItems = new HashMap<String, String>();

                    JSONObject jo = jsonObj.getJSONObject(StringDecoder2.decode(new byte[]{}, 134));
                    JSONArray names = jo.names();

                    if (names != null) {
                        for (int j = 0; j < names.length(); j++) {
                            this.optItems.put(names.getString(j), jo.getString(names.getString(j)));
                            this.items.put(names.getString(j), jo.getString(names.getString(j)));
                        }
                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            return true;
        }
    }

    /**
     * Holds a list of group names and an optional list of integer levels.
     */
    static public class Rule {
        public final ArrayList<String> groups = new ArrayList<>();
        public final ArrayList<Integer> levels = new ArrayList<>();

        public Rule() {

        }

        /**
         * The group-name array is read without a has check; if it is missing, the JSONException is
         * logged and levels are never read. A failure partway through an array keeps the values
         * added before it. Always returns true.
         */
        public boolean parseFrom(JSONObject jsonObj) {
            JsonUtils.getStringOrDefault(jsonObj, AdLogger.decode(new byte[]{}, 38), "");

            try {
                JSONArray grps = jsonObj.getJSONArray(AdLogger.decode(new byte[]{71, 72, 69, 86, 90, 103, 61, 61, 10}, 107));
                for (int j = 0; j < grps.length(); j++) {
                    this.groups.add(grps.getString(j));
                }

                if (jsonObj.has(AdLogger.decode(new byte[]{}, 65))) {
                    JSONArray levs = jsonObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 133));
                    for (int j = 0; j < levs.length(); j++) {
                        this.levels.add(levs.getInt(j));
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            return true;
        }
    }

    /**
     * Unlike GroupList and RuleList, this list is an inner (non-static) class, so creating one
     * needs an enclosing RemoteConfig instance.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {

    }

    public static class GroupList extends ArrayList<Group> {

    }

    public static class RuleList extends ArrayList<Rule> {

    }
}
