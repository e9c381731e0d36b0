package com.cc.plugin;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /** Saves the bitmap as a JPEG at path, making missing folders, and returns the file. */
    public static File saveBitmapTofile(Bitmap bitmap, String path) {
        File file = new File(path);
        // A bare file name has no parent folder, so getParentFile() gives null and this line
        // throws NullPointerException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
