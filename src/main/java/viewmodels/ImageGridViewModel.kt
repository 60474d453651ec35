package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Holds the device's images for the picker grid; LoadImagesJob fills images.
 */
class ImageGridViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val images = MutableLiveData<List<ImageItem>>()
}
