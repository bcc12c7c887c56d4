package viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.fileupload.TaskStatus
import app.ui.screen.PageDetails

/** The app-wide state: the upload's status, progress and message, the dialog flag and selections. */
object AppState {
    private val status = mutableStateOf(TaskStatus.IDLE)
    private val progress = mutableFloatStateOf(0f)
    private val message = mutableStateOf("")
    private val showDialog = mutableStateOf(false)
    private val selectedFiles = mutableStateListOf<Any>()
    private val selectedPages = mutableStateListOf<PageDetails>()

    fun status(): State<TaskStatus> = status
    fun progress(): State<Float> = progress
    fun message(): State<String> = message
    fun showDialog(): MutableState<Boolean> = showDialog
    fun selectedFiles(): MutableList<Any> = selectedFiles
    fun selectedPages(): MutableList<PageDetails> = selectedPages

    fun changeState(context: Context, status: TaskStatus) {
        this.status.value = status
    }

    // A finished upload turns RUNNING into DONE, before the progress shows it; an ERROR stays.
    fun setProgress(value: Float) {
        if (value >= 1f && status.value == TaskStatus.RUNNING) status.value = TaskStatus.DONE
        progress.floatValue = value
    }

    fun setMessage(text: String) {
        message.value = text
    }
}
