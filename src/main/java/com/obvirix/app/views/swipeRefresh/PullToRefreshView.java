package com.obvirix.app.views.swipeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obvirix.app.views.Utils;

/**
 * Wraps one list. Pulling down while the list is at its top moves the list down; releasing it far
 * enough starts a refresh, which holds the list down under a spinner and calls the listener until
 * setRefreshing(false).
 */
public class PullToRefreshView extends ViewGroup {

    // The list follows the finger at half its speed.
    private static final float DRAG_RATE = .5f;
    // How far (in dp) the list must be pulled down before a release refreshes.
    private static final int DRAG_MAX_DISTANCE = 64;

    private View mTarget;
    private ProgressBar mRefreshView;
    private int mTotalDragDistance;
    private int mTouchSlop;
    private int mCurrentOffsetTop;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;
    private boolean mRefreshing;
    private OnRefreshListener mListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTotalDragDistance = Utils.dp2px(context, DRAG_MAX_DISTANCE);

        // Added before the children from XML, so the list is any other child.
        mRefreshView = new ProgressBar(context);
        mRefreshView.setVisibility(View.GONE);
        addView(mRefreshView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the refreshing state. It never calls the listener; only a pull does.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        setTargetOffsetTop(refreshing ? mTotalDragDistance : 0);
    }

    private void ensureTarget() {
        if (mTarget != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView) {
                mTarget = child;
                return;
            }
        }
    }

    private void setTargetOffsetTop(int offset) {
        mCurrentOffsetTop = offset;
        mRefreshView.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        requestLayout();
    }

    private boolean canStartPull() {
        ensureTarget();
        // A list scrolled away from its top scrolls back first.
        return isEnabled() && mTarget != null && !mRefreshing && !mTarget.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (mTarget == null) return;

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int spinnerSize = MeasureSpec.makeMeasureSpec(mTotalDragDistance / 2, MeasureSpec.EXACTLY);
        mRefreshView.measure(spinnerSize, spinnerSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mTarget == null) return;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth() - left - getPaddingRight();
        int height = getMeasuredHeight() - top - getPaddingBottom();
        mTarget.layout(left, top + mCurrentOffsetTop, left + width, top + height + mCurrentOffsetTop);

        // The spinner sits in the middle of the gap opened above the list.
        int size = mRefreshView.getMeasuredWidth();
        int spinnerLeft = left + (width - size) / 2;
        int spinnerTop = top + (mCurrentOffsetTop - size) / 2;
        mRefreshView.layout(spinnerLeft, spinnerTop, spinnerLeft + size, spinnerTop + size);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) return false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the list once it moves down past the touch slop.
                if (ev.getY() - mInitialMotionY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canStartPull()) return false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the list did not take the touch; keeps the rest of the gesture.
                mInitialMotionY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float yDiff = ev.getY() - mInitialMotionY;
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    setTargetOffsetTop((int) Math.max(0, Math.min(yDiff * DRAG_RATE, mTotalDragDistance)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mCurrentOffsetTop >= mTotalDragDistance) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setTargetOffsetTop(0);
                    }
                }
                return false;
        }
        return true;
    }
}
