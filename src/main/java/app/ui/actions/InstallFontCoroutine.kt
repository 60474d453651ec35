/*
 * Installs a font file the user picked for the editor. The uri is resolved to a local file path,
 * and only paths ending in .ttf or .otf are copied into the app's private "fonts" folder. After
 * the copy the source file is deleted, a toast confirms, the paths picker closes and the font list
 * reloads. Other extensions get an error dialog instead. The please-wait overlay shown at the
 * start is hidden at the end, including when no path comes back.
 */
package app.ui.actions

import android.net.Uri
import app.editor2.StickerRenderer as AppUtils
import app.editor2.AppUtils.showFinalAlertDialog as showFinalAlertDialogFromResources
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.EditionFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class InstallFontCoroutine(private val fragment: EditionFragment, private val uri: Uri) : suspend (CoroutineScope) -> Unit {
    /** For Java callers, which pass a completion last (unused). */
    constructor(fragment: EditionFragment, uri: Uri, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment, uri)

    /** Lets the body be launched as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        fragment.mainActivity.showPleaseWait(null, null)
        val filePath = AppUtils.loadUriContent(fragment.requireContext(), uri)
        if (filePath != null) {
            // Only the suffix is checked, and case matters: "font.TTF" falls through to the error
            // dialog.
            if (filePath.endsWith(".ttf") || filePath.endsWith(".otf")) {
                val folder = File(fragment.requireContext().filesDir, "fonts")
                if (!folder.exists()) folder.mkdir()
                val fontsFolder = folder.path
                try {
                    val filesFolderFile = File(fontsFolder)
                    if (!filesFolderFile.exists()) filesFolderFile.mkdirs()
                    // Keeps the source file's name, so a font named like an installed one
                    // overwrites it; for example /cache/x/Roboto.ttf becomes fonts/Roboto.ttf.
                    val fileName =
                        filePath.substring(filePath.lastIndexOf(File.separator) + 1)
                    val copyPath =
                        fontsFolder + File.separator + fileName
                    val inputStream: InputStream = FileInputStream(filePath)
                    inputStream.use {
                        val out: OutputStream = FileOutputStream(copyPath)
                        out.use {
                            val buffer = ByteArray(1024)
                            var read: Int
                            while (inputStream.read(buffer).also { read = it } != -1) {
                                out.write(buffer, 0, read)
                            }
                        }
                    }
                    // Runs only after use has closed both streams; if the copy throws, the catch
                    // skips this delete and the toast, but the picker still closes and the list
                    // still reloads.
                    File(filePath).delete()
                    AppUtils.showTopToast(R.string.macro__font_installed, fragment.mainActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fragment.togglePathsPicker(false)
                fragment.loadFontList()
            } else
                showFinalAlertDialogFromResources(
                    fragment.mainActivity,
                    R.string.what_is_this,
                    R.string.strings__invalid_file,
                    4
                )
        }
        fragment.mainActivity.hidePleaseWait(false)
    }
}
