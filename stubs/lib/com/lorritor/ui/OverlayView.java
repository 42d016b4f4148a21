package com.lorritor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garlevel.face.DetectionInfo;

/**
 * Face-verification SDK stand-in: the layer over the camera preview. It dims the preview outside
 * the card frame and draws the frame's sides, green where the detector found the card's edge.
 */
public class OverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect previewRect;
    private Rect frame;
    private DetectionInfo info;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setCameraPreviewRect(Rect rect) {
        previewRect = rect;
        invalidate();
    }

    /** The card frame in view coordinates; the display rotation does not change how it is drawn. */
    public void setFrameRect(Rect rect, int rotation) {
        frame = rect;
        invalidate();
    }

    public void setFrame(Rect rect, int rotation) {
        setFrameRect(rect, rotation);
    }

    public void setDetectionInfo(DetectionInfo info) {
        this.info = info;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) return;
        Rect all = previewRect != null ? previewRect : new Rect(0, 0, getWidth(), getHeight());
        paint.setColor(0x99000000);
        canvas.drawRect(all.left, all.top, all.right, frame.top, paint);
        canvas.drawRect(all.left, frame.bottom, all.right, all.bottom, paint);
        canvas.drawRect(all.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, all.right, frame.bottom, paint);
        side(canvas, info != null && info.topEdge, frame.left, frame.top, frame.right, frame.top);
        side(canvas, info != null && info.bottomEdge, frame.left, frame.bottom, frame.right, frame.bottom);
        side(canvas, info != null && info.leftEdge, frame.left, frame.top, frame.left, frame.bottom);
        side(canvas, info != null && info.rightEdge, frame.right, frame.top, frame.right, frame.bottom);
    }

    private void side(Canvas canvas, boolean found, int x0, int y0, int x1, int y1) {
        paint.setColor(found ? Color.GREEN : Color.WHITE);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }
}
