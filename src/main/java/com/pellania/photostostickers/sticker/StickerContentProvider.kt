/*
 * Answers each request by matching its Uri against one shared UriMatcher. For queries it builds an
 * in-memory MatrixCursor from the packs in contents.json. For stickers_asset Uris it opens the
 * named image file read-only. query, openAssetFile and getType reject a Uri the matcher does not
 * know, or one of the wrong kind, with IllegalArgumentException. insert, delete and update always
 * throw.
 */
package com.pellania.photostostickers.sticker

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Serves the packs to WhatsApp, as its sticker API expects: metadata of all packs or of one,
 * the stickers of a pack, and the image files (stickers_asset/<pack id>/<file>) from
 * files/packs/<pack id>/. contents.json is read again on every query, so a query after a change
 * (MainActivity.notifyProviderChanged) sees the new state. Read only.
 */
class StickerContentProvider : ContentProvider() {

    companion object {
        const val AUTHORITY = "com.pellania.photostostickers.stickercontentprovider"
        private const val METADATA = "metadata"
        private const val STICKERS = "stickers"
        private const val STICKERS_ASSET = "stickers_asset"
        /**
         * These are the codes matcher returns. query accepts the first three, and openAssetFile
         * accepts only CODE_ASSET.
         */
        private const val CODE_METADATA = 1
        private const val CODE_METADATA_SINGLE = 2
        private const val CODE_STICKERS = 3
        private const val CODE_ASSET = 4

        @JvmStatic
        val contentUri: Uri = Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(METADATA).build()

        /**
         * Each * matches exactly one path segment. metadata/<id> and stickers/<id> therefore take
         * one id, and stickers_asset takes a pack id and a file name. A path with more or fewer
         * segments matches nothing.
         */
        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, METADATA, CODE_METADATA)
            addURI(AUTHORITY, "$METADATA/*", CODE_METADATA_SINGLE)
            addURI(AUTHORITY, "$STICKERS/*", CODE_STICKERS)
            addURI(AUTHORITY, "$STICKERS_ASSET/*/*", CODE_ASSET)
        }

        /**
         * MatrixCursor fills columns by position, so this order must match the order of the values
         * passed to addRow in query.
         */
        private val PACK_COLUMNS = arrayOf(
            "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website",
            "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"
        )
        private val STICKER_COLUMNS = arrayOf("sticker_file_name", "sticker_emoji")
    }

    /**
     * Nothing is loaded here, because each query reads contents.json afresh.
     */
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        // Until the provider is attached to a context there is no files folder to read, so the
        // query yields null.
        val context = context ?: return null
        val code = matcher.match(uri)
        // Asset Uris are refused here, so image files are served only through openAssetFile.
        if (code != CODE_METADATA && code != CODE_METADATA_SINGLE && code != CODE_STICKERS) {
            throw IllegalArgumentException("Unknown URI: $uri")
        }
        // Without contents.json (no pack yet, or the last one deleted) there is nothing to serve.
        val contents = if (File(File(context.filesDir, "packs"), "contents.json").exists())
            Contents.load(context) else Contents()
        if (code == CODE_STICKERS) {
            val cursor = MatrixCursor(STICKER_COLUMNS)
            // For an unknown pack id the cursor stays empty rather than failing. A sticker with
            // emojis X and Y gets the single text "X,Y".
            contents.getPack(uri.lastPathSegment!!)?.stickers?.forEach {
                cursor.addRow(arrayOf<Any>(it.image_file, it.emojis.joinToString(",")))
            }
            // Observers registered on this Uri can then be told of changes and query again.
            cursor.setNotificationUri(context.contentResolver, uri)
            return cursor
        }
        val cursor = MatrixCursor(PACK_COLUMNS)
        // For metadata/<id> the list holds that one pack, or nothing when the id is unknown.
        val packs = if (code == CODE_METADATA) contents.sticker_packs
            else listOfNotNull(contents.getPack(uri.lastPathSegment!!))
        for (pack in packs) {
            // avoid_cache is written as 1 for true and 0 for false, and the last column,
            // animated_sticker_pack, is always 0.
            cursor.addRow(arrayOf<Any>(
                pack.identifier, pack.name, pack.publisher, pack.tray_image_file,
                contents.android_play_store_link, contents.ios_app_store_link,
                pack.publisher_email, pack.publisher_website, pack.privacy_policy_website,
                pack.license_agreement_website, pack.image_data_version,
                if (pack.avoid_cache) 1 else 0, 0
            ))
        }
        cursor.setNotificationUri(context.contentResolver, uri)
        return cursor
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        if (matcher.match(uri) != CODE_ASSET) throw IllegalArgumentException("Unknown URI: $uri")
        val segments = uri.pathSegments
        // The matcher has already ensured these last two segments exist. For
        // stickers_asset/p1/a.webp they are p1 and a.webp.
        val packId = segments[segments.size - 2]
        val fileName = segments[segments.size - 1]
        // context!! throws if this runs before the provider has a context.
        val packDir = File(File(context!!.filesDir, "packs"), packId)
        val file = File(packDir, fileName)
        // Only files directly inside the pack folder are served.
        if (file.parentFile?.canonicalPath != packDir.canonicalPath || !file.isFile) return null
        // The file is opened read-only whatever mode is asked for. Offset 0 with UNKNOWN_LENGTH
        // hands over the whole file.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        return AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH)
    }

    override fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        CODE_METADATA -> "vnd.android.cursor.dir/vnd.$AUTHORITY.$METADATA"
        CODE_METADATA_SINGLE -> "vnd.android.cursor.item/vnd.$AUTHORITY.$METADATA"
        CODE_STICKERS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.$STICKERS"
        // Only a name ending in .png is given image/png; any other file name, a.webp for example,
        // is reported as image/webp.
        CODE_ASSET -> if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "image/webp"
        else -> throw IllegalArgumentException("Unknown URI: $uri")
    }

    /**
     * insert, delete and update all throw UnsupportedOperationException, so nothing reaching this
     * provider can change the packs.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw UnsupportedOperationException("Not supported")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("Not supported")

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int = throw UnsupportedOperationException("Not supported")
}
