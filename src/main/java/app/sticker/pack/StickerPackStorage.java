package app.sticker.pack;

import json.ButtonClickListener;
import json.MainBinding;

import checks.NullChecks;

import android.content.Context;

import com.pellania.photostostickers.sticker.Contents;

import files.TextFiles;
import reflect.TypeKey;
import stream.JsonStreamReader;
import stream.JsonStreamWriter;
import stream.MalformedStreamException;
import util.MathUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public final class StickerPackStorage {
    public static Contents loadContents(Context context) {
        NullChecks.checkParam(context, "context");
        String path = MathUtil.concat(context.getFilesDir().getAbsolutePath(), "/packs");
        File dir = new File(path);
        // The mkdir result is not checked; a failure shows up when the file is read.
        if (!dir.exists()) {
            dir.mkdir();
        }
        String json = TextFiles.readText(new File(dir, "contents.json"));
        ButtonClickListener converter = new ButtonClickListener();
        Class type = Contents.class;
        TypeKey typeKey = new TypeKey<>(Contents.class);
        StringReader reader = new StringReader(json);
        JsonStreamReader jsonReader = new JsonStreamReader(reader);
        // Strictness is changed only for the adapter read and set back in the finally block.
        jsonReader.strictness = 2;
        boolean isEmpty = true;
        jsonReader.strictness = 1;
        Object result;
        parsed: {
            emptyDocument: {
                try {
                    if (false) {
                        throw (EOFException) null;
                    }
                    jsonReader.peek();
                    // Cleared after the first token is seen, so an EOF before it means an empty
                    // document.
                    isEmpty = false;
                    result = converter.getAdapter(typeKey).read(jsonReader);
                } catch (EOFException e) {
                    // An empty document reads as null; a truncated one is an error
                    if (!isEmpty) {
                        throw new MainBinding(e, 1);
                    }
                    break emptyDocument;
                } catch (IllegalStateException e) {
                    throw new MainBinding(e, 1);
                } catch (IOException e) {
                    throw new MainBinding(e, 1);
                } catch (AssertionError e) {
                    // Assertion errors keep their cause and gain a prefix naming the library.
                    String message = "AssertionError (GSON 2.11.0): " + e.getMessage();
                    throw new AssertionError(message, e);
                } finally {
                    jsonReader.strictness = 2;
                }
                break parsed;
            }
            result = null;
        }
        try {
            if (false) {
                throw (MalformedStreamException) null;
            }
            // After a value, any token other than the end marker means trailing content and fails
            // the load.
            if (result != null && jsonReader.peek() != 10) {
                throw new MainBinding("JSON document was not fully consumed.", 1);
            }
        } catch (MalformedStreamException e) {
            throw new MainBinding(e, 1);
        } catch (IOException e) {
            throw new MainBinding(e, 1);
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
        // An empty file leaves result null here, which then goes to checkExpr.
        Object value = type.cast(result);
        NullChecks.checkExpr(value, "fromJson(...)");
        return (Contents) value;
    }

    public static void saveContents(Context context, Contents contents) {
        NullChecks.checkParam(context, "context");
        File dir = new File(MathUtil.concat(context.getFilesDir().getAbsolutePath(), "/packs"));
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The same directory and file name as loadContents; change both together.
        File file = new File(dir, "contents.json");
        ButtonClickListener converter = new ButtonClickListener();
        StringWriter writer = new StringWriter();
        try {
            if (false) {
                throw (IOException) null;
            }
            JsonStreamWriter jsonWriter = new JsonStreamWriter(writer);
            jsonWriter.setFormattingStyle(converter.formattingStyle);
            jsonWriter.htmlSafe = converter.htmlSafe;
            jsonWriter.setStrictness(2);
            // Null fields are left out of the file, so they are simply absent on the next load.
            jsonWriter.serializeNulls = false;
            converter.toJson(contents, Contents.class, jsonWriter);
        } catch (IOException e) {
            throw new MainBinding(e, 1);
        }
        // The whole document is built in memory first, so a serialization failure never touches
        // the existing file.
        String json = writer.toString();
        NullChecks.checkNotNull(json);
        TextFiles.writeText(file, json);
    }
}
