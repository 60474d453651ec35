/*
 * Plain holder for two ImageView references, a primary and a secondary one.
 */
package app.ui.actions;

import android.widget.ImageView;

public final class PreviewHolder {
    public ImageView primaryImage;
    public ImageView secondaryImage;
}
