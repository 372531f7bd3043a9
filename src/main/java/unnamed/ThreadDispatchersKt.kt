/*
 * Creates a ThreadEventLoop bound to whichever thread calls this function.
 */
package unnamed

fun newThreadDispatcher(): EventLoop = ThreadEventLoop(Thread.currentThread())
