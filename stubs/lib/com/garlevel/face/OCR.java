package com.garlevel.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Stand-in for the face engine's ID card detector (its trained models are not here). It looks
 * for the card as a bright 1.3 to 1.9 wide box in the region of interest of a rear-camera NV21
 * frame, turned upright (sensor at 90 degrees): an edge counts as found when the box stops short
 * of the region's border there. With all four edges, a fitting box and fair light, it hands the
 * upright card image (and, on the front, its right third where the photo is) to the listener.
 */
public class OCR {

    public interface OcrDetListener {
        boolean detSuccess(int flag, Bitmap idBmp, Bitmap faceBmp, float v3, float v2, float v);
    }

    private OcrDetListener listener;
    private int type;
    private final Rect roi = new Rect();

    public void init(Context context) {
    }

    public void setOcrDetListener(OcrDetListener listener) {
        this.listener = listener;
    }

    /** 0 front, 1 back. */
    public void setType(int type) {
        this.type = type;
    }

    /** The region to search, in upright frame pixels. */
    public void setRoi(int x, int y, int w, int h) {
        roi.set(x, y, x + w, y + h);
    }

    /** The card frame shown over a view of viewW x viewH: 90% of the width, centred in the region's share of the view. */
    public void getFrame(int viewH, int viewW, int previewW, int previewH, int side, Rect out) {
        float scale = viewW / (float) previewH;
        int w = viewW * 9 / 10, h = (int) (w / 1.6f);
        int regionH = roi.isEmpty() ? viewH : (int) (roi.height() * scale);
        int top = Math.max(0, (regionH - h) / 2);
        out.set((viewW - w) / 2, top, (viewW + w) / 2, top + h);
    }

    public boolean cardDet(byte[] nv21, int width, int height, DetectionInfo info, float scale) {
        // upright (x, y) is sensor (y, height - 1 - x); the region is clipped to the upright frame
        Rect r = new Rect(roi);
        if (!r.intersect(0, 0, height, width)) return false;
        int min = 255, max = 0;
        long sum = 0;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int l = luma(nv21, width, height, x, y);
                min = Math.min(min, l);
                max = Math.max(max, l);
                sum += l;
            }
        }
        int mean = (int) (sum / ((long) r.width() * r.height()));
        info.lightType = mean < 50 ? -1 : mean > 220 ? 1 : 0;
        info.isNeedFocus = false;
        info.cardType = type;
        Rect box = new Rect(r.right, r.bottom, r.left, r.top);
        int threshold = (min + max) / 2;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                if (max - min >= 40 && luma(nv21, width, height, x, y) > threshold) box.union(x, y);
            }
        }
        boolean fits = box.width() >= r.width() * 6 / 10 && box.width() >= box.height() * 1.3f
                && box.width() <= box.height() * 1.9f;
        info.topEdge = fits && box.top > r.top;
        info.bottomEdge = fits && box.bottom < r.bottom - 1;
        info.leftEdge = fits && box.left > r.left;
        info.rightEdge = fits && box.right < r.right - 1;
        OcrDetListener det = listener;
        if (!info.detected() || info.lightType != 0 || det == null) return false;
        info.isHasFront |= type == 0;
        info.isHasBack |= type == 1;
        int[] px = new int[box.width() * box.height()];
        for (int y = 0; y < box.height(); y++) {
            for (int x = 0; x < box.width(); x++) {
                int l = luma(nv21, width, height, box.left + x, box.top + y);
                px[y * box.width() + x] = 0xff000000 | l << 16 | l << 8 | l;
            }
        }
        Bitmap card = Bitmap.createBitmap(px, box.width(), box.height(), Bitmap.Config.ARGB_8888);
        Bitmap face = type == 0 ? Bitmap.createBitmap(card, card.getWidth() * 2 / 3, 0, card.getWidth() / 3, card.getHeight()) : null;
        return det.detSuccess(type, card, face, 0, 0, 0);
    }

    public void release() {
        listener = null;
    }

    private static int luma(byte[] nv21, int width, int height, int x, int y) {
        return nv21[(height - 1 - x) * width + y] & 0xff;
    }
}
