// Stand-in for the AVLoadingIndicatorView widget (com.wang.avi, served by no registry here): a
// plain View that draws three dots as a busy sign, shown and hidden by the two members the app
// calls.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void smoothToShow() {
        // Shows at once, without the fade-in animation the library plays.
        setVisibility(VISIBLE);
    }

    public void smoothToHide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots are drawn still, while the library's indicator animates them.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.6f;
        for (int dot = 0; dot < 3; dot++) {
            canvas.drawCircle(getWidth() * (2 * dot + 1) / 6f, getHeight() / 2f, radius, paint);
        }
    }
}
