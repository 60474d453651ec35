/*
 * Suspending shortcut on ImportController that hands a uri to the image importer.
 */
package app.importer

import android.net.Uri

internal suspend fun ImportController.importUriSuspend(uri: Uri) {
    imageImporter.importUri(uri)
}
