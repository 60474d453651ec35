/*
 * Holds the subject view and tap area of one grid cell, looked up once when the cell is created so
 * that binding does not search the layout again.
 */
package app.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;
import com.pellania.photostostickers.views.SubjectView;

public final class SubjectViewHolder extends RecyclerView.ViewHolder {
    public final View selectArea;
    public final SubjectView subjectView;

    public SubjectViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.subjectView);
        this.subjectView = (SubjectView) findViewById;
        View findViewById2 = view.findViewById(R.id.selectArea);
        this.selectArea = findViewById2;
    }
}
