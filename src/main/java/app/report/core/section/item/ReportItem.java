package app.report.core.section.item;

/** One item of a report: its name, the file it comes from, its type and its priority. */
public abstract class ReportItem {

    public String name;

    public ReportItem(String name) {
        this.name = name;
    }

    public abstract String getFilePath();

    public abstract byte getType();

    public abstract int getPriority();
}
