/*
 * Holds the pack screen's views, already found, so the fragment can reach each one by field;
 * nothing here inflates or looks up a view.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.photostostickers.BottomFadingRecyclerView;

/**
 * The views of the pack screen (PackDetailsFragment, layout fragment_pack_details): the tray
 * image, the pack's name, publisher and size, the sticker grid and the add-to-WhatsApp button.
 */
public final class PackDetailsBinding {
    public final TextView backButton;
    public final FrameLayout fab;
    public final TextView subtitleView;
    /**
     * Typed as a plain View, so any kind of view can serve here.
     */
    public final View mLoadingView;
    public final ConstraintLayout mainLayout;
    public final TextView titleView;
    public final TextView sizeView;
    public final BottomFadingRecyclerView recyclerView;
    public final ImageView imageView;

    /**
     * Stores each view as given, without checking for null, so a missing view shows up only when
     * its field is used.
     */
    public PackDetailsBinding(TextView backButton, FrameLayout fab, TextView subtitleView, View mLoadingView,
                              ConstraintLayout mainLayout, TextView titleView, TextView sizeView,
                              BottomFadingRecyclerView recyclerView, ImageView imageView) {
        this.backButton = backButton;
        this.fab = fab;
        this.subtitleView = subtitleView;
        this.mLoadingView = mLoadingView;
        this.mainLayout = mainLayout;
        this.titleView = titleView;
        this.sizeView = sizeView;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
    }
}
