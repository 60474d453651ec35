// Stand-in for emoji2's internal MetadataListReader, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package emoji;

import java.nio.ByteBuffer;

public final class MetadataParser {
    public static Object parse(ByteBuffer buffer) {
        return null;
    }
}
