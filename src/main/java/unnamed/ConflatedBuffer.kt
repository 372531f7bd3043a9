/*
 * Channel buffer that holds at most one value and guards its state with a single ReentrantLock. On
 * a send, if nothing is stored, the element goes directly to the first waiting receiver that
 * accepts it. Otherwise the stored value is overwritten, and a replaced value is passed to
 * onUndeliveredElement. A poll takes the stored value and resets it to empty. Completing a
 * receiver's resume happens after the lock is released.
 */
package unnamed

import kotlinx.coroutines.internal.UndeliveredElementException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal open class ConflatedBuffer<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : ChannelBase<E>(onUndeliveredElement) {

        final override val isBufferAlwaysFull: Boolean
        get() = false

        val lock: ReentrantLock = ReentrantLock()

        /**
         * UNDEFINED marks the empty state, so a null element can still be stored as a real value.
         */
        private var value: Any? = UNDEFINED

        final override val isEmpty: Boolean
            get() = lock.withLock { value === UNDEFINED }

        override fun enqueueReceiveInternal(receive: Receive<E>): Boolean {
            lock.withLock {
                return super.enqueueReceiveInternal(receive)
            }
        }

        protected override fun offerInternal(element: E): Any {
            var receive: ReceiveOrClosed<E>? = null
            lock.withLock {
                closedForSend?.let { return it }
                // if there is no value yet, then deliver
                if (value === UNDEFINED) {
                    // Receivers that decline with a null token are dropped and the next one is
                    // tried. When the queue runs out, the break falls through to storing the
                    // element.
                    loop@ while (true) { // break when found proper ReceiveOrClosed
                        receive = takeFirstReceiveOrPeekClosed() ?: break@loop
                        if (receive is Closed<*>) {
                            return receive!!
                        }
                        val token = receive!!.tryResumeReceive(element, null)
                        if (token != null) {
                            assert { token === RESUME_TOKEN } // the only other possible result
                            return@withLock
                        }
                    }
                }

                // otherwise just update the value
                updateValueLocked(element)?.let { throw it }
                return OFFER_SUCCESS
            }
            // the element was handed to a waiting receiver; complete it outside the lock
            receive!!.completeResumeReceive(element)
            // The result comes from the receiver that took the element, not from OFFER_SUCCESS.
            return receive!!.offerResult
        }

        /**
         * The caller must hold the lock. The new value is stored even when the callback fails, and
         * the callback's exception is returned so the caller can throw it.
         */
        fun updateValueLocked(element: E): UndeliveredElementException? {
            val old = value
            var throwable: UndeliveredElementException? = null
            if (old !== UNDEFINED) {
                onUndeliveredElement?.let {
                    @Suppress("UNCHECKED_CAST")
                    throwable = callUndeliveredElementCatchingException(it, old as E)
                }
            }
            value = element
            return throwable
        }

        protected override fun pollInternal(): Any? {
            lock.withLock {
                val old = value
                // When the buffer is empty, this returns the closed token if the channel is closed
                // for send, and POLL_FAILED otherwise. A value stored before the close is still
                // returned first.
                if (old === UNDEFINED) return closedForSend ?: POLL_FAILED
                value = UNDEFINED
                return old
            }
        }

        protected override fun describeSendBuffered(): String = lock.withLock { "(value=$value)" }
    }
