package app.pathops;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.editor.CallbackDispatcher;
import app.editor2.AppUtils;
import app.path.EditablePath;
import app.path.PathBoundsAccumulator;
import app.path.SelectionBoundsAccumulator;
import com.pellania.photostostickers.MainActivity;
import kotlin.jvm.internal.Ref;

/**
 * List-level steps around ProfileUtils: ids before saving, links and hierarchy after loading, and
 * bounds of several paths.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /**
     * Before ProfileUtils.joinPaths: every path gets as id its position in the written order
     * (linked parts first, then the path, then its children), and extraIndex/extraIndex2 take
     * the ids of primaryPath/nextShape, or -1 when that path is not written with this list.
     */
    public static void compact(List<? extends EditablePath> paths) {
        ArrayList<EditablePath> written = new ArrayList<>();
        for (EditablePath path : paths) {
            collect(path, written);
            for (EditablePath child : path.children) collect(child, written);
        }
        HashSet<EditablePath> members = new HashSet<>(written);
        for (int i = 0; i < written.size(); i++) written.get(i).id = i;
        for (EditablePath path : written) {
            path.extraIndex = members.contains(path.primaryPath) ? path.primaryPath.id : -1;
            path.extraIndex2 = members.contains(path.nextShape) ? path.nextShape.id : -1;
        }
    }

    private static void collect(EditablePath path, List<EditablePath> out) {
        if (path.previousShape != null) collect(path.previousShape, out);
        if (path.nextShape2 != null) collect(path.nextShape2, out);
        out.add(path);
    }

    /**
     * After ProfileUtils.parseOps: resolves the stored indexes into links, builds every path,
     * moves children under their parents and drops the parts of combined paths from the list.
     */
    public static void normalize(List<EditablePath> paths) {
        CallbackDispatcher link = new CallbackDispatcher(paths, -1);
        for (EditablePath path : paths) link.invoke(path);
        for (EditablePath path : paths) {
            EditablePath.rebuildPath(path, false, 7);
            path.updateGhost();
        }
        Iterator<EditablePath> it = paths.iterator();
        while (it.hasNext()) {
            EditablePath path = it.next();
            if (path.parentPath != null) {
                path.parentPath.children.add(path);
                it.remove();
            } else if (path.cloneSource != null) {
                it.remove();
            }
        }
    }

    /**
     * Union of the paths' bounds (of their outlinePath copies when useOutline is set), grown to
     * the minimum box size of canvasRect's shorter side, like EditablePath.computeScaledBox.
     */
    public static RectF getBounds(List<? extends EditablePath> paths, RectF canvasRect, boolean useOutline) {
        RectF box = new RectF();
        AppUtils.resetRect(box);
        PathBoundsAccumulator accumulator = new PathBoundsAccumulator(useOutline, new RectF(), box);
        for (EditablePath path : paths) accumulator.invoke(path);
        float minSize = MainActivity.minBoxSize / Math.min(canvasRect.width(), canvasRect.height());
        if (box.width() < minSize) {
            box.left -= minSize;
            box.right += minSize;
        }
        if (box.height() < minSize) {
            box.top -= minSize;
            box.bottom += minSize;
        }
        return box;
    }

    /** Bounds of path and its children, in the units of their points. */
    public static void computeBounds(EditablePath path, RectF outRectF) {
        Ref.FloatRef left = new Ref.FloatRef();
        Ref.FloatRef top = new Ref.FloatRef();
        Ref.FloatRef right = new Ref.FloatRef();
        Ref.FloatRef bottom = new Ref.FloatRef();
        left.element = Float.POSITIVE_INFINITY;
        top.element = Float.POSITIVE_INFINITY;
        right.element = Float.NEGATIVE_INFINITY;
        bottom.element = Float.NEGATIVE_INFINITY;
        SelectionBoundsAccumulator accumulator = new SelectionBoundsAccumulator(new RectF(), left, top, right, bottom);
        accumulator.invoke(path);
        for (EditablePath child : path.children) accumulator.invoke(child);
        outRectF.set(left.element, top.element, right.element, bottom.element);
    }
}
