/*
 * Holds one sticker's image file name and its list of emojis.
 */
package com.pellania.photostostickers.sticker

/**
 * PackInfo matches stickers by image_file when replacing or removing them.
 */
data class StickerInfo(
    val image_file: String = "",
    var emojis: MutableList<String> = arrayListOf()
)
