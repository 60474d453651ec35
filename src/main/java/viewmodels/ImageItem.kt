package viewmodels

/**
 * One image of the picker grid: its file path, and whether it is ticked (checked).
 */
class ImageItem(@JvmField val path: String) {
    @JvmField
    var checked = false
}
