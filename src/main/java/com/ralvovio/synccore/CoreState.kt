/*
 * Holds one snapshot of the core's status: its errors, trackers, torrent count and transfer
 * statistics. As an UpdatableState, one instance can be refreshed in place from a newer snapshot.
 */
package com.ralvovio.synccore

import unnamed.UpdatableState

data class CoreState(
		var errors: Array<CoreStateError>,
		var trackers: Array<SyncTracker>,
        var torrentsCount: Int,
		var statistics: TransferStats
) : UpdatableState {

	/**
	 * Always 0, so every CoreState has the same identity, and each new snapshot updates the one
	 * that already exists.
	 */
	override val identifier get() = 0L

	/**
	 * Takes the arrays by reference and does not copy them. If new is not a CoreState, nothing
	 * changes and the method returns false.
	 */
	override fun update(new: Any): Boolean {
		return if (new is CoreState) {
			errors = new.errors
			trackers = new.trackers
            torrentsCount = new.torrentsCount
			statistics = new.statistics
			true
		} else {
			false
		}
	}

	// arrays are compared and hashed by content
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as CoreState

		return torrentsCount == other.torrentsCount &&
				statistics == other.statistics &&
				trackers.contentEquals(other.trackers) &&
				errors.contentEquals(other.errors)
	}

	override fun hashCode(): Int {
		var result = errors.contentHashCode()
		result = 31 * result + trackers.contentHashCode()
		// The Int count is mixed in directly, with no hashCode call.
		result = 31 * result + torrentsCount
		result = 31 * result + statistics.hashCode()
		return result
	}

	companion object {

        @JvmStatic
        fun create(
                errors: Array<CoreStateError>,
                trackers: Array<SyncTracker>,
                torrentsCount: Int,
                statistics: TransferStats) =
                CoreState(errors, trackers, torrentsCount, statistics)
	}
}
