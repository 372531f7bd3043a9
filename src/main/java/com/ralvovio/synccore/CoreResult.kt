/*
 * Pairs a result code with an optional message; create gives Java a static factory.
 */
package com.ralvovio.synccore

class CoreResult(val code: Int, val msg: String?) {

	companion object {

		@JvmStatic
		fun create(code: Int, msg: String?)
				: CoreResult {
			return CoreResult(code, msg)
		}
	}
}
