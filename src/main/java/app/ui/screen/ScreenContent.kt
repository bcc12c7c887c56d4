package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.fileupload.FileUploadScreen
import app.fileupload.ScreenState
import io.kodif.android.data.models.Screen
import model.ScreenAction
import viewmodel.AppState
import viewmodel.ScreenViewModel

/**
 * Shows the screen's title, then the upload bar for a ScreenState, or one row per page for a page
 * list, on a plain background.
 */
@Composable
fun ScreenContent(
    screen: Screen,
    onAction: (ScreenAction, String?) -> Unit,
    onPageSelected: ((Int) -> Unit)?,
    onFilesSelected: ((List<Any>) -> Unit)?
) {
    val viewModel: ScreenViewModel = viewModel()
    Column(modifier = Modifier.background(MaterialTheme.colors.surface).padding(16.dp)) {
        Text(text = screen.title, style = MaterialTheme.typography.h6)
        when (val state = screen.state) {
            is ScreenState -> {
                FileUploadScreen(screen) { onFilesSelected?.invoke((it.state as ScreenState).value) }
                Text(text = AppState.message().value)
            }
            is List<*> -> {
                state.filterIsInstance<PageDetails>().forEach { page ->
                    val chosen = page in AppState.selectedPages()
                    Text(text = page.name,
                            modifier = Modifier.fillMaxWidth()
                                    .selectable(chosen) { onPageSelected?.invoke(page.number) }
                                    .background(if (chosen) Color.LightGray else Color.Transparent)
                                    .padding(8.dp))
                }
                viewModel.result.value?.let { Text(text = it) }
                Row {
                    Button(onClick = { onAction(ScreenAction.REFRESH, null) }) { Text(text = "refresh") }
                    Button(onClick = { onAction(ScreenAction.SUCCESS, viewModel.result.value) },
                            modifier = Modifier.padding(start = 8.dp)) { Text(text = "done") }
                }
            }
        }
    }
}
