package dataaccess;

import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of the photo picker (ImageGridFragment, layout 2131558477): the Google Photos, gallery
 * and camera buttons, the grid of recent images and the text shown when there is none.
 */
public final class ImageGridBinding {
    public final FloatingActionButton photosButton;
    public final FloatingActionButton galleryButton;
    public final FloatingActionButton cameraButton;
    public final GridView grid;
    public final ConstraintLayout mainLayout;
    public final TextView noImagesFound;

    public ImageGridBinding(FloatingActionButton photosButton, FloatingActionButton galleryButton,
                            FloatingActionButton cameraButton, GridView grid, ConstraintLayout mainLayout,
                            TextView noImagesFound) {
        this.photosButton = photosButton;
        this.galleryButton = galleryButton;
        this.cameraButton = cameraButton;
        this.grid = grid;
        this.mainLayout = mainLayout;
        this.noImagesFound = noImagesFound;
    }
}
