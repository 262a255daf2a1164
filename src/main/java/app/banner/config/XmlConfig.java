/*
 * Turns an XML string into a map from the name of each direct child element of the root to the
 * value of that element's first child node. parse3 returns null for empty or unparsable input, and
 * getValue reads from the map with a fallback default.
 */
package app.banner.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {
    public final HashMap<String, String> values;

    public XmlConfig()
    {
        this.values = new HashMap<String, String>();
    }

    /**
     * Returns null for null or empty content or when parseXml fails.
     */
    static public XmlConfig parse3(String content)
    {
        if (TextUtils.isEmpty(content))
            return null;

        XmlConfig cfg = new XmlConfig();

        if (cfg.parseXml(content))
            return cfg;

        return null;
    }

    /**
     * Only the root's direct children are read; deeper elements are ignored, a repeated name keeps
     * the last value, and an element with no children is skipped. A first child that is an
     * element, not text, has a null node value, and that null is stored. The string is turned into
     * bytes with the platform default charset.
     */
    public final boolean parseXml(String content)
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        DocumentBuilder db;

        try
        {
            db = dbf.newDocumentBuilder();

            Document dom = db.parse(new ByteArrayInputStream(content.getBytes()));

            Node tagName = dom.getDocumentElement();

            // A missing root returns true with the map left empty.
            if(tagName == null)
                return true;    // Not catastrophic

            NodeList itemNodes = tagName.getChildNodes();

            for(int i=0; i<itemNodes.getLength(); i++)
            {
                Node child = itemNodes.item(i);

                if(child == null)
                    continue;

                if (child.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element curNode = (Element)child;

                    if(curNode.getFirstChild() != null)
                    {
                        values.put(curNode.getNodeName(), curNode.getFirstChild().getNodeValue());
                    }
                }
            }

            return true;
        }
        catch(ParserConfigurationException parException)
        {
            parException.printStackTrace();
        }
        catch(SAXException parException)
        {
            parException.printStackTrace();
        }
        catch(IOException ioException)
        {
            ioException.printStackTrace();
        }


        return false;
    }

    /**
     * The containsKey check means a name stored with a null value returns null, not the default.
     */
    public String getValue(String valueName, String defaultValue)
    {
        if(this.values.containsKey(valueName))
            return this.values.get(valueName);

        return defaultValue;
    }
}
