package app.fileupload

import android.net.Uri

/** The upload screen's state: the files picked last and the status they were picked with. */
data class ScreenState(val value: List<Uri>, val status: TaskStatus)

/** The items that are not in other. */
fun List<Uri>.diff(other: List<Uri>): List<Uri> = filter { it !in other }
