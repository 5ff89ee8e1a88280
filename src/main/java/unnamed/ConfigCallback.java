package unnamed;

/**
 * The app's configuration callback kept by the SDK configuration.
 */
public interface ConfigCallback {
}
