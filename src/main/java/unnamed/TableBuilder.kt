/*
 * Builds a table as an ordered list of sections and relays their change events. Each builder
 * method creates a section, runs its init block, inserts the section at a position and registers
 * this builder as its listener. dispatchChange then turns a change given relative to a section
 * into a flat item offset and passes it to the EventLogger.
 */
package unnamed

import android.content.Context

class TableBuilder(val context: Context, val tableContext: TableContext) : Iterable<BaseTableSection>, TableChangeListener {

    /**
     * When null, dispatchChange drops events rather than queuing them.
     */
    var listener: EventLogger? = null

    var rows = mutableListOf<BaseTableSection>()

    override fun iterator(): Iterator<BaseTableSection> = rows.iterator()

    fun getRow(index: Int) = rows[index]

    override fun dispatchChange(
            type: TableEventType,
            section: Int,
            rowBegin: Int,
            rowCount: Int,
            vararg data: Any?
    ) {
        // Example: if the sections before section 2 have rowCount 2 and 3, item becomes 5, the
        // flat position of that section's first row.
        var item = 0
        for (i in 0 until section) {
            item += getRow(i).rowCount
        }
        listener?.log(type, item, section, rowBegin, rowCount, data)
    }

    fun horizontalSection(
            index: Int = rows.size,
            showDivider: Boolean = true,
            hasTopDivider: Boolean = showDivider,
            hasBottomDivider: Boolean = showDivider,
            weights: Array<Float> = emptyArray(),
            init: DividedTableRow.() -> Unit

    ): DividedTableRow {
        val row = DividedTableRow(context, tableContext, hasTopDivider, hasBottomDivider, weights)
        init(row)
        // init runs before insertion, so rows added in the block already exist when the section
        // joins the list; an index above rows.size makes add throw IndexOutOfBoundsException.
        rows.add(index, row)
        row.index = index
        row.listener = this
        return row
    }

    fun addHeaderRes(
            headerRes: Int,
            footerRes: Int = 0,
            index: Int = rows.size,
            dividersEnabled: Boolean = true,
            init: TableSection.() -> Unit
    ): TableSection {
        // A resource id of 0 means no text and maps to an empty string instead of a resource
        // lookup.
        val header = if (headerRes != 0) context.getString(headerRes) else ""
        val footer = if (footerRes != 0) context.getString(footerRes) else ""


        return addHeaderFooter(header, footer, index, dividersEnabled, init)
    }

    fun addHeaderFooter(
            header: String = "",
            footer: String = "",
            index: Int = rows.size,
            dividersEnabled: Boolean = true,
            init: TableSection.() -> Unit
    ): TableSection {
        val section =
                TableSection(
                        context,
                        tableContext,
                        header,
                        footer,
                        dividersEnabled
                )

        init(section)
        // Same order as horizontalSection: build, insert at index (the end by default), then
        // record the index and set the listener.
        rows.add(index, section)
        section.index = index
        section.listener = this
        return section
    }

    // The screens' other names for a vertical section: addHeaderFooter and addHeaderRes are the full forms.
    fun addSection(header: String = "", footer: String = "", note: String = "", init: TableSection.() -> Unit) =
            addHeaderFooter(header, footer.ifEmpty { note }, init = init)

    /**
     * dividersEnabled is set after init and insertion, replacing the constructor's default of true
     * with hasDivider.
     */
    fun section(title: String = "", description: String = "", hasDivider: Boolean = true, rowsBuilder: TableSection.() -> Unit = {}) =
            addHeaderFooter(title, description, init = rowsBuilder).apply { dividersEnabled = hasDivider }

    fun section(titleRes: Int, init: TableSection.() -> Unit) = addHeaderRes(titleRes, init = init)

    fun addTitledSection(header: String = "", footer: String = "", init: TableSection.() -> Unit) = addHeaderFooter(header, footer, init = init)

    fun addHeader(headerRes: Int, footerRes: Int = 0, init: TableSection.() -> Unit) = addHeaderRes(headerRes, footerRes, init = init)
}
