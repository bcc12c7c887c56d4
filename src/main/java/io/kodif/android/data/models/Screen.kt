package io.kodif.android.data.models

/**
 * A screen shown by ScreenContent: the upload screen's state is a ScreenState, the pages screen's
 * state is its List<PageDetails>.
 */
class Screen(val title: String, var state: Any?)
