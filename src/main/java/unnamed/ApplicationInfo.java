package unnamed;

/** Application info that SessionEvent carries (Firebase sessions copy); not android.content.pm.ApplicationInfo. */
public final class ApplicationInfo {
}
