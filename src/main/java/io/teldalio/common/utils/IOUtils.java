/*
 * Helpers for closing resources without exceptions and for copying streams. The file-to-file copy
 * opens both streams, delegates to the stream copy and closes both streams quietly in finally.
 */
package io.teldalio.common.utils;

import android.database.Cursor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    /**
     * A null closeable is ignored, and any Throwable from close(), Errors included, is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // do nothing
            }
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
                // do nothing
            }
        }
    }

    /**
     * Neither stream is closed here. Unbuffered streams are wrapped, and the final flush pushes
     * the wrapper's buffered bytes into the caller's stream.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {

        if (!(input instanceof BufferedInputStream)) {
            input = new BufferedInputStream(input);
        }

        if (!(output instanceof BufferedOutputStream)) {
            output = new BufferedOutputStream(output);
        }

        // Copies in chunks of up to 8192 bytes until read returns -1; an empty input writes
        // nothing but still flushes.
        byte[] buf = new byte[8192];
        int c;
        while ((c = input.read(buf)) != -1) {
            output.write(buf, 0, c);
        }
        output.flush();
    }

    public static void copy(File src, File dst) throws IOException {
        // Opened before the try: if src cannot be opened, the exception propagates with nothing to
        // close. If dst then fails to open, the finally block still closes fis.
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dst);
            copy(fis, fos);
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }

    }
}
