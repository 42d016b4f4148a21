/*
 * Draws a circular progress indicator: a background ring with a progress arc sweeping clockwise
 * from the top, the percentage as text below the centre, and a small gradient disc with an inner
 * ring that turns continuously like a radar sweep. onLayout fixes the centre and radius from the
 * measured size and starts a Handler loop that rotates mMatrix a little every 16 ms and requests a
 * redraw; onDraw reads that matrix and the progress field. onDetachedFromWindow stops the loop,
 * and setProgress only stores a value that the loop's next redraw shows.
 */
package cn.lorreren.octopus.aspirit.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.lorreren.octopus.aspirit.R;

public class CircleProgerssView extends View {
    //外层圆环
    private int outCircleWidth = 15;
    /**
     * These defaults only apply with the one-argument constructor. The two-argument one overwrites
     * them.
     */
    private int outCircleBottomColor = 0xF8F8F9;
    private int outCircleProgressColor = 0x248BFF;

    //内层圆及其文本
    /**
     * 旋转速度
     */
    private int innerSpeed = 5000;
    private int innerCircleWidth = 10;
    private int innerCircleColor = 0x248BFF;
    private int innerCircleScanLineColor = 0x6EEBFF;
    private int innerTextSize = 20;
    private int innerTextColor = 0x248BFF;
    /**
     * view的默认大小
     */
    private int defaultSize = 200;


    /**
     * 大圆半径
     */
    private int initRadius = 0;


    private Paint mPain;
    private Paint mMovePain;
    private Paint mTextPain;
    private Point mCenterPoint;
    private Matrix mMatrix;
    /**
     * Milliseconds per full turn of the sweep: each tick rotates 360 / 5000 * 16 = 1.152 degrees,
     * about 312 ticks per revolution.
     */
    private int mRadarScanTime = 5000;
    private Handler handler = new Handler();
    private static final float ANGLE_360 = 360;
    private static final long REFRESH_RATE = 16;
    private int progress = 0;

    public CircleProgerssView(Context context) {
        super(context);
        mPain = new Paint();
        mMovePain = new Paint();
        mTextPain = new Paint();
        mCenterPoint = new Point();
        mMatrix = new Matrix();
    }

    public CircleProgerssView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();


        outCircleWidth = 23;
        outCircleBottomColor = res.getColor(R.color.color_out_circle_bottom);
        outCircleProgressColor = res.getColor(R.color.color_out_circle_progress);

        innerSpeed = 4000;
        innerCircleWidth = 10;
        innerCircleColor = res.getColor(R.color.color_inner_circle);
        innerCircleScanLineColor = res.getColor(R.color.color_inner_circle_scanline);
        innerTextSize = 100;
        innerTextColor = outCircleProgressColor;

        mPain = new Paint();
        mMovePain = new Paint();
        mTextPain = new Paint();
        mCenterPoint = new Point();
        mMatrix = new Matrix();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置wrap_content的默认大小
        int height = getMeasureSize(heightMeasureSpec);
        int width = getMeasureSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A 200 x 300 view gets centre (100, 150) and radius 100.
        mCenterPoint.set(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        initRadius = Math.min(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // Each layout pass restarts the single loop. All ticks go through handler on the thread
        // that created the view.
        handler.removeCallbacks(run);
        handler.post(run);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(run);
        super.onDetachedFromWindow();
    }


    private int getMeasureSize(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, MeasureSpec.getSize(measureSpec));
                break;
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //圆环
        mPain.setStrokeWidth(outCircleWidth);
        mPain.setAntiAlias(true);
        mPain.setStyle(Paint.Style.STROKE);
        mPain.setColor(outCircleBottomColor);
        // The stroke is centred on radius initRadius - outCircleWidth, so with width 23 the ring
        // spans from initRadius - 34.5 to initRadius - 11.5.
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y,
                initRadius - outCircleWidth, mPain);

        //圆环进度
        mPain.setColor(outCircleProgressColor);
        RectF oval = new RectF((mCenterPoint.x - initRadius) + outCircleWidth,
                (mCenterPoint.x - initRadius) + outCircleWidth,
                (mCenterPoint.x + initRadius) - outCircleWidth,
                (mCenterPoint.x + initRadius) - outCircleWidth);
        // 起始角度与百分比和360的比例
        canvas.drawArc(oval, -90, (progress * 360) / 100, false, mPain);

        //圆文本
        mTextPain.setColor(innerTextColor);
        mTextPain.setAntiAlias(true);
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setTextSize(innerTextSize);
        mTextPain.setFakeBoldText(true);
        // Integer division happens before the multiply: radius 100 gives 100 / 5 * 3 = 60, plus
        // innerCircleWidth 10 puts the baseline 70 px below the centre.
        canvas.drawText(progress + "", mCenterPoint.x, mCenterPoint.y + initRadius / 5 * 3 + innerCircleWidth, mTextPain);
        mTextPain.setTextSize(innerTextSize / 2);
        // The percent sign is drawn at half size, innerTextSize pixels right of the number's
        // centre, on the same baseline.
        canvas.drawText("%", mCenterPoint.x + innerTextSize, mCenterPoint.y + initRadius / 5 * 3 + innerCircleWidth, mTextPain);


        drawFan(canvas);
    }

    private void drawFan(Canvas canvas) {
        //圆和渐变
        mMovePain.setColor(Color.BLACK);
        mMovePain.setStyle(Paint.Style.FILL_AND_STROKE);
        mMovePain.setAlpha(100);
        SweepGradient sweepGradient = new SweepGradient(mCenterPoint.x, mCenterPoint.y,
                getResources().getColor(R.color.color_inner_circle_scanlineend),
                innerCircleScanLineColor);

        mMovePain.setShader(sweepGradient);
        // The accumulated rotation applies to everything drawn after this point; the outer ring
        // and text come earlier, so they stay still while the gradient seam turns.
        canvas.concat(mMatrix);
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, initRadius / 5, mMovePain);

        //内圆
        mPain.setStrokeWidth(innerCircleWidth);
        mPain.setAntiAlias(true);
        mPain.setStyle(Paint.Style.STROKE);
        mPain.setColor(innerCircleColor);
        // For radius 100 this ring sits at 100 / 5 + 10 - 4 = 26, just outside the 20 px gradient
        // disc.
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y,
                initRadius / 5 + innerCircleWidth - 4, mPain);
    }

    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // postRotate adds to the existing matrix, so the angle keeps growing around the centre
            // each tick.
            mMatrix.postRotate(((ANGLE_360 / mRadarScanTime) * REFRESH_RATE), mCenterPoint.x, mCenterPoint.y);
            postInvalidate();
            // Reposting itself keeps the loop alive until removeCallbacks runs in onLayout or
            // onDetachedFromWindow.
            handler.postDelayed(run, REFRESH_RATE);
        }
    };

    /**
     * 公用方法
     */
    public void setProgress(int progress) {
        // No redraw is requested here; while the loop runs the new value appears within about one
        // 16 ms tick.
        this.progress = progress;
    }

}
