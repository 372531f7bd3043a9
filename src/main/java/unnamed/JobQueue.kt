/*
 * A concurrent queue of ScheduledTask entries that allows several consumers.
 */
package unnamed

class JobQueue : ConcurrentQueue<ScheduledTask>(false)
