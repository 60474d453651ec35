/*
 * Suspending shortcut on ImportController that clears the image importer's cache.
 */
package app.importer

internal suspend fun ImportController.cacheClearSuspend() = imageImporter.clearCache()
