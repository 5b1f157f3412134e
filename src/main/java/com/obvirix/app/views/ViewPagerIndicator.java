/*
 * Draws a row of page dots, one per item given to setSize, with the selected index drawn in a
 * highlight paint. getRadius derives one radius from the view width, and onDraw places each dot
 * using that radius. setItemSelected triggers a redraw, but setSize does not.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvirix.app.R;

public class ViewPagerIndicator extends View {

    private int size;
    private int selected;
    private Paint normal;
    private Paint light;
    private int width;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        normal = new Paint(Paint.ANTI_ALIAS_FLAG);
        normal.setColor(ContextCompat.getColor(getContext(), R.color.profileBackgroundLight));
        normal.setStyle(Paint.Style.FILL);

        light = new Paint(Paint.ANTI_ALIAS_FLAG);
        light.setColor(ContextCompat.getColor(getContext(), R.color.genderBlue));
        light.setStyle(Paint.Style.FILL);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setItemSelected(int i) {
        this.selected = i;
        postInvalidate();
    }

    // Circles and the gaps between them share the width equally.
    public float getRadius() {
        if (size != 0) {
            // For example, 3 items need 5 diameters (3 dots plus 2 gaps), so the divisor is 10 and
            // a 200 px width gives a radius of 20.
            return (float) getWidth() / ((size * 2 - 1) * 2);
        } else {
            // -1 signals that there are no items; onDraw checks size first, so it never uses this
            // value.
            return -1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (size != 0) {
            for (int i = 1; i <= size; i++) {
                float radius = getRadius();
                // Dot i is centred at (4i-3)·r, so i=1 sits at r and i=2 at 5r; each step of 4r
                // covers one diameter and one gap.
                float cx = (4 * i - 3) * radius;
                // selected is zero-based while i starts at 1, hence the +1.
                Paint paint = (i == selected + 1) ? light : normal;
                canvas.drawCircle(cx, getHeight() / 2, radius, paint);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
