package unnamed;

/**
 * The app's listener handed to the SDK configuration.
 */
public interface SdkListener {
}
