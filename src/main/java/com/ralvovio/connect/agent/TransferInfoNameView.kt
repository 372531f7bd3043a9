/*
 * A FrameLayout holding one multi-line TextView. The text is 22dp medium sans-serif, colored from
 * the theme. setName replaces its text.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.LayoutParamsFactory
import unnamed.TableContext
import unnamed.TypefaceCache

class TransferInfoNameView(
    context: Context,
    theme: TableContext
) :
        FrameLayout(context) {
    /**
     * Inside apply, addView resolves to this FrameLayout because TextView has no addView, so the
     * label is attached while the property is being initialized.
     */
    val nameView = TextView(context).apply {
            setTextColor(theme.colors.textColor)

            setSingleLine(false)

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)

            typeface = TypefaceCache.create("sans-serif-medium")

            addView(this,
                LayoutParamsFactory.createSimpleFrame(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, 16, 0)
            )
    }

    fun setName(name: CharSequence) {
        nameView.text = name
    }
}
