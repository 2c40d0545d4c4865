package unnamed

/** The screens' analytics name, as the account screens import it. */
typealias AnalyticsScreen = com.galvinor.ecommerce.core.analytics.AnalyticsScreen
