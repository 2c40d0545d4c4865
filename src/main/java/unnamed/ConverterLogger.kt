package unnamed

import com.galvinor.ecommerce.core.CrashReporter

/** Reports the web service items that could not be converted to the app's models. */
class ConverterLogger(val logger: CrashReporter)
