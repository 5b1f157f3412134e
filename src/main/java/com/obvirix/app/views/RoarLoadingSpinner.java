/*
 * A loading animation: a mane bitmap turns behind a fixed lion face, both centred in the view.
 * startLoading starts a background thread that adds 3 degrees of rotation about every 10 ms and
 * requests a redraw each time. stopLoading only raises isClosing; the thread then also grows the
 * scale and lowers closeProgress, which fades both bitmaps. When closeProgress reaches zero, the
 * thread sends message -1 to a handler on the view's thread, and finishLoading resets all state
 * and hides the view.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.obvirix.app.R;

import java.lang.ref.WeakReference;

/**
 * 调用说明：
 * 1、调用 startLoading(); 开启 Loading 动画
 * 2、调用 stopLoading(); 执行闭合动画，完成 Loading
 */
public class RoarLoadingSpinner extends View {
    //每次旋转的角度
    private final int ROTATION_RATE = 3;
    //缩放系数
    private final float SCALE_FACTOR = 0.2f;

    //鬃毛
    private Bitmap mane;
    //狮头
    private Bitmap roarFace;

    //宽高
    private int roarWidth;
    /**
     * Both bitmaps are scaled to roarSize square, so these equal roarSize.
     */
    private int roarHeight;

    /**
     * Despite the name, these hold the view's measured size, recorded in onLayout, and drawRoar
     * centres everything on them.
     */
    private int screenWidth;
    private int screenHeight;

    //旋转角度
    private int rotation = 0;
    //缩放比例
    private float scale = 1.0f;

    //收缩进度,百分比
    private int closeProgress = 100;

    /**
     * Created in the constructor with Handler's default looper, so finishLoading runs on the
     * thread that built the view, not on the animation thread.
     */
    private MyHandler mHandler;

    //动画是否旋转中
    private volatile boolean isLoading;
    //动画正在消失，收缩的动画
    private volatile boolean isClosing;

    private int roarSize;
    private LoadingThread loadingThread;
    /**
     * Null until closing starts; a null paint draws both bitmaps fully opaque.
     */
    private Paint alphaPaint;

    public RoarLoadingSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mHandler = new MyHandler(this);

