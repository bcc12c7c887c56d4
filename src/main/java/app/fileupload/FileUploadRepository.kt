package app.fileupload

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import viewmodel.AppState
import java.io.File

/** Stores picked files in the app's external files folder; the code names no upload server. */
class FileUploadRepository {

    /** Copies each file under its display name and returns the names stored, joined with ", ". */
    fun uploadFileList(files: List<Uri>, context: Context): String {
        val names = mutableListOf<String>()
        val folder = context.getExternalFilesDir(null)
        for (file in files) {
            try {
                val name = displayName(context.contentResolver, file)
                context.contentResolver.openInputStream(file)!!.use { input ->
                    File(folder, name).outputStream().use { input.copyTo(it) }
                }
                names.add(name)
            } catch (e: Exception) {
                AppState.changeState(context, TaskStatus.ERROR)
            }
        }
        return names.joinToString(", ")
    }
}

/** The file's OpenableColumns.DISPLAY_NAME, else the Uri's last path segment. */
fun displayName(resolver: ContentResolver, uri: Uri): String =
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment ?: uri.toString()
