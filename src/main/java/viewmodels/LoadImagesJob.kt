package viewmodels

import android.provider.MediaStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Reads the images of the device's media store, newest first, and posts them to vm.images. Rows
 * whose file does not exist are skipped; a failed query posts an empty list.
 */
class LoadImagesJob(
    private val vm: ImageGridViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = withContext(Dispatchers.IO) {
            val result = ArrayList<ImageItem>()
            try {
                @Suppress("DEPRECATION")
                val column = MediaStore.Images.Media.DATA
                vm.getApplication<android.app.Application>().contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(column), null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )?.use { cursor ->
                    val index = cursor.getColumnIndexOrThrow(column)
                    while (cursor.moveToNext()) {
                        val path = cursor.getString(index) ?: continue
                        if (File(path).exists()) result.add(ImageItem(path))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
        vm.images.postValue(items)
    }
}
