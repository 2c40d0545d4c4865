package unnamed

/** The toString() helpers of the app's value classes. */
object StringBuilders {
    @JvmStatic
    fun start(text: String) = StringBuilder(text)

    @JvmStatic
    fun finish(builder: StringBuilder, value: Any?, end: Char) = builder.append(value).append(end).toString()
}
