/*
 * A dismiss callback that clears the shared dialog flag first, then reports GO_BACK with no result
 * to onAction.
 */
package app.ui.screen

import model.ScreenAction
import viewmodel.AppState

class DismissDialogAction(
    private val onAction: (ScreenAction, String?) -> Unit
) : () -> Unit {
    
    override fun invoke() {
        AppState.showDialog().value = false
        onAction(ScreenAction.GO_BACK, null)
    }
}
