package mediation.config;

/**
 * Holds the mediation config in use.
 */
public class MediationConfigManager {
    public static MediationConfigManager instance;
    public MediationConfig config;

    public static synchronized MediationConfigManager getInstance() {
        if (instance == null) {
            instance = new MediationConfigManager();
        }
        return instance;
    }

    public MediationConfig getConfig() {
        return config;
    }
}
