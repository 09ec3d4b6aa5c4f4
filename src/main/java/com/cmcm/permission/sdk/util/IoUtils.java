/*
 * Copies character or byte streams through a fixed-size buffer and reads a whole InputStream into
 * a String. Neither copy closes or flushes its streams, and readFully leaves the input stream
 * open, so the caller owns closing them.
 */
package com.cmcm.permission.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IoUtils {
    public static final void copy(Reader in, Writer out, int bufferSize) throws IOException {
        char[] buffer = new char[bufferSize];
        int offset;
        // read returns -1 only at end of stream. Only the count actually read is written, since a
        // read can fill less than the buffer.
        while ((offset = in.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
        }
    }

    public static final void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];

        int offset;
        while ((offset = in.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
        }
    }

    public static final String readFully(InputStream inputStream) throws IOException {
        StringWriter sw = null;
        try {
            // available is only a sizing hint for the writer's initial capacity, with 16 used when
            // it reports nothing. The reader decodes with the platform default charset.
            int available = inputStream.available();
            if (available <= 0) {
                available = 16;
            }
            sw = new StringWriter(available);
            copy(new InputStreamReader(inputStream), sw, 1024);
            return sw.toString();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
