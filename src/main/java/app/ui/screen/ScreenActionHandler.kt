/*
 * Maps each ScreenAction to one effect. REFRESH and the two loading actions go to the view model.
 * GO_BACK clears the shared file and page selections and the result, saves a new random session ID
 * and finishes the activity. SUCCESS passes the result string to onResult, and every other action
 * is ignored.
 */
package app.ui.screen

import android.app.Activity
import model.ScreenAction
import model.SessionHolder
import viewmodel.AppState
import viewmodel.ScreenViewModel
import java.util.UUID

class ScreenActionHandler(
    private val viewModel: ScreenViewModel,
    private val activity: Activity?,
    private val onResult: ((String?) -> Unit)?
) : (ScreenAction, String?) -> Unit {
    
    override fun invoke(action: ScreenAction, result: String?) {
        when (action) {
            ScreenAction.REFRESH -> viewModel.onRefresh()
            ScreenAction.SHOW_LOADING -> viewModel.setLoading(true)
            ScreenAction.HIDE_LOADING -> viewModel.setLoading(false)
            ScreenAction.GO_BACK -> {
                // Clear state
                AppState.selectedFiles().clear()
                AppState.selectedPages().clear()
                viewModel.result.value = null
                // Start a new session
                val newSession = UUID.randomUUID().toString()
                // The new session is saved before finish() is called, and it is saved even when
                // activity is null.
                SessionHolder.store.saveSession(newSession)
                // Finish activity
                activity?.finish()
            }
            // Nothing happens when onResult is null, and a null result is passed through as is.
            ScreenAction.SUCCESS -> onResult?.invoke(result)
            else -> Unit
        }
    }
}
