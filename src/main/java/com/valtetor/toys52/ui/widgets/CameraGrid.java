/*
 * Draws a rule-of-thirds guide over its area: two vertical and two horizontal semi-transparent
 * white lines, drawn on each onDraw while showGrid is true. It also records how much taller than
 * wide the view is, for callers that read getTopWidth.
 */
package com.valtetor.toys52.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 相机界面 网格
 *
 */
public class CameraGrid extends View {
//    顶部宽度
    private int topWidth = 0;
    // 线画
    private Paint paint;
    //    显示
    private boolean showGrid = true;

    //实现View的两个构造函数 从Xml中加载的View不会调用有一个参数的构造函数
    public CameraGrid(Context context) {
        this(context, null);
    }

    public CameraGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

//    初始化
    private void initPaint() {
        paint = new Paint();
//        颜色
        paint.setColor(Color.WHITE);
//        透明度
        paint.setAlpha(120);
//        线宽
        paint.setStrokeWidth(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//        宽
        int width = getWidth();
//        高
        int height = getHeight();
        // Only updated when the view is taller than wide. A 1080 x 1920 view gives 840, while a
        // wide or square view keeps the last value, which is 0 before any portrait draw.
        if (width < height) {
//            差
            topWidth = height - width;
        }
//        显示网格
        if (showGrid) {
//            竖线
            canvas.drawLine(width / 3, 0, width / 3, height, paint);
            // Uses integer division, so a width of 1080 puts the vertical lines at x = 360 and
            // 720.
            canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, paint);
//            横线
            canvas.drawLine(0, height / 3, width, height / 3, paint);
            canvas.drawLine(0, height * 2 / 3, width, height * 2 / 3, paint);
        }

    }

    //    显示
    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        // Takes effect on the next draw.
        this.showGrid = showGrid;
    }
    public int getTopWidth() {
        return topWidth;
    }
}
