package unnamed;

/** Event type of SessionEvent; the measurement copies pass it on as the caller's result listener. */
public interface EventType {
}
