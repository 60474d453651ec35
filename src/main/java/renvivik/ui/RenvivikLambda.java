/*
 * Function1 callback whose work depends on lambdaId and two captured objects, and whose types
 * change with each branch. Branch 0 builds a link string from a category and a photo name, and is
 * the only branch that does not return Unit. Branch 1 turns a subject-segmentation result into
 * SubjectSize values, and branch 4 turns detected faces into StickerPoints. Each of these hands
 * its list to a captured callback. Branch 2 applies a chosen shape, branch 3 applies a chosen
 * font, and any other id launches a distorted-faces coroutine. Callers must pair each id with
 * captures of the matching types, or the casts throw ClassCastException.
 */
package renvivik.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.subject.Subject;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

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
public final class RenvivikLambda implements Function1 {
    public final int lambdaId;
    public final Object firstCapture;
    public final Object secondCapture;

    public RenvivikLambda(Object first, int lambdaId, Object second) {
        this.lambdaId = lambdaId;
        this.firstCapture = first;
        this.secondCapture = second;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        switch (this.lambdaId) {
            case 0:
                String cg = (String) arg;
                Object photoName = this.firstCapture;
                Object uploader = this.secondCapture;
                Intrinsics.checkNotNullParameter(photoName, "$photoName");
                Intrinsics.checkNotNullParameter((RenvivikUploader) uploader, "this$0");
                Intrinsics.checkNotNullParameter(cg, "cg");
                // cg is joined in exactly as given, with no encoding, while photoName is appended
                // after a prefix that is already percent-encoded.
                return String.join("", "https://www.renvivik.com/api/create/at-ASSOCIATE_ID?rf=ASSOCIATE_ID&ax=DesignBlast&sr=STORE_ID&cg=",
                        cg, "&t__useQpc=false&ed=true&t__smart=false&tc=PhotosToStickers&ic=&t_image1_iid=",
                        "https%3A%2F%2Fwww.appserver.example%2Fzazzle%2Fimages%2F".concat((String) photoName));
            case 1:
                SubjectSegmentationResult subjectResult = (SubjectSegmentationResult) arg;
                List list = MainActivity.savedStates;
                Function1 clickAction = (Function1) this.firstCapture;
                Intrinsics.checkNotNullParameter(clickAction, "$onProcessed");
                InputImage imageSize = (InputImage) this.secondCapture;
                Intrinsics.checkNotNullParameter(imageSize, "$image");
                List<Subject> subjects = subjectResult.getSubjects();
                Intrinsics.checkNotNullExpressionValue(subjects, "getSubjects(...)");
                // An empty result gives the callback null rather than an empty list.
                if (subjects.size() == 0) {
                    clickAction.invoke(null);
                    return unit;
                }
                ArrayList arrayList = new ArrayList();
                for (Subject maskBuffer : subjects) {
                    Intrinsics.checkNotNull(maskBuffer);
                    // Each SubjectSize gets the whole input image's size, not a size per subject.
                    int width = imageSize.getWidth();
                    int height = imageSize.getHeight();
                    arrayList.add(new SubjectSize(maskBuffer, width, height));
                }
                clickAction.invoke(arrayList);
                return unit;
            case 2:
                int intValue = ((Integer) arg).intValue();
                Object dialog = this.firstCapture;
                Object adapter = this.secondCapture;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                ShapeGridDialog shapeGridDialog = (ShapeGridDialog) dialog;
                // The sheet closes first; if onResult is null, the choice is dropped after
                // closing.
                shapeGridDialog.closeSheet(false, false);
                Function1 onResult = shapeGridDialog.onResult;
                if (onResult != null) {
                    PathsPreviewAdapter pathsPreviewAdapter = (PathsPreviewAdapter) adapter;
                    List list2 = pathsPreviewAdapter.differ.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(list2, "getCurrentList(...)");
                    // The tapped index reads from the differ's current list, so an index past its
                    // end throws.
                    onResult.invoke(list2.get(intValue));
                }
                return unit;
            case 3:
                int intValue2 = ((Integer) arg).intValue();
                Object fontsAdapter = this.firstCapture;
                Object fragmentObject = this.secondCapture;
                Intrinsics.checkNotNullParameter(fontsAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragmentObject, "this$0");
                EditionFragment editionFragment = (EditionFragment) fragmentObject;
                // The index picks a FontItem from the fonts adapter, and that item's name becomes
                // the typeface. The canvas is then redrawn so the new font shows.
                editionFragment.setTypeface(((FontItem) ((TypefaceListAdapter) fontsAdapter).items.get(intValue2)).name);
                editionFragment.getCanvasView().invalidate();
                return unit;
            case 4:
                List list3 = (List) arg;
                Object owner = this.secondCapture;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The list is sized to the face count, so there is one StickerPoints per face, in
                // input order.
                ArrayList arrayList2 = new ArrayList(list3.size());
                int size = list3.size();
                for (int index = 0; index < size; index++) {
                    ((StickerBaseFragment) owner).getMainActivity();
                    Object item = list3.get(index);
                    Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                    Face face = (Face) item;
                    // In ML Kit these codes are the left eye (4), right eye (10), left mouth
                    // corner (5), right mouth corner (11) and nose base (6).
                    FaceLandmark landmark = face.getLandmark(4);
                    // A landmark that was not detected gives a null point, and that null is passed
                    // into StickerPoints as is.
                    PointF pointF = landmark != null ? landmark.getPosition() : null;
                    FaceLandmark landmark2 = face.getLandmark(10);
                    PointF pointF2 = landmark2 != null ? landmark2.getPosition() : null;
                    FaceLandmark landmark3 = face.getLandmark(5);
                    PointF pointF3 = landmark3 != null ? landmark3.getPosition() : null;
                    FaceLandmark landmark4 = face.getLandmark(11);
                    PointF pointF4 = landmark4 != null ? landmark4.getPosition() : null;
                    FaceLandmark landmark5 = face.getLandmark(6);
                    PointF pointF5 = landmark5 != null ? landmark5.getPosition() : null;
                    // The head's Z angle in degrees becomes radians. For example, 30 / 180 is
                    // about 0.1667, and times 3.1415927 that is about 0.5236.
                    float f = face.getHeadEulerAngleZ() / 180.0f;
                    Rect rect = face.getBoundingBox();
                    Intrinsics.checkNotNullExpressionValue(rect, "getBoundingBox(...)");
                    arrayList2.add(new StickerPoints(pointF, pointF2, pointF3, pointF4, pointF5, 3.1415927f * f, rect));
                }
                // If no callback was captured, the computed points are dropped.
                Function1 clickAction2 = (Function1) this.firstCapture;
                if (clickAction2 != null) {
                    clickAction2.invoke(arrayList2);
                }
                return unit;
            default:
                List list4 = (List) arg;
                EditionFragment editionFragment2 = (EditionFragment) this.firstCapture;
                // The lifecycleScope is tied to the fragment, so the job is cancelled when the
                // fragment's lifecycle is destroyed.
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(editionFragment2);
                Object bitmap = this.secondCapture;
                // The job starts at once, and this callback returns Unit without waiting for it.
                // The faces and the captured bitmap go to the job, with null as its continuation.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DistortedFacesJob(list4, editionFragment2, (Bitmap) bitmap, null));
                return unit;
        }
    }
}
