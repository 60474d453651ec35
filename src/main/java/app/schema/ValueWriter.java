/*
 * Writes boolean and string values, each call returning a ValueWriter so calls can chain.
 */
package app.schema;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter writeBoolean(boolean z) throws IOException;

    ValueWriter writeString(String str) throws IOException;
}
