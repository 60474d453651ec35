package app

import androidx.room.Room
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.db.AppDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Run by MainActivity.clearProject: deletes the pixmaps that no saved project uses. insertPixmap
 * stores a layer's image with projectId -1, and removeFromDb sets it to 0 once a saved project
 * links it, so the -1 rows left belong to the editor session that was just cleared.
 */
class ClearTask(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // An instance another caller built is shared even before its first query opens it. One
            // built here is opened before it is shared, so the callers' isOpen check keeps it.
            val db = AppDb.instance ?: Room.databaseBuilder(activity, AppDb::class.java, "appDb").build().let { built ->
                built.openHelper.writableDatabase
                synchronized(AppDb::class.java) { AppDb.instance ?: built.also { AppDb.instance = it } }
                    .also { if (it !== built) built.close() }
            }
            db.pixmapDao().deleteForProjectId(-1L)
        }
    }
}
