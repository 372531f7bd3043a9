package unnamed

/**
 * Builds a table. createTable is the one entry; table {}, buildTable {}, TableDsl.createTable(dsl) {}
 * and TableDsl.build(dsl) {} all build with the default TableContext through it.
 */
interface TableDsl {
    fun createTable(tableContext: TableContext, init: TableBuilder.() -> Unit): TableBuilder

    fun table(init: TableBuilder.() -> Unit): TableBuilder = createTable(TableContext(), init)

    fun buildTable(init: TableBuilder.() -> Unit): TableBuilder = table(init)

    companion object {
        fun createTable(dsl: TableDsl, init: TableBuilder.() -> Unit): TableBuilder = dsl.table(init)

        fun build(dsl: TableDsl, init: TableBuilder.() -> Unit): TableBuilder = dsl.table(init)
    }
}
