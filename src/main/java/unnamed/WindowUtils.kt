/*
 * Computes a window size. The width is 83% of the shorter display side, capped at the display
 * width minus two 48dp margins. The height is the width times 1.145, capped at the display height
 * minus two margins. For example, on a 1080x1920 display where dpToPx(48) gives 144, the width is
 * 896, capped to 792, and the height is 906.
 */
package unnamed

import android.graphics.Point
import kotlin.math.min

class WindowUtils {
	companion object {
		private val horizontalMargin = dpToPx(48)
		private val verticalMargin = dpToPx(48)
		private const val widthPercentage = 0.83f
		private const val heightFactor = 1.145f

		fun calculateSize(displaySize: Point = RSyncUtils.getDisplaySize(),
						  widthPercentage: Float = WindowUtils.widthPercentage,
						  heightFactor: Float = WindowUtils.heightFactor): Point {
			val width = (min(displaySize.x, displaySize.y) * widthPercentage).toInt()
					.coerceAtMost(displaySize.x - horizontalMargin * 2)
			val height = (width * heightFactor).toInt()
					.coerceAtMost(displaySize.y - verticalMargin * 2)
			return Point(width, height)
		}
	}
}
