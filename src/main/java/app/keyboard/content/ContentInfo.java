/*
 * Describes content committed by a keyboard and lets callers request read permission or reach the
 * platform object.
 */
package app.keyboard.content;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    Object unwrap();

    ClipDescription getDescription();
}
