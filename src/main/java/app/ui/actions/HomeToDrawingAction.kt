/*
 * Navigation directions from home to drawing: the action id picks the route, and the arguments
 * nest the given sticker bundle under the key "stickerInfo".
 */
package app.ui.actions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pellania.photostostickers.R
import java.io.Serializable

data class HomeToDrawingAction(val stickerInfo: Bundle) : NavDirections {
    override fun getArguments(): Bundle
        {
            val result = Bundle()
            // Bundle implements Parcelable, so this first branch is the one taken; the other two
            // branches serve only argument types that are not Parcelable.
            if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                result.putParcelable("stickerInfo", this.stickerInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                result.putSerializable("stickerInfo", this.stickerInfo as Serializable)
            } else {
                throw UnsupportedOperationException(
                    Bundle::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

    override fun getActionId(): Int
        = R.id.action_home_to_drawing

    override fun toString(): String = "ActionHomeToDrawing(stickerInfo=$stickerInfo)"
}
