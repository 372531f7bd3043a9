/*
 * Holds the performance and crashlytics collection states, both enabled by default, and a session
 * sampling rate that defaults to 1.0.
 */
package unnamed

data class DataCollectionStatus(
        val performance: CollectionState = CollectionState.COLLECTION_ENABLED,
        val crashlytics: CollectionState = CollectionState.COLLECTION_ENABLED,
        val sessionSamplingRate: Double = 1.0)
