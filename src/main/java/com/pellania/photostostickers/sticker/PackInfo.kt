package com.pellania.photostostickers.sticker

data class PackInfo(
    var identifier: String = "0",
    var name: String = "",
    var publisher: String = "",
    var tray_image_file: String = "",
    var image_data_version: String = "0",
    var avoid_cache: Boolean = false,
    var publisher_email: String = "",
    var publisher_website: String = "",
    var privacy_policy_website: String = "",
    var license_agreement_website: String = "",
    var stickers: ArrayList<StickerInfo> = ArrayList()
) {

    fun updateTrayIcon(trayIconName: String) {
        tray_image_file = trayIconName
    }

    fun increaseImageDataVersion() {
        // An empty version counts as -1, so it becomes "0", and "3" becomes "4". Non-numeric text
        // makes toInt throw NumberFormatException.
        var version = if (image_data_version == "") -1 else image_data_version.toInt()
        version += 1
        image_data_version = version.toString()
    }

    fun addSticker(stickerInfo: StickerInfo) {

        // try to get sticker with same name
        // is the sticker already added?
        val index = stickers
            .find { it.image_file == stickerInfo.image_file }
            ?.let { stickers.indexOf(it) } ?: -1 // get index if sticker is already added

        // A sticker with the same image_file is replaced at its old index. This keeps the pack
        // order and means this method never adds a duplicate file.
        if (index != -1)
            stickers.let {
                it.removeAt(index)
                it.add(index, stickerInfo) // replace added sticker to keep order
            }
        else
            stickers.add(stickerInfo) // add a new sticker
    }

    fun removeSticker(stickerName: String) {

        // try to get sticker with same name
        val index = stickers
            .find { it.image_file == stickerName }
            ?.let { stickers.indexOf(it) } ?: -1 // get index if sticker exists

        // Only the first match is removed, and an unknown name does nothing.
        if (index != -1) stickers.removeAt(index) // remove sticker if it exists
    }
}
