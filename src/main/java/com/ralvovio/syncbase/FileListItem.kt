/*
 * Shows one StorageFile as a selectable list row. The constructor sets the icon size and margins
 * once, and bind fills the title, icon and description each time the row is reused, enabling or
 * disabling it according to the selection mode.
 */
package com.ralvovio.syncbase

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvovio.syncbase.ui.BaseListItem
import unnamed.AccessibilityUtils
import unnamed.FileIcons
import unnamed.FileListFragment
import unnamed.RSyncUtils
import unnamed.StorageFile
import unnamed.dpToPxInt

@SuppressLint("ViewConstructor")
class FileListItem(context: Context, val mode: FileListFragment.SelectionMode) :
    BaseListItem(context) {

    init {
        setMainIconSize(42)
        mainIconView.scaleType = ImageView.ScaleType.FIT_CENTER
        secondIconView.visibility = View.GONE
        // The 12dp right margin is applied only when the container already has FrameLayout params.
        contentContainer.layoutParams?.let {
            (contentContainer.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.rightMargin = 12.dpToPxInt()
                contentContainer.layoutParams = it
            }
        }
    }

    override fun bind(data: Any?) {
        val doc = data as? StorageFile ?: return

        val title = doc.getName()

        setTitle(title)

        if (doc.hasChildren()) {
            setMainIcon(R.drawable.folder_rw)
            setDescription("Directory")
        } else {
            setDescription(RSyncUtils.formatFileSize(doc.getSize()))
            setMainIcon(FileIcons.getIconForName(doc.getName()))
        }

        // In CHOOSE_FOLDER mode, entries without children are disabled; in every other mode, all
        // rows stay enabled.
        AccessibilityUtils.setViewEnabled(this, mode != FileListFragment.SelectionMode.CHOOSE_FOLDER || doc.hasChildren())
    }
}
