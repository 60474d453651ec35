/*
 * Describes one navigation step as NavDirections: the navigation controller reads its fixed action
 * id and an argument bundle that carries the given sticker bundle nested under the key
 * stickerInfo.
 */
package app.ui.actions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionPackDetailsToDrawing(val stickerInfo: Bundle): NavDirections {

    override fun getActionId(): Int
        = 2131361903

    override fun getArguments(): Bundle
        {
            val bundle = Bundle()
            // Bundle implements Parcelable, so the sticker bundle is stored with putParcelable
            // under the same key the destination reads.
            if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                val value = stickerInfo as Parcelable
                bundle.putParcelable("stickerInfo", value)
            } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                val value = stickerInfo as Serializable
                bundle.putSerializable("stickerInfo", value)
            } else {
                throw UnsupportedOperationException(Bundle::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return bundle
        }
}
