package unnamed

/** What the offer's price widget hands its click listeners: the offer's funding, which the host reads itself. */
object AppFunding
