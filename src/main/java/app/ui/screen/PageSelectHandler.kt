/*
 * Turns a selected page number into a LoadPageCoroutine launched in the view model's scope,
 * setting showProgress before the launch.
 */
package app.ui.screen

import androidx.lifecycle.viewModelScope
import viewmodel.LoadPageCoroutine
import viewmodel.ScreenViewModel
import kotlinx.coroutines.launch

class PageSelectHandler(
    private val viewModel: ScreenViewModel
) : (Int) -> Unit {
    
    override fun invoke(pageNumber: Int) {
        viewModel.showProgress.value = true
        viewModel.viewModelScope.launch(block = LoadPageCoroutine(pageNumber, viewModel))
    }
}
