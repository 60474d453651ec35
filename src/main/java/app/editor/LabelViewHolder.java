package app.editor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.n0_2;

import com.pellania.photostostickers.R;

public final class LabelViewHolder extends n0_2 {
    public final TextView label;

    public LabelViewHolder(View view) {
        super(view);

        // The row layout must contain R.id.itemLabel; it is looked up once per holder.
        View findViewById = itemView.findViewById(R.id.itemLabel);
        Q4.f_2.e(findViewById, "findViewById(...)");
        this.label = (TextView) findViewById;
    }
}
