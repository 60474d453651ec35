/*
 * Feeds the static MainActivity.savedStates list into a grid of SubjectView cells.
 * onCreateViewHolder inflates each cell and attaches a ClickHandler to its select area.
 * onBindViewHolder gives the cell its position and SubjectSize. selectionListener holds the
 * callback the owning fragment installs.
 */
package app.dialogs;

import kotlin.jvm.functions.Function1;

import app.editor.ClickHandler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.views.SubjectView;

import java.util.List;

import app.editor2.SubjectSize;

public final class SubjectAdapter extends RecyclerView.Adapter {
    public Function1 selectionListener;

    @Override
    public final int getItemCount() {
        List list = MainActivity.savedStates;
        List list2 = MainActivity.savedStates;
        // A null list counts as empty, so the grid shows nothing rather than failing.
        return list2 != null ? list2.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SubjectViewHolder subjectViewHolder = (SubjectViewHolder) viewHolder;
        List list = MainActivity.savedStates;
        // Binding is skipped if the list is null, and the view keeps whatever it last drew.
        if (list != null) {
            SubjectView subjectView = subjectViewHolder.subjectView;
            subjectView.setPosition(i);
            subjectView.setMySubject((SubjectSize) list.get(i));
            // invalidate asks the view to redraw with its new position and subject.
            subjectView.invalidate();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subject_item, viewGroup, false);
        SubjectViewHolder subjectViewHolder = new SubjectViewHolder(inflate);
        // The handler gets the holder, code 10 and this adapter, so a tap can be tied to the cell
        // that was clicked.
        subjectViewHolder.selectArea.setOnClickListener(new ClickHandler(subjectViewHolder, 10, this));
        return subjectViewHolder;
    }
}
