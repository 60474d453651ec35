/*
 * Caches the row's ImageButton, found by id once when the holder is created; ClickHandler and
 * LongClickHandler both use this holder in their type 0 branches.
 */
package app.editor;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageButtonHolder extends RecyclerView.ViewHolder {
  public final ImageButton imageButton;

  public ImageButtonHolder(View itemView) {
    super(itemView);
    View button = this.itemView.findViewById(2131362039);
    this.imageButton = (ImageButton)button;
  }
}
