package unnamed

fun throwFailure(fv: Emitter<*>) {
    // Only a ClosedIterator rethrows its closeCause; any other emitter returns normally.
    if (fv is ClosedIterator<*>) {
        throw fv.closeCause
    }
}
