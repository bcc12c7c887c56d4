package app.ui.screen

/** One page per picked file: its number and name. */
data class PageDetails(val number: Int, val name: String)
