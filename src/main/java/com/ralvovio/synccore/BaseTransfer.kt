/*
 * Holds one transfer's state as mutable fields, and equality and hashing use id alone. create
 * builds an instance from raw ordinals. update overwrites every constructor field in place from
 * another instance, and the copy constructor duplicates one. Both leave out UI-only state such as
 * isSelected and the highlight fields. asJob and asSyncFolder cast this to a subclass.
 */
package com.ralvovio.synccore

import unnamed.SpanHighlighter
import unnamed.UpdatableState

open class BaseTransfer(var id: Long, var type: TransferType, var status: TransferStatus, var size: TransferSize,
                        var statistics: TransferStats, var priority: Int, var dateAdded: Long, var isPaused: Boolean,
                        var isStopped: Boolean, var uiName: String, var error: Int, var errorsCount: Int,
                        var warningsCount: Int, var canUnload: Boolean, var allPeers: Int, var onlinePeers: Int,
                        var activePeers: Int, var firstSyncCompleted: Long, var totalLastSyncCompleted: Long,
                        var fcInfo: TransferFCInfo, var workingDir: String, var networkAllowed: Boolean,
                        var minAllowedNetworkInterface: CoreNetworkType, var allowedNetworkSSIDs: Array<String>?): UpdatableState, SpanHighlighter {
		var isSelected: Boolean = false
		override var highlightData: Array<Int>? = null
		override var highlightRegionsSize: Int = 0
		override var pos: Int = 0
		override var sim: Int = 0

    var isPreloaded: Boolean = false
		private set
		/**
		 * Placeholder instance: id 0, INVALID status, zeroed counters, empty strings, no SSIDs and
		 * ANY_NETWORK as the minimum interface.
		 */
		constructor(): this(0, TransferType.TRANSFER_JOB, TransferStatus.INVALID, TransferSize(), TransferStats(), 0, 0,
				false,
				false,
				"", 0, 0, 0, false, 0, 0, 0, 0, 0, TransferFCInfo.create("",0, false, false, false, false, 0, 0, 0, 0, 0, TransferQueuesSize.create(0,0,0,0)), "", false, CoreNetworkType.ANY_NETWORK, arrayOf())

		/**
		 * Copies references, so size, statistics, fcInfo and the SSID array are shared with other
		 * rather than duplicated.
		 */
		constructor(other: BaseTransfer): this(other.id, other.type, other.status, other.size, other.statistics,
				other.priority, other.dateAdded, other.isPaused, other.isStopped, other.uiName,
				other.error, other.errorsCount, other.warningsCount, other.canUnload,
				other.allPeers, other.onlinePeers, other.activePeers, other.firstSyncCompleted,
				other.totalLastSyncCompleted, other.fcInfo, other.workingDir, other.networkAllowed,
				other.minAllowedNetworkInterface, other.allowedNetworkSSIDs)

		/**
		 * Throws ClassCastException unless this is a TransferJob; asSyncFolder does the same for
		 * SyncFolder.
		 */
		val asJob: TransferJob
			get() = this as TransferJob

		val asSyncFolder: SyncFolder
			get() = this as SyncFolder

		override val identifier: Long
			get() = id

		override val string: String
			get() = uiName

		/**
		 * The type test runs first, so the cast is reached only for TRANSFER_JOB, and such an
		 * instance must then be a TransferJob.
		 */
		val isJobRun: Boolean
			get() = type == TransferType.TRANSFER_JOB && (this as TransferJob).jobState == TransferJob.TransferJobState.EXPIRED

		/**
		 * True only while remote indexing is on and at least one peer is online.
		 */
		val isLoadingMetadata: Boolean
			get() = fcInfo.remoteIndexing && onlinePeers > 0

		/**
		 * Compares id only, so two snapshots of the same transfer are equal whatever their other
		 * fields hold.
		 */
		override fun equals(obj: Any?): Boolean {
			return ((obj as? BaseTransfer)?.id ?: 0L) == id
		}

		override fun hashCode(): Int {
			return id.hashCode()
		}

		/**
		 * Returns false and changes nothing when new is not a BaseTransfer; otherwise it copies
		 * all 24 fields and returns true.
		 */
		override fun update(new: Any): Boolean {
			val newTransfer = new as? BaseTransfer ?: return false
			with(newTransfer) {
				this@BaseTransfer.also {
					it.id = this.id
					it.type = this.type
					it.status = this.status
					it.size = this.size
					it.statistics = this.statistics
					it.priority = this.priority
					it.dateAdded = this.dateAdded
					it.isPaused = this.isPaused
					it.isStopped = this.isStopped
					it.uiName = this.uiName
					it.error = this.error
					it.errorsCount = this.errorsCount
					it.warningsCount = this.warningsCount
					it.canUnload = this.canUnload
					it.allPeers = this.allPeers
					it.onlinePeers = this.onlinePeers
					it.activePeers = this.activePeers
					it.firstSyncCompleted = this.firstSyncCompleted
					it.totalLastSyncCompleted = this.totalLastSyncCompleted
					it.fcInfo = this.fcInfo
					it.workingDir = this.workingDir
					it.networkAllowed = this.networkAllowed
					it.minAllowedNetworkInterface = this.minAllowedNetworkInterface
					it.allowedNetworkSSIDs = this.allowedNetworkSSIDs
				}
			}
			return true
		}

		/**
		 * create maps ordinals onto these constants, so reordering them changes how incoming
		 * indices are read.
		 */
		enum class TransferType {
			SYNC_FOLDER,
			TRANSFER_JOB
		}

		companion object {
			@JvmStatic
			fun create(id: Long, typeIndex: Int, statusIndex: Int, size: TransferSize,
			           statistics: TransferStats, priority: Int, dateAdded: Long, paused:Boolean,
			           stopped:Boolean, uiName: String, error: Int, errorsCount: Int,
			           warningsCount: Int, canUnload: Boolean, allPeers: Int, onlinePeers: Int,
			           activePeers: Int, firstSyncCompleted: Long, totalLastSyncCompleted: Long,
			           fcInfo: TransferFCInfo, workingDir: String, allow:Boolean, minAllowedNetworkInterface:Int,
			           allowedNetworkSSIDs:Array<String>?): BaseTransfer {
				// An index outside the enum, such as typeIndex 2, throws
				// ArrayIndexOutOfBoundsException; typeIndex 1 gives TRANSFER_JOB.
				val type = TransferType.values()[typeIndex]
				val status = TransferStatus.values()[statusIndex]
				val minAllowedInterface = CoreNetworkType.resolve(minAllowedNetworkInterface)
                return BaseTransfer(id, type, status, size, statistics, priority, dateAdded, paused,
	                    stopped,
						uiName, error, errorsCount, warningsCount, canUnload, allPeers, onlinePeers,
						activePeers,
						firstSyncCompleted, totalLastSyncCompleted, fcInfo, workingDir, allow, minAllowedInterface, allowedNetworkSSIDs)
			}
		}
	}
