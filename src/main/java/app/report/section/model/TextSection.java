/*
 * A section named "text" that renders its header line, then its content, each followed by a
 * newline.
 */
package app.report.section.model;

public class TextSection extends Section{

    public String content;

    public TextSection(String tag){
        super("text");
        this.tag = tag;
    }

    @Override
    public String render(){
        // Content that was never set prints as "null".
        return describe()+"\n"+content+"\n";
    }
    public void setContent(String value){
        this.content = value;
    }
}
