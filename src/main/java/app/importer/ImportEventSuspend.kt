/*
 * Suspending shortcut that passes a uri and its input event to the image importer.
 */
package app.importer

import android.net.Uri
import android.view.InputEvent

internal suspend fun ImportController.importEventSuspend(uri: Uri, event: InputEvent) {
    imageImporter.importEvent(uri, event)
}
