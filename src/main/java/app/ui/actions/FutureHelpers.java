/*
 * Static helpers that finish a CompletableFuture with a value or an exception, plus one helper
 * that turns an HTML string into styled text.
 */
package app.ui.actions;

import android.text.Html;
import android.text.Spanned;

import java.util.concurrent.CompletableFuture;


public abstract class FutureHelpers {

    /**
     * failFuture and completeWithError behave the same, as do completeWithValue and
     * completeWithResult. As with CompletableFuture itself, a future that is already complete
     * keeps its first outcome.
     */
    public static void failFuture(CompletableFuture future, Throwable th) {
        future.completeExceptionally(th);
    }

    public static void completeWithError(CompletableFuture future, Throwable error) {
        future.completeExceptionally(error);
    }

    public static void completeWithValue(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static void completeWithResult(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static Spanned htmlToSpanned(String html) {
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
        return Html.fromHtml(html, 0);
    }
}
