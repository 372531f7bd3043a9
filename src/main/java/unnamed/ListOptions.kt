package unnamed

/** How list rows are laid out (app preferences). */
object ListOptions {
    /** Rows grow with multi-line file names instead of one fixed-height line. */
    @JvmStatic
    fun isDynamicHeight() = IntervalTypes.getBoolean("multiline_file_names", false)
}
