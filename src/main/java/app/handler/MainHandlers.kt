/*
 * Builds a Handler on a given Looper whose messages are asynchronous. When the object initializes,
 * it tries to wrap such a Handler for the main looper as a coroutine dispatcher, and runCatching
 * absorbs any failure.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val result = runCatching<HandlerDispatcher> {
            createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }
        val holder = result.getOrNull()
    }

    // Handler.createAsync is used from API 28; older versions go through the hidden async constructor
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // From API 28, createAsync is found by reflection and called statically with a null
        // receiver. No try surrounds it, so reflection errors reach the caller.
        if (Build.VERSION.SDK_INT >= 28) {
            val method =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
        try {
            val constructor =
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            // The final true asks for asynchronous messages. Only NoSuchMethodException falls back
            // to a plain Handler; other reflection errors propagate.
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            return Handler(looper)
        }
    }
}
