package app.ui.screen

import model.ScreenAction
import viewmodel.AppState
import kotlin.jvm.functions.Function2

class DismissDialogAction(
    private val onAction: Function2<ScreenAction, String?, Unit>
) : Function0<Unit> {
    
    /**
     * Hiding the dialog and then sending GO_BACK means dismissing also clears state and finishes
     * the activity.
     */
    override fun invoke() {
        AppState.showDialog().value = false
        onAction(ScreenAction.GO_BACK, null)
    }
}
