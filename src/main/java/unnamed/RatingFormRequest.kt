package unnamed

/** What the customer says of the app: each reason's text, other inquiries and the email to answer. */
data class RatingFormRequest(
    val lowPrice: String,
    val lackFeature: String,
    val vehicleNotFound: String,
    val bugs: String,
    val otherInquiries: String,
    val email: String
)
