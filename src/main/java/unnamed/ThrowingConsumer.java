package unnamed;

/**
 * A consumer whose operation may throw.
 *
 * @param <T> type of inputs to operation.
 */
public interface ThrowingConsumer<T> {

    /**
     * Accept an operation.
     *
     * @param t input
     * @throws Exception on processing error.
     */
    void accept(T t) throws Exception;
}
