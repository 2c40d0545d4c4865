package unnamed

/** A search text the shop suggests for what the customer is typing. */
data class AutoSuggestion(val text: String)
