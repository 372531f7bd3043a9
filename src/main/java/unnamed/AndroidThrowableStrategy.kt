package unnamed

open class AndroidThrowableStrategy : SuppressedExceptions() {
	override fun addSuppressedException(cause: Throwable, exception: Throwable) {
		// Delegates to the base only below SDK 19. At 19 or above, or when the version is unknown,
		// nothing is added.
		if (!isAtLeastSdk(19)) {
			super.addSuppressedException(cause, exception);
		}
	}
	
	fun isAtLeastSdk(firstNewApi: Int): Boolean {
		val ver = AndroidVersion.SDK_INT
		return ver == null || ver >= firstNewApi;
	}
	
	/**
	 * Holds the Android SDK_INT version, or null if it cannot be read or is not positive.
	 */
	object AndroidVersion {
		@JvmField
		val SDK_INT: Int? = run {
			var version: Int? = null
			try {
				val cls = Class.forName("android.os.Build\$VERSION")
				val field = cls.getField("SDK_INT")
				(field.get(null) as? Int)?.let {
					version = it
				}
			} catch (t: Throwable) {
				version = null
			}
			// Values that cannot be read or are not positive become null.
			version?.takeIf { it > 0 }
		}
	}
}
