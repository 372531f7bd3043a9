package unnamed;

/** Consent state type that ConsentProvider returns (Firebase sessions copy). */
public enum ConsentState {
}
