package mediation.config;

/**
 * 定义获取中介配置的回调接口
 */
public interface ConfigCallback {
    /**
     * 配置加载完成回调
     * @param config 加载的配置信息
     */
    void onConfigLoaded(MediationConfig config);
}
