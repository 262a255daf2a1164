/*
 * Loads an XML config from the app's private files, or failing that from its assets, and parses it
 * with a pull parser. Tags outside entry blocks go into a flat properties map, and each entry
 * block becomes an Entry in a list that findEntryById scans. loadFromFile must run before the
 * lookups or getRawXml return anything. The collections are never cleared, so repeated loads add
 * to earlier results.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class XmlConfigReader {
   /**
    * Maps tag name to trimmed text; a repeated tag name overwrites the earlier value.
    */
   public HashMap<String, String> properties = new HashMap();
   public List<Entry> entries = new ArrayList();
   /**
    * Stays null until a load reads some text, and keeps the last successfully read document.
    */
   public String rawXml = null;

   // Reads from the app's private files first, then falls back to the assets
   public final String readFileOrAsset(Context context, String fileName) {
      try {
         // Any IOException here, including a missing file, falls through to the asset of the same
         // name. Bytes are decoded with the platform default charset after a single read sized by
         // available().
         FileInputStream fileStream = context.openFileInput(fileName);
         byte[] fileBytes = new byte[fileStream.available()];
         fileStream.read(fileBytes);
         fileStream.close();
         return new String(fileBytes);
      } catch (IOException fileError) {
         try {
            InputStream assetStream = context.getAssets().open(fileName);
            byte[] assetBytes = new byte[assetStream.available()];
            assetStream.read(assetBytes);
            assetStream.close();
            return new String(assetBytes);
         } catch (IOException assetError) {
            assetError.printStackTrace();
            return null;
         }
      }
   }

   /**
    * Linear scan that skips null entries and returns the first matching id, so with duplicate ids
    * the earliest parsed entry wins; returns null when none match.
    */
   public Entry findEntryById(int id) {
      Iterator iterator = this.entries.iterator();

      Entry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (Entry)iterator.next();
      } while(entry == null || entry.getId() != id);

      return entry;
   }

   public int getEntryCount() {
      return this.entries.size();
   }

   public String getRawXml() {
      return this.rawXml;
   }

   public void loadFromFile(Context context, String fileName) {
      XmlPullParser parser;
      int eventType;
      try {
         parser = Xml.newPullParser();
         String xml = this.readFileOrAsset(context, fileName);
         // If neither source could be read, the reader's state is left unchanged.
         if(xml == null) {
            return;
         }

         this.rawXml = xml;
         parser.setInput(new StringReader(xml));
         eventType = parser.getEventType();
      } catch (Exception e) {
         String message = e.toString();
         Log.e(StringDecoder.decode(new byte[]{}, 34), message);
         return;
      }

      try {
         // The numbers are XmlPullParser event types: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4
         // TEXT.
         while(eventType != 1) {
            if(eventType != 2) {
               eventType = parser.next();
               continue;
            }

            String name = parser.getName();
            // Advancing before the name checks leaves eventType at the tag's text, if it has any.
            // One tag name is simply passed over, though its children are still visited by this
            // loop.
            eventType = parser.next();
            if(StringDecoder2.decode(new byte[]{}, 224).equals(name)) {
               continue;
            }

            if(!StringDecoder.decode(new byte[]{}, 110).equals(name)) {
               // Plain tags are stored as key/value properties
               if(eventType == 4) {
                  String text = parser.getText();
                  if(text != null) {
                     String value = text.trim();
                     this.properties.put(name, value);
                  }
               }
               continue;
            }

            // Collects the fields of one entry until its closing tag
            Entry entry = null;
            // The Entry is created lazily on the first field that has text, so a block with no
            // text fields adds nothing. A failed number parse throws to the outer catch, which
            // logs it and stops the whole load; entries added earlier remain.
            while(eventType != 1) {
               if(eventType == 2) {
                  String field = parser.getName();
                  // Unknown field names are ignored, but they still cause the Entry to be created.
                  if(parser.next() == 4) {
                     String text = parser.getText();
                     if(text != null) {
                        String value = text.trim();
                        if(entry == null) {
                           entry = new Entry();
                        }

                        if(StringDecoder2.decode(new byte[]{}, 19).equals(field)) {
                           entry.setId(Integer.parseInt(value));
                        } else if(StringDecoder.decode(new byte[]{}, 44).equals(field)) {
                           entry.setVersion(Integer.parseInt(value));
                        } else if(StringDecoder2.decode(new byte[]{}, 208).equals(field)) {
                           entry.setTitle(value);
                        } else if(StringDecoder.decode(new byte[]{}, 187).equals(field)) {
                           entry.setUrl(value);
                        } else if(StringDecoder.decode(new byte[]{}, 81).equals(field)) {
                           entry.setRatio(Float.parseFloat(value));
                        }
                     }
                  }
               } else if(eventType == 3 && StringDecoder.decode(new byte[]{}, 12).equals(parser.getName())) {
                  if(entry != null) {
                     this.entries.add(entry);
                  }
                  // Returns to the outer loop positioned on the end tag, which that loop then
                  // steps past.
                  break;
               }

               eventType = parser.next();
            }
         }
      } catch (Exception e) {
         String message = e.toString();
         Log.e(StringDecoder.decode(new byte[]{}, 34), message);
      }
   }

   /**
    * One parsed record. Fields missing from the XML keep their defaults: 0 for id and version,
    * empty title and url, and a ratio of 0.
    */
   public static class Entry {
      public int id;
      public String title = "";
      public String url = "";
      public float ratio = 0.0F;
      public int version;

      public String getTitle() {
         return this.title;
      }

      public int getId() {
         return this.id;
      }

      public String describe() {
         // Builds a readable dump by joining all five fields, each preceded by a fixed label.
         return StringDecoder2.decode(new byte[]{}, 136) + id + StringDecoder2.decode(new byte[]{}, 15) + version + StringDecoder2.decode(new byte[]{}, 251) + title + StringDecoder.decode(new byte[]{}, 206) + url + StringDecoder2.decode(new byte[]{}, 17) + ratio + StringDecoder.decode(new byte[]{}, 7);
      }

      public void setVersion(int version) {
         this.version = version;
      }

      public void setUrl(String url) {
         this.url = url;
      }

      public void setId(int id) {
         this.id = id;
      }

      public void setRatio(float ratio) {
         this.ratio = ratio;
      }

      public String getUrl() {
         return this.url;
      }

      public void setTitle(String title) {
         this.title = title;
      }

      public int getVersion() {
         return this.version;
      }
   }
}
