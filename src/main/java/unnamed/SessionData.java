package unnamed;

/** Session data that SessionEvent carries (Firebase sessions copy). */
public final class SessionData {
}
