package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet

/** A ConstraintSet that takes views; a null target view means the parent. */
class ConstraintBuilder : ConstraintSet() {

    fun connect(view: View, side: Int, target: View?, targetSide: Int, margin: Int) =
        connect(view.id, side, target?.id ?: PARENT_ID, targetSide, margin)

    fun setSize(view: View, width: Int, height: Int) = setSizeById(view.id, width, height)

    fun setSizeById(id: Int, width: Int, height: Int) {
        constrainWidth(id, width)
        constrainHeight(id, height)
    }

    fun setMargin(view: View, side: Int, margin: Int) = setMargin(view.id, side, margin)

    fun setMargins(view: View, side: Int, margin: Int, otherSide: Int, otherMargin: Int) {
        setMargin(view.id, side, margin)
        setMargin(view.id, otherSide, otherMargin)
    }

    /** Any number of side and margin pairs (NotificationView gives three or four). */
    fun setMargins(view: View, vararg sidesAndMargins: Int) {
        for (i in sidesAndMargins.indices step 2) setMargin(view.id, sidesAndMargins[i], sidesAndMargins[i + 1])
    }

    fun setBias(view: View, bias: Float) = setHorizontalBias(view.id, bias)

    /** Drops the view's links to other views (LEFT to END) and links its top and bottom to the parent's; its size stays. */
    fun resetConstraints(view: View) {
        (LEFT..END).forEach { clear(view.id, it) }
        connect(view.id, TOP, PARENT_ID, TOP, 0)
        connect(view.id, BOTTOM, PARENT_ID, BOTTOM, 0)
    }
}
