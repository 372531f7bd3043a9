/*
 * Keeps one UpdatableState value and publishes it through a BehaviorSubject. The first update
 * stores the entry, and later updates merge into the existing value. Subscribers get the latest
 * value first, with LATEST backpressure.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

abstract class ObservableHolder<T : UpdatableState> : HolderSource {
	private val lock: Any = Any()
	private val subject: BehaviorSubject<T> = BehaviorSubject.create<T>()
	@Volatile var value: T? = null
		private set

	fun <R> withLock(block: (T?) -> R): R = synchronized(lock) {
		block(value)
	}

	fun update(newEntry: T) {
		synchronized(lock) {
			if (value == null) value = newEntry
			else value!!.update(newEntry)
		}
		// Publishing happens outside the lock, after the change is in place.
		notifyChanged()
	}

	open fun notifyChanged() {
		subject.onNext(value!!)
	}

	fun observe(): Flowable<T> {
		return subject.toFlowable(BackpressureStrategy.LATEST)
	}
}
