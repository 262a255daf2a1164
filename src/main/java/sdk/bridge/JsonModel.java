/*
 * Represents one item as typed fields and also as a string-keyed map, so it can be built from
 * arguments or from a map and then serialized to JSON. Both constructors fill the fields and the
 * map, then call refreshDisplayText, which derives displayText and writes it into the map.
 * toString reads only the map, so a change made straight to a public field, or through
 * setDisplayText, does not reach the JSON output.
 */
package sdk.bridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.container.AdInfo;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class JsonModel {


	public String title;

	public int itemId;

	public String subtitle;

	public String url;

	public String imageUrl;

	public String type;

	public int mode;

	public int position;

	public int kind;

	public String description;

	/**
	 * Source for toString; the map constructor stores the caller's own map here, so later puts
	 * also write into that map.
	 */
	public Map<String, Object> params = new HashMap<>();

	/**
	 * Holds 1 or 0 rather than a boolean; the first constructor turns disabled=true into 0.
	 */
	public int enabled = 1;


	/**
	 * Only refreshDisplayText computes this, and it stays null when mode is not 0 and nothing else
	 * has set it.
	 */
	public String displayText;

	/**
	 * Copies every argument to its field and puts the same values into params, with the ints
	 * boxed, so the fields and the map agree at construction.
	 */
	public JsonModel(String title, int itemId, String subtitle, String url, String imageUrl, String type, int mode, int position, int kind,String description, boolean disabled) {
		this.title = title;
		this.itemId = itemId;
		this.subtitle = subtitle;
		this.url = url;
		this.imageUrl = imageUrl;
		this.type = type;
		this.mode = mode;
		this.position = position;
		this.kind = kind;
		this.description = description;
		this.enabled = disabled ? 0 : 1;

		params.put(StringDecoder2.decode(new byte[]{}, 37), title);
		params.put(StringDecoder2.decode(new byte[]{}, 167), itemId);
		params.put(AdLogger.decode(new byte[]{}, 236), subtitle);
		params.put(AdLogger.decode(new byte[]{}, 177), url);
		params.put(StringDecoder2.decode(new byte[]{}, 60), imageUrl);
		params.put(StringDecoder2.decode(new byte[]{}, 184), type);
		params.put(AdLogger.decode(new byte[]{}, 68), mode);
		params.put(StringDecoder2.decode(new byte[]{}, 255), position);
		params.put(AdLogger.decode(new byte[]{}, 235), kind);
		params.put(StringDecoder2.decode(new byte[]{}, 187), description);
		params.put(AdLogger.decode(new byte[]{}, 56), enabled);
		// Must run last, because it reads mode, kind and type.
		refreshDisplayText();
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * When mode is 0, picks a base label by whether kind equals AdInfo.KIND_DEFAULT, then wraps it
	 * in a prefix and suffix chosen by type; a type that matches no branch leaves the base label
	 * unwrapped. In every mode it then writes displayText into params, so when mode is not 0 the
	 * previous value is written again.
	 */
	public void refreshDisplayText() {
		if (mode == 0) {
			if (kind == AdInfo.KIND_DEFAULT) {
				displayText = StringDecoder2.decode(new byte[]{}, 5);
			} else {
				displayText = AdLogger.decode(new byte[]{}, 201);
			}
			// type must be non-null here because equals is called on it; the first branch that
			// matches wins.
			if (type.equals(AdLogger.decode(new byte[]{}, 213))) {
				displayText = AdLogger.decode(new byte[]{}, 38) + displayText + StringDecoder2.decode(new byte[]{}, 233);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 39))) {
				displayText = AdLogger.decode(new byte[]{}, 155) + displayText + StringDecoder2.decode(new byte[]{}, 192);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 25))) {
				displayText = AdLogger.decode(new byte[]{}, 176) + displayText + StringDecoder2.decode(new byte[]{}, 2);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 216))) {
				displayText = AdLogger.decode(new byte[]{}, 171) + displayText + AdLogger.decode(new byte[]{}, 144);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 179))) {
				displayText = AdLogger.decode(new byte[]{}, 1) + displayText + StringDecoder2.decode(new byte[]{}, 207);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 87))) {
				displayText = AdLogger.decode(new byte[]{}, 164) + displayText + AdLogger.decode(new byte[]{}, 36);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 107))) {
				displayText = AdLogger.decode(new byte[]{}, 237) + displayText + StringDecoder2.decode(new byte[]{}, 93);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 174))) {
				displayText = StringDecoder2.decode(new byte[]{}, 166) + displayText + AdLogger.decode(new byte[]{}, 214);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 233))) {
				displayText = StringDecoder2.decode(new byte[]{}, 164) + displayText + AdLogger.decode(new byte[]{}, 155);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 137))) {
				displayText = AdLogger.decode(new byte[]{}, 197) + displayText + StringDecoder2.decode(new byte[]{}, 124);
			} else if (type.equals(StringDecoder2.decode(new byte[]{}, 144))) {
				displayText = AdLogger.decode(new byte[]{}, 253) + displayText + StringDecoder2.decode(new byte[]{}, 61);
			}
		}
		params.put(StringDecoder2.decode(new byte[]{}, 148), displayText);
	}

	public void setDisplayText(String text) {
		this.displayText = text;
	}


	public int getPosition() {
		return position;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getUrl() {
		return url;
	}

	public int getMode() {
		return mode;
	}

	public int getEnabled() {
		return enabled;
	}

	public int getItemId() {
		return itemId;
	}

	/**
	 * Builds a new JSONObject from params on each call.
	 */
	@Override
	public String toString() {
		return new JSONObject(params).toString();
	}

    /**
     * Keeps the given map as params and reads each field out of it with a cast. A missing int
     * entry fails when null is unboxed, and a value of the wrong type throws ClassCastException.
     * refreshDisplayText then adds or replaces the display text entry in that same map.
     */
    public JsonModel(Map<String, Object> params) {
		this.params = params;
		this.title = (String) params.get(StringDecoder2.decode(new byte[]{}, 227));
		this.itemId = (int) this.params.get(StringDecoder2.decode(new byte[]{}, 171));
		this.subtitle = (String) this.params.get(AdLogger.decode(new byte[]{}, 53));
		this.url = (String) this.params.get(AdLogger.decode(new byte[]{}, 62));
		this.imageUrl = (String) this.params.get(AdLogger.decode(new byte[]{}, 192));
		this.type = (String) this.params.get(StringDecoder2.decode(new byte[]{}, 83));
		this.mode = (int) this.params.get(StringDecoder2.decode(new byte[]{}, 84));
		this.position = (int) this.params.get(StringDecoder2.decode(new byte[]{}, 243));
		this.kind = (int) this.params.get(StringDecoder2.decode(new byte[]{}, 84));
		this.description = (String) this.params.get(StringDecoder2.decode(new byte[]{}, 97));
		this.enabled = (int) this.params.get(StringDecoder2.decode(new byte[]{}, 191));
		refreshDisplayText();
    }
}
