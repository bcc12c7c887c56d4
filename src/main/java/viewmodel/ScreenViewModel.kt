package viewmodel

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.fileupload.ScreenState
import app.fileupload.TaskStatus
import app.ui.screen.PageDetails
import io.kodif.android.data.models.Screen
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

class ScreenViewModel(application: Application) : AndroidViewModel(application) {
    // The pages screen, shown in the dialog once pages exist.
    val screen = mutableStateOf<Screen?>(null)
    // The upload screen, shown inline.
    val inlineScreen = mutableStateOf<Screen?>(Screen("Upload files", ScreenState(emptyList(), TaskStatus.IDLE)))
    val showProgress = mutableStateOf(false)
    val result = mutableStateOf<String?>(null)
    var pages: List<PageDetails> = emptyList()

    fun onRefresh() {
        val files = AppState.selectedFiles().toList()
        viewModelScope.launch(block = LoadFilesCoroutine(files, ConcurrentLinkedQueue(), this))
    }

    fun setLoading(loading: Boolean) {
        showProgress.value = loading
    }
}
