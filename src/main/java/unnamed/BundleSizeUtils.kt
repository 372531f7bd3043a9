/*
 * Static wrappers, callable from Java, that store a Size or SizeF, which may be null, in a Bundle
 * under a key.
 */
package unnamed

import android.os.Bundle
import android.util.Size
import android.util.SizeF

object BundleSizeUtils {
	@JvmStatic
	fun putSize(bundle: Bundle, key: String, size: Size?) {
		bundle.putSize(key, size)
	}

	@JvmStatic
	fun putSizeF(bundle: Bundle, key: String, size: SizeF?) {
		bundle.putSizeF(key, size)
	}

}
