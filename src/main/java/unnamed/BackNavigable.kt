package unnamed

/** Gets the back press first; returns true when it has handled it. */
fun interface BackNavigable {
    fun handleBack(): Boolean
}
