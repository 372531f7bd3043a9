package unnamed;

/** Gives the application's display name. */
public interface ApplicationNameSource {
    String getAppName();
}
