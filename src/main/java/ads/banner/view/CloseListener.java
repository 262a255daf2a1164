package ads.banner.view;

/**
 * 广告关闭Listener
 */
public interface CloseListener {
    /**
     * 广告关闭
     */
    void onClose();
}
