package app.ui.actions

import android.net.Uri
import com.pellania.photostostickers.fragments.ImageGridFragment

suspend fun imageGridPathLoader(fragment: ImageGridFragment, externalUri: Uri) {
    var mainActivity = fragment.getMainActivity()
    val image = mainActivity.copyUriToFile(externalUri)
    // The copy suspends; the activity is read from the fragment again afterwards.
    mainActivity = fragment.getMainActivity()
    mainActivity.hidePleaseWait(false)
    ImageGridFragment.showImage(fragment, image)
}
