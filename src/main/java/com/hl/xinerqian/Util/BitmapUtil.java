package com.hl.xinerqian.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before upload.
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a copy of the image at srcPath, at most 1280 px on its longer side, as JPEG into the
     * image cache and returns its path. If the image cannot be read or written, srcPath itself is
     * returned.
     */
    public static String compressImage(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        while (side / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return srcPath;
        }
        String dir = ComUtil.getCachePathImage();
        File out = new File(dir != null ? dir : System.getProperty("java.io.tmpdir"),
                "c" + System.currentTimeMillis() + "_" + new File(srcPath).getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getPath();
        } catch (IOException e) {
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }
}
