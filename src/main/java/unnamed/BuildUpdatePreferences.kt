package unnamed

/** Names the preferences file that remembers which update alerts were shown. */
class BuildUpdatePreferences
