/*
 * Draws a filled triangle that fills a fixed-size box and points in one of four directions. The
 * two-argument constructor reads width, height, colour and direction from the SanJiaoView
 * styleable. onMeasure forces the measured size to width by height, and onDraw builds a
 * three-point path inside that box for the chosen direction. The fill colour in onDraw comes from
 * the txt_gray colour resource.
 */
package com.hl.xinerqian.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.hl.xinerqian.R;

/**
 * 类描述 :三角形
 */
public class SanJiaoView extends View{


    /**
     * Direction codes matched against the direction attribute: 0 top, 1 bottom, 2 right, 3 left;
     * any other value leaves the path empty, so nothing is drawn.
     */
    private final int TOP = 0x0;
    private final int BOTTOM = 0x1;
    private final int RIGHT  = 0x2;
    private final int LEFT   = 0x3;

    private Paint mPaint = new Paint();
    private int color = 0xff000000;
    /**
     * Sizes are in pixels, 50 by default; the one-argument constructor keeps these defaults.
     */
    private int width = 50;
    private int height = 50;
    private int direction = 0;

    public SanJiaoView(Context context) {
        super(context);
    }

    public SanJiaoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SanJiaoView, 0, 0);
        // 属性下标: 0 宽, 1 高, 2 颜色, 3 方向
        color = typedArray.getColor(2, color);
        // getDimension returns pixels as a float, which is truncated to int here.
        width = (int) typedArray.getDimension(0, width);
        height = (int)typedArray.getDimension(1, height);
        direction = typedArray.getInt(3, direction);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored, so the view is always width by height pixels.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(getResources().getColor(R.color.txt_gray));

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        switch (direction) {
            // With the default 50 by 50, the points (0,50), (50,50) and (25,0) give a base along
            // the bottom and the apex at the top centre; an odd width such as 51 puts the apex at
            // 25 by integer division.
            case TOP:           //上
                path.moveTo(0,height);
                path.lineTo(width, height);
                path.lineTo(width/2,0);
                break;
            case BOTTOM:        // 下
                path.moveTo(0, 0);
                path.lineTo(width/2, height);
                path.lineTo(width, 0);
                break;
            case RIGHT:     //右
                path.moveTo(0,0);
                path.lineTo(0,height);
                path.lineTo(width,height/2);
                break;
            case LEFT:      // 左
                path.moveTo(0,height/2);
                path.lineTo(width,height);
                path.lineTo(width,0);
                break;
        }
        // close adds the third edge, back to the first point.
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
