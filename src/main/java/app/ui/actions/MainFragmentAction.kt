/*
 * Builds a two-argument callback for MainFragment whose kind picks the action. Kind 0 takes a pack
 * name and an author, picks a numeric pack id that no numeric folder under filesDir/packs uses,
 * and creates the pack's folder. It then records the pack in the stored contents, notifies the
 * provider and reloads the list. Any other kind takes an anchor view and an Int position, stores
 * the position and shows the sticker_inside_pack popup with the fragment as its click listener.
 * Both paths return Unit.
 */
package app.ui.actions

import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import app.editor2.StickerRenderer
import app.sticker.pack.StickerPackStorage
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.MainFragment
import com.pellania.photostostickers.sticker.PackInfo
import java.io.File

class MainFragmentAction(
    @JvmField val fragment: MainFragment,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val packName = first as String
                val author = second as String
                val mainActivity: MainActivity = fragment.getMainActivity()
                var packId = System.currentTimeMillis().toString()
                var parseInt =
                    packId.substring(packId.length - 8).toInt()
                val packsRoot = File(
                    mainActivity.filesDir.absolutePath + "/packs"
                )
                if (!packsRoot.exists()) {
                    packsRoot.mkdir()
                }
                val listFiles = packsRoot.listFiles()
                var found = false
                // Increase the id until no numeric folder uses it
                if (listFiles != null) {
                    // Each time a folder matches, the id is bumped and the scan restarts. For
                    // example, with folders 5 and 6 and a start of 5, the id goes to 6, then 7,
                    // and a final pass with no match ends at 7. Non-numeric names are skipped, and
                    // the listing is read only once, before the loop.
                    do {
                        found = false
                        var index = 0
                        while (true) {
                            if (index >= listFiles.size) {
                                break
                            }
                            val entry = listFiles[index]
                            val isInt = entry.name.toIntOrNull()
                            if (isInt != null) {
                                val name = entry.name
                                if (Integer.parseInt(name) == parseInt) {
                                    parseInt++
                                    found = true
                                    break
                                }
                            }
                            index++
                        }
                    } while (found)
                }
                packId = parseInt.toString()
                // The new folder is created under StickerRenderer.getPacksDir, after
                // ensureContentsJson has run.
                val packsDir = StickerRenderer.getPacksDir(mainActivity)
                StickerRenderer.ensureContentsJson(mainActivity)
                val packDir = File(packsDir, packId)
                if (!packDir.exists()) {
                    packDir.mkdir()
                }
                // Contents are loaded, extended and saved in that order before the provider is
                // notified and the fragment reloads its packs.
                val contents = StickerPackStorage.loadContents(mainActivity)
                contents.addPack(PackInfo(packId, packName, author))
                StickerPackStorage.saveContents(mainActivity, contents)
                mainActivity.notifyProviderChanged()
                fragment.reloadPacks()
            }
            else -> {
                val view = first as View
                // The second argument must be an Int; it becomes the fragment's position before
                // the menu appears.
                val num = (second as Int).toInt()
                fragment.position = num
                val popupMenu = PopupMenu(fragment.getMainActivity(), view)
                popupMenu.menuInflater.inflate(R.menu.sticker_inside_pack, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(fragment)
                // Forces the popup to show the item icons
                try {
                    // Reads PopupMenu's private mPopup field by reflection. If this fails, the
                    // stack trace is printed and the menu still shows, without forced icons.
                    val declaredField = PopupMenu::class.java.getDeclaredField("mPopup")
                    declaredField.setAccessible(true)
                    (declaredField.get(popupMenu) as MenuPopupHelper).setForceShowIcon(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                popupMenu.show()
            }
        }
        return Unit
    }
}
