/*
 * Navigation action from the edition screen to the drawing screen, carrying one Bundle argument.
 */
package app.ui.actions

import android.os.Bundle
import android.os.Parcelable
import com.pellania.photostostickers.R
import androidx.navigation.NavDirections as B_2
import java.io.Serializable

data class EditionToDrawingAction(
    val stickerInfo: Bundle
) : B_2 {

    override fun getActionId(): Int = R.id.action_edition_to_drawing

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Bundle implements Parcelable, so the argument is stored with putParcelable under the key
        // "stickerInfo", and the destination reads it back under that same key.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putParcelable("stickerInfo", stickerInfo as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                throw UnsupportedOperationException(
                    Bundle::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putSerializable("stickerInfo", stickerInfo as Serializable)
        }
        return result
    }

    override fun toString(): String = "ActionEditionToDrawing(stickerInfo=$stickerInfo)"
}
