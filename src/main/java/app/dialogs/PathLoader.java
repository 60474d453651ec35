/*
 * A coroutine body that builds the preview path groups for a ShapeGridDialog from text assets and
 * stores them in a shared Ref. The owner's shapeType picks the source. With 0, it reads
 * bubbles.txt and parses each ~-separated chunk through MainActivity.parsePaths. With 1, it pairs
 * each ~-separated face in faces.txt with the same-numbered line of faces_control_points.txt and
 * makes one EditableBezierPath per face. The body never suspends, so invoke runs it to the end on
 * the calling thread.
 */
package app.dialogs;

import app.path.EditableBezierPath;
import app.path.EditablePath;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.graphics.PointF;

import com.pellania.photostostickers.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PathLoader extends SuspendLambda implements Function2<Object, Object, Object> {

   public final ShapeGridDialog owner;
   /**
    * The output slot shared with the creator of this coroutine. It receives an ArrayList of
    * groups, each of which is an ArrayList of paths.
    */
   public final Ref.ObjectRef result;
   public final MainActivity activity;

   public PathLoader(ShapeGridDialog owner, Ref.ObjectRef result, MainActivity activity, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.result = result;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      Ref.ObjectRef result = this.result;
      MainActivity activity = this.activity;
      return new PathLoader(this.owner, result, activity, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Creates a new instance and runs its body with Unit. Because the body returns without
      // suspending, this call returns only after all loading is done.
      PathLoader loader = (PathLoader)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      loader.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object state) {
      try {
         // Rethrows if the coroutine was resumed with a failure, before any asset is opened.
         ResultKt.throwOnFailure(state);
         int shapeType = this.owner.shapeType;
         MainActivity activity = this.activity;
         Ref.ObjectRef result = this.result;
         // Type 0: speech bubbles, groups of paths separated by "~"
         if (shapeType == 0) {
            ArrayList paths = new ArrayList<>();
            InputStream stream = activity.getAssets().open("paths/bubbles.txt");
            Intrinsics.checkNotNullExpressionValue(stream, "open(...)");
            Throwable streamError = null;
            try {
               Charset charset = Charsets.UTF_8;
               BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
               Throwable readerError = null;
               try {
                  // Kotlin's split keeps empty pieces, so text ending in ~ produces an empty last
                  // chunk that still goes to parsePaths. For example, "A~B~C" yields three groups
                  // with indices 0, 1 and 2.
                  Iterator iterator = ((Iterable)StringsKt.split(TextStreamsKt.readText(reader), new String[]{"~"}, false, 0)).iterator();
                  int index = 0;
                  while (iterator.hasNext()) {
                     ArrayList group = activity.parsePaths(index, (String)iterator.next());
                     // Each path gets snapX, a ghost update and a rebuild. Then only the first
                     // path of the group gets snapY, and an empty group would make get(0) throw.
                     for (EditablePath path : (ArrayList<EditablePath>)group) {
                        path.snapX = true;
                        path.updateGhost();
                        EditablePath.rebuildPath(path, false, 7);
                     }
                     ((EditablePath)group.get(0)).snapY = true;
                     paths.add(group);
                     index++;
                  }
               } catch (Throwable e) {
                  // The error is remembered so that closeFinally can attach any failure from close
                  // as a suppressed exception instead of hiding the original. The reader and then
                  // the stream are each closed once.
                  readerError = e;
                  throw e;
               } finally {
                  CloseableKt.closeFinally(reader, readerError);
               }
            } catch (Throwable e) {
               streamError = e;
               throw e;
            } finally {
               CloseableKt.closeFinally(stream, streamError);
            }
            result.element = paths;
            return Unit.INSTANCE;
         }

         // Type 1: faces, each with its line of control points
         if (shapeType == 1) {
            ArrayList paths = new ArrayList<>();
            InputStream stream = activity.getAssets().open("paths/faces_control_points.txt");
            ArrayList controlPoints;
            Throwable streamError = null;
            try {
               Intrinsics.checkNotNull(stream);
               Charset charset = Charsets.UTF_8;
               BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
               Throwable readerError = null;
               try {
                  // Lines are split on \n only, so each line, including any trailing \r, is kept
                  // exactly as the control point string for one face.
                  List lines = StringsKt.split(TextStreamsKt.readText(reader), new String[]{"\n"}, false, 0);
                  int size = lines.size();
                  controlPoints = new ArrayList<>(size);
                  for (int index = 0; index < size; index++) {
                     controlPoints.add((String)lines.get(index));
                  }
               } catch (Throwable e) {
                  readerError = e;
                  throw e;
               } finally {
                  CloseableKt.closeFinally(reader, readerError);
               }
            } catch (Throwable e) {
               streamError = e;
               throw e;
            } finally {
               CloseableKt.closeFinally(stream, streamError);
            }

            InputStream facesStream = activity.getAssets().open("paths/faces.txt");
            Throwable facesError = null;
            try {
               Intrinsics.checkNotNull(facesStream);
               Charset facesCharset = Charsets.UTF_8;
               BufferedReader facesReader = new BufferedReader(new InputStreamReader(facesStream, facesCharset), 8192);
               Throwable facesReaderError = null;
               try {
                  // Face i uses control point line i. faces.txt must not have more pieces than the
                  // control file has lines, or controlPoints.get throws.
                  List faces = StringsKt.split(TextStreamsKt.readText(facesReader), new String[]{"~"}, false, 0);
                  int size = ((Collection)faces).size();
                  int index = 0;
                  for (int position = 0; position < size; position++) {
                     String face = (String)faces.get(position);
                     EditableBezierPath path = new EditableBezierPath(activity);
                     path.init(face, (String)controlPoints.get(position), null);
                     path.onPointsChanged(new PointF(0.0F, 0.0F), new PointF(1.0F, 1.0F));
                     // index always equals position, so strokeSteps is the face's place in the
                     // file: the third face gets 2.
                     path.strokeSteps = index;
                     ArrayList group = new ArrayList<>(1);
                     // Each face becomes a group holding a single path, so both shape types
                     // produce the same list-of-groups shape.
                     group.add(path);
                     paths.add(group);
                     index++;
                  }
               } catch (Throwable e) {
                  facesReaderError = e;
                  throw e;
               } finally {
                  CloseableKt.closeFinally(facesReader, facesReaderError);
               }
            } catch (Throwable e) {
               facesError = e;
               throw e;
            } finally {
               CloseableKt.closeFinally(facesStream, facesError);
            }
            result.element = paths;
            return Unit.INSTANCE;
         }

         // Any other shapeType finishes without writing result, so result.element keeps whatever
         // it held before.
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The unchecked cast to the type parameter lets any Throwable, including the checked
    * IOException from AssetManager.open, leave invokeSuspend without a throws clause. It never
    * returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
