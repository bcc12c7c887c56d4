package viewmodel

import kotlinx.coroutines.CoroutineScope

/** Adds the page to the chosen ones, puts their names into the result and ends the progress. */
fun LoadPageCoroutine(
    pageNumber: Int,
    viewModel: ScreenViewModel
): suspend CoroutineScope.() -> Unit = {
    val selected = AppState.selectedPages()
    viewModel.pages.find { it.number == pageNumber }?.let { if (it !in selected) selected.add(it) }
    viewModel.result.value = selected.joinToString(", ") { it.name }
    viewModel.showProgress.value = false
}
