package unnamed

object BackgroundDispatcher : vr2() {
    /**
     * The context is ignored, so every block takes the same path.
     */
    override fun a(context: hl2, block: Runnable) {
        wx2.t.o(block, fy2.g, false)
    }
}
