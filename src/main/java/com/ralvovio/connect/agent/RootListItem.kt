/*
 * A list row showing a storage location's title, path and icon, with a fixed trash icon as the
 * secondary icon. Items that are not StorageLocation leave the row's previous content in place.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.widget.FrameLayout
import com.ralvovio.syncbase.ui.BaseListItem
import unnamed.StorageLocation

class RootListItem(context: Context) : BaseListItem(context) {

    init {
        descriptionView.isSingleLine = false

        setSecondaryIconSize(12)

        setMainIconSize(24)

        // Only adjusts the margin when layout params already exist. Reassigning them applies the
        // change, and the cast assumes FrameLayout params.
        secondIconView.layoutParams?.let {
            (it as FrameLayout.LayoutParams).rightMargin = 16
            secondIconView.layoutParams = it
        }

        secondIconView.setImageResource(R.drawable.ic_trash)
    }

    override fun bind(item: Any?) {
        (item as? StorageLocation)?.let {
            setTitle(it.title)
            setDescription(it.path)
            mainIconView.setImageResource(it.iconRes)
        }
    }
}
