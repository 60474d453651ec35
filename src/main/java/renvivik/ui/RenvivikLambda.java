package renvivik.ui;

import E4.s_2;

import P4.l_2;

import Q4.f_2;

import U3.e_2;

import a5.u_2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.V_2;

import app.dialogs.ShapeGridDialog;
import app.editor2.FontItem;
import app.editor2.StickerPoints;
import app.editor2.SubjectSize;
import app.editor2.TypefaceListAdapter;
import app.stickers.ui.PathsPreviewAdapter;
import app.ui.actions.DistortedFacesJob;
import app.ui.actions.StickerBaseFragment;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.ArrayList;
import java.util.List;

// One callback class shared by several call sites; lambdaId selects which one runs.
public final class RenvivikLambda implements l_2 {
    /**
     * Selects which of the call sites below runs. Each case reads the two captured objects in its
     * own way.
     */
    public final int lambdaId;
    public final Object firstCapture;
    public final Object secondCapture;

    /**
     * The constructor's argument order is (first capture, id, second capture), not the order of
     * the fields.
     */
    public RenvivikLambda(Object first, int lambdaId, Object second) {
        this.lambdaId = lambdaId;
        this.firstCapture = first;
        this.secondCapture = second;
    }

    @Override
    public final Object e(Object arg) {
        s_2 unit = s_2.a;
        switch (this.lambdaId) {
            case 0:
                // cg is inserted into the query as given. photoName is appended after the already
                // percent-encoded server path.
                String cg = (String) arg;
                Object photoName = this.firstCapture;
                Object uploader = this.secondCapture;
                f_2.f(photoName, "$photoName");
                f_2.f((RenvivikUploader) uploader, "this$0");
                f_2.f(cg, "cg");
                return o0.a_2.j("https://www.renvivik.com/api/create/at-ASSOCIATE_ID?rf=ASSOCIATE_ID&ax=DesignBlast&sr=STORE_ID&cg=",
                        cg, "&t__useQpc=false&ed=true&t__smart=false&tc=PhotosToStickers&ic=&t_image1_iid=",
                        "https%3A%2F%2Fwww.appserver.example%2Fzazzle%2Fimages%2F".concat((String) photoName));
            case 1:
                b4.b_2 subjectResult = (b4.b_2) arg;
                List list = MainActivity.savedStates;
                l_2 clickAction = (l_2) this.firstCapture;
                f_2.f(clickAction, "$onProcessed");
                S3.a_2 imageSize = (S3.a_2) this.secondCapture;
                f_2.f(imageSize, "$image");
                List<b4.a_2> subjects = subjectResult.a;
                f_2.e(subjects, "getSubjects(...)");
                // No detected subjects gives the callback null, not an empty list, so callers must
                // handle null.
                if (subjects.size() == 0) {
                    clickAction.e(null);
                    return unit;
                }
                ArrayList arrayList = new ArrayList();
                for (b4.a_2 maskBuffer : subjects) {
                    f_2.c(maskBuffer);
                    // Every SubjectSize gets the same full image width and height, not a
                    // per-subject size.
                    int width = imageSize.c;
                    int height = imageSize.d;
                    arrayList.add(new SubjectSize(maskBuffer, width, height));
                }
                clickAction.e(arrayList);
                return unit;
            case 2:
                int intValue = ((Integer) arg).intValue();
                Object dialog = this.firstCapture;
                Object adapter = this.secondCapture;
                f_2.f(dialog, "this$0");
                f_2.f(adapter, "$adapter");
                ShapeGridDialog shapeGridDialog = (ShapeGridDialog) dialog;
                // Loading is cleared before the result is delivered, and it is cleared even when
                // no onResult is set.
                shapeGridDialog.setLoading(false, false);
                l_2 onResult = shapeGridDialog.onResult;
                if (onResult != null) {
                    PathsPreviewAdapter pathsPreviewAdapter = (PathsPreviewAdapter) adapter;
                    List list2 = pathsPreviewAdapter.l.f;
                    f_2.e(list2, "getCurrentList(...)");
                    // The integer argument indexes the adapter's current list. An index outside
                    // that list throws.
                    onResult.e(list2.get(intValue));
                }
                return unit;
            case 3:
                int intValue2 = ((Integer) arg).intValue();
                Object fontsAdapter = this.firstCapture;
                Object fragmentObject = this.secondCapture;
                f_2.f(fontsAdapter, "$adapter");
                f_2.f(fragmentObject, "this$0");
                EditionFragment editionFragment = (EditionFragment) fragmentObject;
                // The integer argument indexes the font items. The font's name becomes the text
                // content, and then the canvas is redrawn so it shows.
                editionFragment.setTextContent(((FontItem) ((TypefaceListAdapter) fontsAdapter).items.get(intValue2)).name);
                editionFragment.getCanvasView().invalidate();
                return unit;
            case 4:
                List list3 = (List) arg;
                Object owner = this.secondCapture;
                f_2.f(owner, "this$0");
                ArrayList arrayList2 = new ArrayList(list3.size());
                int size = list3.size();
                for (int index = 0; index < size; index++) {
                    ((StickerBaseFragment) owner).getMainActivity();
                    Object item = list3.get(index);
                    f_2.e(item, "get(...)");
                    U3.a_2 face = (U3.a_2) item;
                    // A landmark the face lacks gives a null point, so StickerPoints must accept
                    // nulls in any of the five positions.
                    e_2 landmark = face.a(4);
                    PointF pointF = landmark != null ? landmark.b : null;
                    e_2 landmark2 = face.a(10);
                    PointF pointF2 = landmark2 != null ? landmark2.b : null;
                    e_2 landmark3 = face.a(5);
                    PointF pointF3 = landmark3 != null ? landmark3.b : null;
                    e_2 landmark4 = face.a(11);
                    PointF pointF4 = landmark4 != null ? landmark4.b : null;
                    e_2 landmark5 = face.a(6);
                    PointF pointF5 = landmark5 != null ? landmark5.b : null;
                    // Degrees become radians here: 90 / 180 * π ≈ 1.5708.
                    float f = face.h / 180.0f;
                    Rect rect = face.a;
                    f_2.e(rect, "getBoundingBox(...)");
                    arrayList2.add(new StickerPoints(pointF, pointF2, pointF3, pointF4, pointF5, 3.1415927f * f, rect));
                }
                // When no callback was captured, the computed points are dropped.
                l_2 clickAction2 = (l_2) this.firstCapture;
                if (clickAction2 != null) {
                    clickAction2.e(arrayList2);
                }
                return unit;
            default:
                List list4 = (List) arg;
                EditionFragment editionFragment2 = (EditionFragment) this.firstCapture;
                LifecycleCoroutineScopeImpl scope = V_2.f(editionFragment2);
                Object bitmap = this.secondCapture;
                // The job runs in the fragment's lifecycle coroutine scope, with the face list and
                // the captured bitmap.
                u_2.h(scope, null, new DistortedFacesJob(list4, editionFragment2, (Bitmap) bitmap, null), 3);
                return unit;
        }
    }
}
