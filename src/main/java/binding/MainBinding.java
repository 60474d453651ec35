/*
 * Keeps the home screen's views in final fields for fragment code to read, so each view is looked
 * up once and never again. The single constructor fills every field from the argument of the same
 * name, and nothing changes afterwards.
 */
package binding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of the home screen (MainFragment, layout 2131558478). The root layout is also
 * mainLayout, where the tutorial overlay is added.
 */
public final class MainBinding {
    public final ConstraintLayout root;
    public final FloatingActionButton fabNewPack;
    public final ConstraintLayout mainLayout;
    public final TextView pressPlusButton;
    public final RecyclerView recyclerView;
    public final ImageButton refreshPacks;

    /**
     * Each argument is stored exactly as passed, with no checks, so a null view stays null in its
     * field.
     */
    public MainBinding(ConstraintLayout root, FloatingActionButton fabNewPack, ConstraintLayout mainLayout,
                       TextView pressPlusButton, RecyclerView recyclerView, ImageButton refreshPacks) {
        this.root = root;
        this.fabNewPack = fabNewPack;
        this.mainLayout = mainLayout;
        this.pressPlusButton = pressPlusButton;
        this.recyclerView = recyclerView;
        this.refreshPacks = refreshPacks;
    }
}
