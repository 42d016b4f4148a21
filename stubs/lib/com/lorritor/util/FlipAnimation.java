package com.lorritor.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Face-verification SDK stand-in: turns a view about its centre around the X or Y axis, with an
 * optional depth that is largest at the start (reverse) or the end.
 */
public class FlipAnimation extends Animation {
    public enum Axis { X, Y }

    public static final Axis DEFAULT_AXIS = Axis.Y;
    private final float from, to, centerX, centerY, depthZ;
    private final Axis axis;
    private final boolean reverse;
    private Camera camera;

    public FlipAnimation(float from, float to, float centerX, float centerY, float depthZ, Axis axis, boolean reverse) {
        this.from = from;
        this.to = to;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float t, Transformation tr) {
        Matrix m = tr.getMatrix();
        camera.save();
        // Depth grows from 0 to depthZ over the run, or shrinks from depthZ to 0 when reverse is
        // set. For example, depthZ 300 at t 0.5 gives 150 either way.
        camera.translate(0, 0, depthZ * (reverse ? 1 - t : t));
        if (axis == Axis.X) camera.rotateX(from + (to - from) * t);
        else camera.rotateY(from + (to - from) * t);
        camera.getMatrix(m);
        camera.restore();
        m.preTranslate(-centerX, -centerY);
        m.postTranslate(centerX, centerY);
    }
}
