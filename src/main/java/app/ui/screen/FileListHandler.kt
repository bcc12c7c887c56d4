/*
 * Takes a list of picked files and launches LoadFilesCoroutine in the view model's scope; an
 * exception thrown while launching is reported to Rollbar as a warning rather than thrown on.
 */
package app.ui.screen

import androidx.lifecycle.viewModelScope
import com.rollbar.android.Rollbar
import viewmodel.LoadFilesCoroutine
import viewmodel.ScreenViewModel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

class FileListHandler(
    private val viewModel: ScreenViewModel
) : (List<Any>) -> Unit {
    
    override fun invoke(files: List<Any>) {
        try {
            // A fresh queue on every call, so two selections never share one queue.
            val fileQueue = ConcurrentLinkedQueue<PageDetails>()
            viewModel.viewModelScope.launch(block = LoadFilesCoroutine(files, fileQueue, viewModel))
        } catch (e: Exception) {
            Rollbar.instance().warning(e)
        }
    }
}
