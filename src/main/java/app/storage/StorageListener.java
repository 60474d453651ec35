/*
 * Callback for events that carry a new length and serializable data, and for flush notices.
 */
package app.storage;

import java.io.Serializable;

public interface StorageListener {

   void onEvent(int newLength, Serializable data);

   void onFlush();

}
