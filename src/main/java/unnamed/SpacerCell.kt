/*
 * A ViewItem whose view is an empty View sized by height, default 24.
 */
package unnamed

import android.content.Context
import android.view.View

class SpacerCell(val height : Int = 24) : ViewItem({ it : Context ->
    View(it).apply {
        layoutParams = LayoutParamsFactory.createLayoutParams(-1, height)
    }
})
