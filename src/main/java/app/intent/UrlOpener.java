/*
 * Factory that returns a new DefaultDeepLinkOpener on every call, getInstance included.
 */
package app.intent;

/**
 * 深度链接/包名打开构建器
 */
public class UrlOpener {

    public static DeepLinkOpener create() {
        return new DefaultDeepLinkOpener();
    }

    public static DeepLinkOpener getInstance() {
        return create();
    }

}
