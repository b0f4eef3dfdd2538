/*
 * Holds one file part and its form field name. put checks that the file exists before storing
 * both, so a failed put leaves the earlier name and file in place.
 */
package base.http.request;

import java.io.File;
import java.io.FileNotFoundException;

/** A file part of a multipart upload, under its form field name. */
public class MultipartParams {
    public String name;
    public File file;

    public void put(String name, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        this.name = name;
        this.file = file;
    }
}