        init();
    }

    public RoarLoadingSpinner(Context context) {
        this(context, null);
    }

    public RoarLoadingSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // 加载动画图片资源，采用 RGB_565 格式减少一半内存开销
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        roarSize = Utils.dp2px(getContext(), 170);

        mane = BitmapFactory.decodeResource(getResources(), R.drawable.mane, opt);
        // Scaling both images to the same square lets a single centring translation serve both
        // matrices.
        mane = Bitmap.createScaledBitmap(mane, roarSize, roarSize, true);

        roarFace = BitmapFactory.decodeResource(getResources(), R.drawable.lion, opt);
        roarFace = Bitmap.createScaledBitmap(roarFace, roarSize, roarSize, true);
        roarWidth = mane.getWidth();
        roarHeight = mane.getHeight();
    }

    /**
     * 当 invalidate() 被调用时，会执行这里
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawRoar(canvas);

        super.onDraw(canvas);
    }

    /**
     * 开始 Loading
     */
    public void startLoading() {
        // A Java Thread can start only once. finishLoading drops the old thread, so the next
        // startLoading creates a fresh one.
        if (loadingThread == null) {
            loadingThread = new LoadingThread();
        }
        if (!isShown()) {
            setVisibility(VISIBLE);
        }

        // Set before the thread starts, which loops only while it is set.
        isLoading = true;
        //避免重复开启线程
        if (!loadingThread.isAlive()) {
            loadingThread.start();
        }
    }

    /**
     * 关闭 Loading
     */
    public void stopLoading() {
        isClosing = true;
    }

    /**
     * 结束 Loading
     */
    protected void finishLoading() {
        Thread.interrupted();

        // Clearing isLoading also ends the thread's loop if it is still running, as when the view
        // is detached mid-animation.
        isLoading = false;
        isClosing = false;
        loadingThread = null;
        setVisibility(View.GONE);
        //旋转角度归0
        rotation = 0;
        //收缩进度复原为满
        closeProgress = 100;
        //缩放为原始大小
        scale = 1;
        //透明恢复为不透明（默认）
        alphaPaint = null;
    }

    /**
     * 绘制动画
     */
    protected void drawRoar(Canvas canvas) {
        // 平移到视图中心
        Matrix roarFaceMatrix = new Matrix();
        roarFaceMatrix.reset();
        // Centres the bitmap: a 600px view with a 400px bitmap gets an offset of 100.
        roarFaceMatrix.preTranslate((screenWidth - roarWidth) / 2, (screenHeight - roarHeight) / 2);

        // The mane matrix starts as a copy, so it shares the face's centring before rotation is
        // added.
        Matrix maneMatrix = new Matrix(roarFaceMatrix);

        if (isClosing) {
            if (alphaPaint == null) {
                alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            //透明度和闭合同步
            alphaPaint.setAlpha(Math.round(closeProgress / 100.0f * 255));
            //按缩放后的尺寸重新居中
            maneMatrix.reset();
            // Re-centres for the scaled size: at scale 2 a 400px mane is 800px, so in a 600px view
            // the offset is -100.
            maneMatrix.preTranslate((screenWidth - roarWidth * scale) / 2, (screenHeight - roarHeight * scale) / 2);
            //缩放
            maneMatrix.preScale(scale, scale);
            //旋转
            maneMatrix.postRotate(this.rotation, screenWidth / 2, screenHeight / 2);

        } else if (isLoading) {
            //正常旋转不需要缩放
            maneMatrix.postRotate(this.rotation, screenWidth / 2, screenHeight / 2);
        }

        // The face is drawn second, so it sits on top; it is never rotated or scaled but fades
        // with the same paint.
        canvas.drawBitmap(mane, maneMatrix, alphaPaint);
        canvas.drawBitmap(roarFace, roarFaceMatrix, alphaPaint);
    }

    /**
     * 处理旋转
     */
    protected void processRotate() {
        // Wraps at 360, so one full turn takes 120 ticks.
        rotation = (rotation + ROTATION_RATE) % 360;
    }

    /**
     * 处理缩放
     */
    protected void processScale() {
        // Closing lasts 50 ticks at 2 progress points each. The last frame drawn is tick 49, at
        // scale 1 + 49 * 0.2 = 10.8 and progress 2.
        scale += SCALE_FACTOR;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached spinner ends its loading thread, which would otherwise loop on and hold the view.
        if (isLoading) finishLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        screenWidth = getMeasuredWidth();
        screenHeight = getMeasuredHeight();
    }

    /**
     * 处理 Loading 动画的 Handler 操作队列，处理结束消息
     */
    private static class MyHandler extends Handler {

        /**
         * The weak reference lets a detached spinner be collected even while a message for it is
         * still queued.
         */
        private final WeakReference<RoarLoadingSpinner> spinner;

        public MyHandler(RoarLoadingSpinner spinner) {
            this.spinner = new WeakReference<>(spinner);
        }

        @Override
        public void handleMessage(Message msg) {

            RoarLoadingSpinner spinner = this.spinner.get();

            if (spinner != null) {
                //结束 Loading
                if (msg.what == -1) {
                    spinner.finishLoading();
                }
            }
        }
    }

    /**
     * 动画处理线程
     */
    protected class LoadingThread extends Thread {

        @Override
        public void run() {

            // Both flags are volatile, so writes from the UI thread, such as stopLoading or
            // finishLoading, reach this loop on its next check.
            while (isLoading) {
                processRotate();
                if (isClosing) {
                    processScale();
                    closeProgress -= 2;
                    if (closeProgress <= 0) {
                        // The thread ends here without a last invalidate and leaves the reset to
                        // finishLoading on the handler's thread.
                        mHandler.obtainMessage(-1).sendToTarget();
                        return;
                    }
                }
                // postInvalidate is used because this runs off the UI thread.
                postInvalidate();
                try {
                    // The 10 ms sleep sets the pace: 3 degrees per tick gives roughly 1.2 s per
                    // full turn, plus drawing time.
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(RoarLoadingSpinner.class.getSimpleName(), e.getMessage());
                }
            }
        }
    }

}
