package com.ralvovio.syncbase.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ConstraintBuilder
import unnamed.LayoutParamsFactory

open class SyncConstraintLayout : ConstraintLayout {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, style: Int) : super(context, attrs, style) {
    }

    // Copies the current constraints, lets the block edit them and applies the result.
    fun applyConstraints(block: ConstraintBuilder.() -> Unit): SyncConstraintLayout {
        val set = ConstraintBuilder()
        set.clone(this)
        block(set)
        set.applyTo(this)
        return this
    }

    // Every child gets a generated id so that constraints can refer to it.
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Any id set before adding is overwritten, so read a child's id only after it has been
        // added.
        child.id = View.generateViewId()
        super.addView(child, index, params)
    }

    fun addViews(vararg childs: View) {
        // The single-argument addView ends in the override above, so each child also gets a new
        // id.
        childs.forEach { addView(it) }
    }
}
