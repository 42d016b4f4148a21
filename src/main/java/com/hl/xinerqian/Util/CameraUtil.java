package com.hl.xinerqian.Util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the gallery for its host, and crops images into files. The
 * host forwards onActivityResult; results come back through CameraDealListener as file paths.
 */
public class CameraUtil {
    // Hosts use 999 for their own screens.
    private static final int REQUEST_CAMERA = 1101;
    private static final int REQUEST_PHOTO = 1102;
    private static final int MAX_SIDE = 1280;
    private Activity act;
    private Fragment fragment;
    private CameraDealListener listener;
    /**
     * The last photo taken, cropped by cropImageUri(int, int, int).
     */
    private String takePath;

    public CameraUtil(Activity act, CameraDealListener listener) {
        this.act = act;
        this.listener = listener;
    }

    public CameraUtil(Fragment fragment, CameraDealListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onDlgCameraClick() {
        // Without EXTRA_OUTPUT the camera returns its picture in the "data" extra, so no file
        // has to be shared with the camera app.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void onDlgPhotoClick() {
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
    }

    public void cropImageUri(int aspectX, int aspectY, int outputSize) {
        if (takePath != null) {
            cropImageUri(Uri.fromFile(new File(takePath)), aspectX, aspectY, outputSize);
        }
    }

    /**
     * Cuts the largest centred aspectX:aspectY area out of the image, scales it so its longer
     * side is outputSize px and hands the JPEG file to onCameraCutSuccess.
     */
    public void cropImageUri(Uri uri, int aspectX, int aspectY, int outputSize) {
        Bitmap src = decode(uri);
        if (src == null) {
            return;
        }
        int w = src.getWidth(), h = src.getHeight();
        int cw = Math.min(w, h * aspectX / aspectY);
        int ch = Math.min(h, cw * aspectY / aspectX);
        int ow = aspectX >= aspectY ? outputSize : outputSize * aspectX / aspectY;
        int oh = aspectX >= aspectY ? outputSize * aspectY / aspectX : outputSize;
        Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        String path = save(Bitmap.createScaledBitmap(cut, ow, oh, true), ComUtil.getCachePathCrop(), "crop");
        if (path != null) {
            listener.onCameraCutSuccess(path);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            Object bitmap = data.getExtras().get("data");
            takePath = bitmap instanceof Bitmap ? save((Bitmap) bitmap, ComUtil.getCachePathAlbum(), "take") : null;
            if (takePath != null) {
                listener.onCameraTakeSuccess(takePath);
            }
        } else if (requestCode == REQUEST_PHOTO && data.getData() != null) {
            // The picked image is copied into the album cache, so the caller gets a plain path.
            File file = newFile(ComUtil.getCachePathAlbum(), "pick");
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException | NullPointerException e) {
                return;
            }
            listener.onCameraPickSuccess(file.getPath());
        }
    }

    private Activity getActivity() {
        return fragment != null ? fragment.getActivity() : act;
    }

    private void start(Intent intent, int requestCode) {
        // A fragment starts it itself, so the result reaches the fragment's onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            act.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Reads the image sampled down to at most MAX_SIDE px; null if it cannot be read.
     */
    private Bitmap decode(Uri uri) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            opts.inJustDecodeBounds = true;
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            opts.inSampleSize = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    private String save(Bitmap bitmap, String dir, String prefix) {
        File file = newFile(dir, prefix);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A new JPEG file in dir, or in the app cache when external storage is missing.
     */
    private File newFile(String dir, String prefix) {
        File folder = dir != null ? new File(dir) : getActivity().getCacheDir();
        return new File(folder, prefix + System.currentTimeMillis() + ".jpg");
    }

    public interface CameraDealListener {
        void onCameraTakeSuccess(String uri);

        void onCameraPickSuccess(String path);

        /**
         * uri is the path of the cropped JPEG file.
         */
        void onCameraCutSuccess(String uri);
    }
}
