package com.obvirix.app.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    private int startX = 0;
    private int startY = 0;

    @Override
    public Bitmap transform(Bitmap source) {
        // This is the side of the largest centred square. For example, 300x200 gives size 200,
        // startX 50 and startY 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        startX = (source.getWidth() - size) / 2;
        startY = (source.getHeight() - size) / 2;

        //creates square version of cropped image
        Bitmap squaredBitmap = Bitmap.createBitmap(source, startX, startY, size, size);
        // createBitmap may return source itself when the crop covers it all, and recycling it then
        // would free the bitmap in use.
        if (squaredBitmap != source) {
            source.recycle();
        }

        //creates the output bitmap of required size and type
        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        //adds squared bitmap to be cropped to the output bitmap
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        //draws the squared bitmap as a circle
        float r = size/2f;
        canvas.drawCircle(r, r, r, paint);
        // The circle is already drawn, so the square copy is no longer needed.
        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "circle(x=" + startX + ",y=" + startY + ")";
    }
}
