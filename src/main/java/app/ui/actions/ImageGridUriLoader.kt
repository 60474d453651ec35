package app.ui.actions

import android.net.Uri
import com.pellania.photostostickers.fragments.ImageGridFragment

/**
 * Copies the external content into a local file, then hides the wait indicator and shows the
 * image.
 */
suspend fun imageGridUriLoader(fragment: ImageGridFragment, externalUri: Uri) {
    var mainActivity = fragment.getMainActivity()
    val image = mainActivity.copyUriToFile(externalUri)
    mainActivity = fragment.getMainActivity()
    mainActivity.hidePleaseWait(false)
    ImageGridFragment.showImage(fragment, image)
}
