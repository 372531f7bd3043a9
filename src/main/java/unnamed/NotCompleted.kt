package unnamed

/**
 * Marks a job state that is not completed yet.
 */
internal interface NotCompleted
