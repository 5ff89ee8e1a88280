package unnamed;

/**
 * Keeps the configuration the SDK's start-up tasks run with.
 */
public class TaskDispatcher {
    /**
     * Volatile, so a config set on one thread is seen by readers on other threads. It is null
     * before init.
     */
    private static volatile InitConfig initConfig;

    public static void init(InitConfig config) {
        initConfig = config;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }
}
