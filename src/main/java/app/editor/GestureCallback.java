package app.editor;

/**
 * The view that TouchGestureHandler drives. The handler casts it to RenderView for every
 * callback (down, drag, release, pinch, taps), so this interface only marks the target.
 */
public interface GestureCallback {
}
