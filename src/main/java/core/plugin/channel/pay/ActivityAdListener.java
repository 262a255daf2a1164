package core.plugin.channel.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * One pay order and its result, as the game hands it to the pay plugins and gets it back
 * (MiSdkBridge, PaymentPopup and PayResultListener know it by this name; RequestSigner builds one
 * from a result entry as app.dialog.ReaderSettings). The renamed getters keep the names the callers use:
 * the price in fen is the depth (the pay popup shows it divided by 100), the plugin that pays is
 * the page index, the cp order id is also the subtitle and the product code also the author.
 */
public class ActivityAdListener {

    static final String KEY_ORDER_ID = "orderId";
    static final String KEY_PRODUCT_CODE = "productCode";
    static final String KEY_USER_INFO = "cpUserInfo";
    static final String KEY_PRICE = "depth";
    static final String KEY_COUNT = "maxLines";
    static final String KEY_TYPE = "pageIndex";
    static final String KEY_COLUMNS = "columns";
    static final String KEY_HEADER = "header";
    static final String KEY_LABEL = "label";
    static final String KEY_TAG = "tag";
    static final String KEY_PROGRESS = "progress";

    private String cpOrderId;
    private String productCode;
    private String cpUserInfo;
    private int depth;
    private int maxLines;
    private int pageIndex = -1;
    private int columns;
    private String header;
    private String label;
    private String tag = "";
    private float progress;
    private final HashMap<String, String> extras = new HashMap<>();
    private int resultCode;
    private String resultMessage;

    public ActivityAdListener() {
    }

    /** An order from its fields as text; keys this class does not know stay as extras. */
    public ActivityAdListener(HashMap<String, String> map) {
        HashMap<String, String> rest = new HashMap<>(map);
        cpOrderId = rest.remove(KEY_ORDER_ID);
        productCode = rest.remove(KEY_PRODUCT_CODE);
        cpUserInfo = rest.remove(KEY_USER_INFO);
        depth = toInt(rest.remove(KEY_PRICE), 0);
        maxLines = toInt(rest.remove(KEY_COUNT), 0);
        pageIndex = toInt(rest.remove(KEY_TYPE), -1);
        columns = toInt(rest.remove(KEY_COLUMNS), 0);
        header = rest.remove(KEY_HEADER);
        label = rest.remove(KEY_LABEL);
        String text = rest.remove(KEY_TAG);
        tag = text == null ? "" : text;
        text = rest.remove(KEY_PROGRESS);
        progress = text == null ? 0f : Float.parseFloat(text);
        extras.putAll(rest);
    }

    public static HashMap<String, String> toMap(ActivityAdListener order) {
        HashMap<String, String> map = new HashMap<>(order.extras);
        put(map, KEY_ORDER_ID, order.cpOrderId);
        put(map, KEY_PRODUCT_CODE, order.productCode);
        put(map, KEY_USER_INFO, order.cpUserInfo);
        map.put(KEY_PRICE, String.valueOf(order.depth));
        map.put(KEY_COUNT, String.valueOf(order.maxLines));
        map.put(KEY_TYPE, String.valueOf(order.pageIndex));
        map.put(KEY_COLUMNS, String.valueOf(order.columns));
        put(map, KEY_HEADER, order.header);
        put(map, KEY_LABEL, order.label);
        put(map, KEY_TAG, order.tag);
        map.put(KEY_PROGRESS, String.valueOf(order.progress));
        return map;
    }

    /** The order's fields as text, as PayManager.orderPay takes them. */
    public static HashMap<String, Object> toParams(ActivityAdListener order) {
        return new HashMap<String, Object>(toMap(order));
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private static int toInt(String text, int defaultValue) {
        return text == null || text.isEmpty() ? defaultValue : Integer.parseInt(text);
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getSubtitle() {
        return cpOrderId;
    }

    public void setSubtitle(String subtitle) {
        this.cpOrderId = subtitle;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAuthor(String author) {
        this.productCode = author;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public float getProgress() {
        return progress;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatus(int status) {
        this.resultCode = status;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.resultMessage = statusMessage;
    }
}
