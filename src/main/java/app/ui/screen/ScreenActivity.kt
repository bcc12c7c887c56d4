package app.ui.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.rollbar.android.Rollbar
import viewmodel.ScreenViewModel

/** The start: joins the view model, the handlers and the screens. */
class ScreenActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this)[ScreenViewModel::class.java]
        Rollbar.init(this)
        // The chosen pages' names go back to whoever started the activity.
        val onResult: (String?) -> Unit = { result ->
            setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
            finish()
        }
        setContent {
            MaterialTheme {
                Column {
                    if (viewModel.showProgress.value) {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                    ScreenWithDialogContent(viewModel.screen.value, viewModel.inlineScreen.value,
                            ScreenActionHandler(viewModel, this@ScreenActivity, onResult),
                            PageSelectHandler(viewModel), FileListHandler(viewModel))
                }
            }
        }
    }

    companion object {
        const val EXTRA_RESULT = "result"
    }
}
