package ad.loader;

public final class AdServiceFactory {
    public static final AdServiceFactory INSTANCE = new AdServiceFactory();

    public static AdServiceFactory getInstance() {
        return INSTANCE;
    }

    public ExpressAdLoader getExpressAdLoader() {
        return NativeAdLoader.getInstance();
    }
}
