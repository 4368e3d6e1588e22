package vn.cybevel.common.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Writes the bitmap as a PNG; the caller closes the stream.
     */
    public static void saveFile(Bitmap bitmap, OutputStream outStream) throws IOException {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        outStream.flush();
    }
}
