/*
 * Image view whose height is forced to equal the width that normal measurement produced, so it
 * always lays out as a square.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The measured width is used for both dimensions. A 300 px width gives a 300 x 300 view,
        // whatever the height spec asked for.
        setMeasuredDimension(width, width);
    }
}
