package app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import model.ScreenAction
import viewmodel.AppState
import io.kodif.android.data.models.Screen

/**
 * Screen layout composable.
 * 
 * This composable:
 * - Displays an attribution label at the bottom
 * - Shows the first screen in a dialog while the dialog flag in AppState is set
 * - Shows the second screen inline
 */
@Composable
fun ScreenWithDialogContent(
    screen: Screen?,
    inlineScreen: Screen?,
    onAction: (ScreenAction, String?) -> Unit,
    onPageSelected: ((Int) -> Unit)?,
    onFilesSelected: ((List<Any>) -> Unit)?
) {
    // The label is drawn first, so the Column drawn later sits above it where they overlap.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Attribution at bottom
        Text(
            text = "powered by Lumenfield",
            color = Color.Gray,
            fontSize = 12.sp,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .alpha(0.5f)
                .padding(8.dp)
        )

        // Both screens are optional; a null screen or inlineScreen simply renders nothing in its
        // place.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // First screen, shown in a dialog
            screen?.let { mainScreen ->
                if (AppState.showDialog().value) {
                    // Render as dialog overlay
                    Dialog(
                        onDismissRequest = remember(onAction) { DismissDialogAction(onAction) }
                    ) {
                        // The dialog is shown only while AppState.showDialog() is true; dismissing
                        // it runs DismissDialogAction, which sets the flag to false and then sends
                        // GO_BACK.
                        DialogContent(mainScreen, onAction, onPageSelected, onFilesSelected)
                    }
                }
            }

            // Second screen, shown inline
            inlineScreen?.let { 
                ScreenContent(
                    screen = it,
                    onAction = onAction,
                    onPageSelected = onPageSelected,
                    onFilesSelected = onFilesSelected
                )
            }
        }
    }
}
