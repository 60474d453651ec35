/*
 * Shows a row of numbered cells followed by a remove cell and an add cell; count is the number of
 * numbered cells and selectedIndex marks one of them. Every cell uses the same layout, and all
 * cells share the single ClickDispatcher built in the constructor with this adapter.
 */
package app.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import adapters.AdapterCallback;
import kotlin.jvm.functions.Function0;

public final class CounterAdapter extends RecyclerView.Adapter {
  public final RecyclerView recyclerView;

  /**
   * Starts at 2; the remove cell is drawn in its alternate colour only while count exceeds 2.
   */
  public int count = 2;

  public int selectedIndex;

  public Function0 endPicker;

  public Function0 startPicker;

  public AdapterCallback onChangeListener;

  public final ClickDispatcher itemClickListener;

  public CounterAdapter(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    this.recyclerView.setItemAnimator(new ScrollStateListener(this));
    this.itemClickListener = new ClickDispatcher(this, 0);
  }

  @Override
  public final int getItemCount() {
    // Two extra rows follow the numbered cells; with count 2 the list shows 1, 2, -, + for a total
    // of 4.
    return this.count + 2;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    LabelViewHolder viewHolder = (LabelViewHolder)holder;
    try {
      // The two trailing items are the remove ("-") and add ("+") buttons.
      if (position == count) {
        viewHolder.label.setText("-");
        if (count > 2) {
          viewHolder.label.setTextColor(-65536);
        } else {
          viewHolder.label.setTextColor(-5592406);
        }

        viewHolder.label.setBackgroundColor(0);
      } else if (position == count + 1) {
        viewHolder.label.setText("+");
        viewHolder.label.setTextColor(-16711936);
        viewHolder.label.setBackgroundColor(0);
      } else {
        // Labels are one-based, so position 0 shows 1.
        viewHolder.label.setText(String.valueOf(position + 1));
        viewHolder.label.setTextColor(-1118482);
        // Only the cell equal to selectedIndex gets the background resource; other cells and both
        // buttons set a colour of 0, which is transparent.
        if (position == selectedIndex) {
          viewHolder.label.setBackgroundResource(2131231365);
        } else {
          viewHolder.label.setBackgroundColor(0);
        }
      }
    } catch (Exception e) {
      // Binding errors are printed and swallowed, which leaves the holder partly bound.
      e.printStackTrace();
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(2131558488, parent, false);
    ((LinearLayout)view.findViewById(2131362621)).setOnClickListener((View.OnClickListener)this.itemClickListener);
    return new LabelViewHolder(view);
  }
}
