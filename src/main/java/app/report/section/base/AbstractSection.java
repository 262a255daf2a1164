/*
 * Base report item that carries a free-form attribute map. It fixes the item's file path to null,
 * its type to 1 and its priority to 0 for every subclass that does not override them.
 */
package app.report.section.base;

import app.report.core.section.item.ReportItem;
import java.util.HashMap;

public abstract class AbstractSection extends ReportItem{

    public HashMap<String,Object> attributes = new HashMap<>();

    public AbstractSection(String name) {
        super(name);
    }

    public void setAttribute(String key, Object value) {
        // A repeated key replaces the earlier value, and a null value is kept as null.
        this.attributes.put(key,value);
    }

    @Override
    public String getFilePath(){
        return null;
    }

    @Override
    public byte getType(){
        return 1;
    }

    @Override
    public int getPriority(){
        return 0;
    }
}
