/*
 * Random source that fetches the calling thread's ThreadLocalRandom on every access.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {
  override val impl: Random get() = ThreadLocalRandom.current()
}
