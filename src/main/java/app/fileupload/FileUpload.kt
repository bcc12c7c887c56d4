/*
 * A Compose upload tile that opens the system picker for several files once storage permissions
 * are granted, then hands the picked Uris to FileUploadRepository on the IO dispatcher. The shared
 * AppState object carries the task status and progress, and that status decides whether the tile
 * shows a prompt, a progress bar, or the upload result. Permission results arrive through a Dexter
 * listener and set a flag that every click checks before launching the picker. After each pick the
 * screen's state is replaced with the new selection and the screen is passed back through cb.
 */
package app.fileupload

import android.Manifest
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileDownloadDone
import androidx.compose.material.icons.filled.FileDownloadOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import io.kodif.android.data.models.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import viewmodel.AppState

/**
 * Draws the tile for one screen, and cb receives that same screen object after its state has been
 * swapped for the latest selection.
 */
@Composable
fun FileUploadScreen(screen: Screen, cb: (Screen) -> Unit) {
    // This stays false until the Dexter listener reports every requested permission granted, so
    // clicks before that only show the toast.
    val permissionsGranted = remember {
        mutableStateOf(false)
    }
    // Holds the string returned by uploadFileList, and the ERROR and DONE rows render it; it is
    // empty until the first upload returns.
    val selectedFiles = remember {
        mutableStateOf("")
    }

    val context = LocalContext.current

    // The picker's result is a list of Uris, and the handler moves AppState to RUNNING with
    // progress already at 0.85 before any upload work starts.
    val filePicker = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetMultipleContents(),
            onResult = {
                AppState.changeState(context, TaskStatus.RUNNING)
                AppState.setProgress(0.85f)
                val screenState = screen.state as ScreenState
                CoroutineScope(Dispatchers.IO).launch {
                    // The launch returns at once, so the screen.state swap and cb call after this
                    // block run before the upload has finished.
                    val repo = FileUploadRepository()
                    // The upload receives whatever diff returns for the new selection against the
                    // screen's stored value, not the raw selection.
                    val fileNames = repo.uploadFileList(it.diff(screenState.value), context)
                    selectedFiles.value = fileNames
                    AppState.setProgress(0.95f)
                    AppState.setMessage(fileNames)
                    // The returned message stays visible at 0.95 for two seconds before progress
                    // reaches 1.0.
                    delay(2000)
                    AppState.setProgress(1.0f)
                }
                screen.state = ScreenState(it, screenState.status)
                cb(screen)
            })
    // Three storage and media permissions are requested together, and the listener's only effect
    // is writing the combined result into permissionsGranted.
    Dexter.withContext(context).withPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION).withListener(object : MultiplePermissionsListener {
        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
            // If the report or its result is null, the flag keeps its previous value.
            report?.areAllPermissionsGranted()?.let {
                permissionsGranted.value = it
            }
        }
        // This callback is empty, so showing a rationale here has no effect on the flag.
        override fun onPermissionRationaleShouldBeShown(
                permissions: MutableList<PermissionRequest>?,
                token: PermissionToken?) {
        }
    }).check()
    // Builds a full-width, 44 dp tall, dashed-border tile whose click either opens the picker or
    // explains why it cannot.
    val modifier = Modifier.padding(16.dp)
            .dashedBorder(1.dp, Color.Gray, MaterialTheme.shapes.medium, 4.dp, 4.dp)
            .clickable(onClick = {
                if (permissionsGranted.value) {
                    filePicker.launch("*/*")
                } else {
                    Toast.makeText(
                            context,
                            "missing all files access", Toast.LENGTH_LONG
                    ).show()
                }
            }).fillMaxWidth().height(44.dp)
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The status is read from AppState's state object, so the tile recomposes whenever any
        // caller changes it.
        when (AppState.status().value) {
            TaskStatus.IDLE -> {
                Row(modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                Icon(imageVector = Icons.Filled.FileDownload,
                        contentDescription = "",
                        modifier = Modifier.padding(start = 16.dp),
                        tint = Color.Gray
                )
                Text(text = "click to select files",
                        modifier = Modifier.padding(start = 8.dp, end = 16.dp), color = Color.Gray
                )
                }
            }
            TaskStatus.RUNNING -> {
                // The bar advances through the values set by the picker handler, for example 0.85
                // at start, 0.95 once the upload returns, and 1.0 two seconds later.
                LinearProgressIndicator(
                        progress = AppState.progress().value,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        color = Color.Red
                )
            }
            // The ERROR branch shows the upload message in red with the download-off icon; the
            // shown code never sets this status.
            TaskStatus.ERROR -> {
                Row(modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                Text(text = selectedFiles.value,
                        modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                        color = Color.Red
                )
                Icon(imageVector = Icons.Filled.FileDownloadOff,
                        contentDescription = "",
                        modifier = Modifier.padding(end = 16.dp)
                )
                }
            }
            // The DONE branch shows the same message in green with the done icon.
            TaskStatus.DONE -> {
                Row(modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                Text(text = selectedFiles.value,
                        modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                        color = Color.Green)
                Icon(imageVector = Icons.Filled.FileDownloadDone, contentDescription = "",
                        modifier = Modifier.padding(end = 16.dp))
                }
            }
        }

    }
}
