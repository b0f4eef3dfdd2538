/*
 * Small IO helpers built on one 8 KB copy loop: reading a stream fully into a UTF-8 string,
 * copying one file onto another and deleting a file tree.
 */
package common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and file helpers.
 */
public class StreamUtil {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole stream is buffered before decoding, so multi-byte characters split across
            // two reads still decode correctly.
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Copies src over dest, creating dest's folder when missing. src is left in place.
     */
    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            // Opening dest truncates an existing file. If this open fails, the outer finally still
            // closes in.
            OutputStream out = new FileOutputStream(dest);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Deletes the file or the folder with everything in it. A missing path is ignored.
     */
    public static void delete(String path) {
        deleteFile(new File(path));
    }

    /**
     * Children go before their folder, because File.delete fails on a non-empty folder. A plain or
     * missing path yields null from listFiles and is just deleted.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // Only the count actually read is written, because the last read usually fills just part
        // of the buffer.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
