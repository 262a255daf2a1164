package app.sdk.core.model;

/**
 * A pay result entry as the server lists it, every field as text: the order id (subtitle), the
 * price (depth), the count (maxLines), the product code (author) and the plugin type (pageIndex).
 * RequestSigner.convertToEntry turns it into an order.
 */
public class ResultInfo {
    public String subtitle;
    public String depth;
    public String maxLines;
    public String author;
    public String pageIndex;

    public String getSubtitle() {
        return subtitle;
    }

    public String getDepth() {
        return depth;
    }

    public String getMaxLines() {
        return maxLines;
    }

    public String getAuthor() {
        return author;
    }

    public String getPageIndex() {
        return pageIndex;
    }
}
