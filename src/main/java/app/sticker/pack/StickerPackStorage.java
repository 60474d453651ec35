/*
 * Loads and saves the pack catalogue as one JSON file, packs/contents.json under the app's files
 * directory, with Gson mapping it to a Contents object. Both methods first create the packs
 * directory if it is missing. loadContents reads the whole file into a string and parses it
 * strictly for trailing data. saveContents serializes compactly to a string and then overwrites
 * the file.
 */
package app.sticker.pack;

import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.pellania.photostostickers.sticker.Contents;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public final class StickerPackStorage {
    public static Contents loadContents(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the directory is created here, so readText throws if contents.json does not exist
        // yet.
        String path = context.getFilesDir().getAbsolutePath() + "/packs";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String json = FilesKt.readText(new File(dir, "contents.json"), Charsets.UTF_8);
        Gson converter = new Gson();
        Class type = Contents.class;
        TypeToken typeKey = TypeToken.get(Contents.class);
        StringReader reader = new StringReader(json);
        JsonReader jsonReader = new JsonReader(reader);
        // Parsing runs leniently, and the finally block restores LEGACY_STRICT before the
        // trailing-data check.
        jsonReader.setStrictness(Strictness.LEGACY_STRICT);
        boolean isEmpty = true;
        jsonReader.setStrictness(Strictness.LENIENT);
        Object result;
        parsed: {
            emptyDocument: {
                try {
                    if (false) {
                        throw (EOFException) null;
                    }
                    // Peeking first makes the isEmpty flag separate a document with no tokens from
                    // one that ends partway through a value.
                    jsonReader.peek();
                    isEmpty = false;
                    result = converter.getAdapter(typeKey).read(jsonReader);
                } catch (EOFException e) {
                    // An empty document reads as null; a truncated one is an error
                    if (!isEmpty) {
                        throw new JsonSyntaxException(e);
                    }
                    break emptyDocument;
                } catch (IllegalStateException e) {
                    // Reader-state and I/O failures are rethrown as Gson's unchecked
                    // JsonSyntaxException.
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonSyntaxException(e);
                } catch (AssertionError e) {
                    // The AssertionError is rethrown with the same cause and a message carrying a
                    // library tag.
                    String message = "AssertionError (GSON 2.11.0): " + e.getMessage();
                    throw new AssertionError(message, e);
                } finally {
                    jsonReader.setStrictness(Strictness.LEGACY_STRICT);
                }
                break parsed;
            }
            // An empty file leaves result null; the trailing check is then skipped, and
            // checkNotNullExpressionValue throws on the null.
            result = null;
        }
        try {
            if (false) {
                throw (MalformedJsonException) null;
            }
            // After a value is read, the next token must be END_DOCUMENT; a file holding two JSON
            // objects in a row fails here.
            if (result != null && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("JSON document was not fully consumed.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        }
        // Primitive classes are cast through their wrapper types
        if (type == int.class) {
            type = Integer.class;
        } else if (type == float.class) {
            type = Float.class;
        } else if (type == byte.class) {
            type = Byte.class;
        } else if (type == double.class) {
            type = Double.class;
        } else if (type == long.class) {
            type = Long.class;
        } else if (type == char.class) {
            type = Character.class;
        } else if (type == boolean.class) {
            type = Boolean.class;
        } else if (type == short.class) {
            type = Short.class;
        } else if (type == void.class) {
            type = Void.class;
        }
        // type stays Contents.class because no primitive branch matches, so the cast only rechecks
        // the adapter's result.
        Object value = type.cast(result);
        Intrinsics.checkNotNullExpressionValue(value, "fromJson(...)");
        return (Contents) value;
    }

    public static void saveContents(Context context, Contents contents) {
        Intrinsics.checkNotNullParameter(context, "context");
        File dir = new File(context.getFilesDir().getAbsolutePath() + "/packs");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, "contents.json");
        Gson converter = new Gson();
        StringWriter writer = new StringWriter();
        try {
            if (false) {
                throw (IOException) null;
            }
            // The output is compact, HTML-escaped according to the Gson instance's setting, and
            // leaves out null fields instead of writing them as null.
            JsonWriter jsonWriter = new JsonWriter(writer);
            jsonWriter.setFormattingStyle(FormattingStyle.COMPACT);
            jsonWriter.setHtmlSafe(converter.htmlSafe());
            jsonWriter.setStrictness(Strictness.LEGACY_STRICT);
            jsonWriter.setSerializeNulls(false);
            converter.toJson(contents, Contents.class, jsonWriter);
        } catch (IOException e) {
            // An I/O failure while writing to the in-memory StringWriter is rethrown unchecked.
            throw new JsonSyntaxException(e);
        }
        String json = writer.toString();
        Intrinsics.checkNotNull(json);
        // The file is written only after the whole string is built, so a serialization failure
        // leaves the previous file untouched.
        FilesKt.writeText(file, json, Charsets.UTF_8);
    }
}
