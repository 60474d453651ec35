package binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.views.ProgressCircle;

/**
 * The views of MainActivity's layout (2131558428) that the code uses. MainActivity.onCreate looks
 * them up and sets them.
 */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public ImageButton actionBack;
    public LinearLayout adContainer;
    public AppCompatButton pleaseWaitCancel;
    public TextView pleaseWaitText;
    public ProgressCircle progressCircle;
    public ConstraintLayout pleaseWaitScreen;
    public RecyclerView rvToolbarHor;
    public RecyclerView rvToolbarVer;
    public TextView toolbarTitle;

    public ActivityMainBinding(ConstraintLayout root) {
        this.root = root;
    }
}
