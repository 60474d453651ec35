package binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the sticker preview screen (DrawingFragment, layout drawing_fragment): the sticker
 * mockup and its emojis, the share and rotate buttons, and the product list with its link.
 */
public final class DrawingViews {
    public Button shareBt;
    public ImageButton rotateBt;
    public TextView mockupEmojisIv;
    public RecyclerView rvRenvivikItems;
    public ImageView mockupStickerIv;
    public FrameLayout mockupFl;
    public TextView renvivikItemsLink;
}
