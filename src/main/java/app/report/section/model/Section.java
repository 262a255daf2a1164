/*
 * Base for report sections. Tag, name, version and separator are joined by describe() into a
 * one-line header, and each subclass supplies render().
 */
package app.report.section.model;

public abstract class Section  {

    public String tag="";

    public String version="1.0";
    public String separator="";

    public String name;

    public Section(String name){
        this.name = name;
    }

    // A newline separator is stored as the "linebreak" marker.
    public void setSeparator(String s) {
        // s must not be null, because calling equals on null throws NullPointerException.
        if(s.equals("\n")){
            separator="linebreak";
            return;
        }
        separator = s;
    }

    public String describe(){
        // For example, tag "t", name "kv" and separator "linebreak" give
        // "section:t,kv,1.0,linebreak".
        return "section:" +
                tag +
                "," +
                name +
                "," +
                version+","+ separator;
    }

    public abstract String render();
}
