/*
 * Circular avatar view.
 */
package com.galvovex.chifeng.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 把图片画在圆内的头像控件
 */
public class NewUIRoundImageView extends ImageView {
    private final Path circle = new Path();

    public NewUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so size changes take effect. A 100 by 80 view clips to a circle of
        // radius 40 centered at 50, 40, and the image is drawn inside it.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
