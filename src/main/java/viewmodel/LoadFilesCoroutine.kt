package viewmodel

import android.app.Application
import android.net.Uri
import app.fileupload.displayName
import app.ui.screen.PageDetails
import io.kodif.android.data.models.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.concurrent.ConcurrentLinkedQueue

/** Makes one page per file, the files' names read side by side, and opens them in the dialog. */
fun LoadFilesCoroutine(
    files: List<Any>,
    fileQueue: ConcurrentLinkedQueue<PageDetails>,
    viewModel: ScreenViewModel
): suspend CoroutineScope.() -> Unit = {
    val resolver = viewModel.getApplication<Application>().contentResolver
    files.mapIndexed { index, file ->
        async(Dispatchers.IO) { fileQueue.add(PageDetails(index + 1, displayName(resolver, file as Uri))) }
    }.awaitAll()
    val pages = fileQueue.sortedBy { it.number }
    AppState.selectedFiles().apply { clear(); addAll(files) }
    viewModel.pages = pages
    viewModel.screen.value = Screen("Select pages", pages)
    AppState.showDialog().value = true
}
