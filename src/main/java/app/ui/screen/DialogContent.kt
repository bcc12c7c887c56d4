/*
 * Lays out one screen as the dialog body: ScreenContent sits at the top-left of a box that may
 * grow no taller than 300 dp.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.ScreenAction
import io.kodif.android.data.models.Screen

@Composable
internal fun DialogContent(
    screen: Screen,
    onAction: (ScreenAction, String?) -> Unit,
    onPageSelected: ((Int) -> Unit)?,
    onFilesSelected: ((List<Any>) -> Unit)?
) {
    Box(
        modifier = Modifier.heightIn(max = 300.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // All four callbacks are passed on as given, so a null page or file callback stays null.
        ScreenContent(screen, onAction, onPageSelected, onFilesSelected)
    }
}
