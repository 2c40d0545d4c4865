package unnamed

/** Builds an activity's view binding from its layout inflater. */
typealias ViewConsumer<I, B> = (I) -> B
