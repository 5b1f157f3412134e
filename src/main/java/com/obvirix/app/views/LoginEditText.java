/*
 * An edit text that shows one right-hand icon while it has focus and holds text. In input mode the
 * icon is a clear button that empties the field, and in password mode it is an eye icon that
 * switches masking on and off. The constructor reads the icons and their tint from styled
 * attributes, falls back to bundled drawables, and sizes each icon to the text size. Focus and
 * text changes decide whether the icon shows, and a tap counts only when both press and release
 * land on the icon. startShake plays a short horizontal shake.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obvirix.app.R;

public class LoginEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * The two values accepted by setMode; currentMode starts at 0, so a new field behaves as
     * INPUT_MODE until setMode is called.
     */
    public static final int INPUT_MODE = 0;
    public static final int PASSWORD_MODE = 1;
    private Drawable mClearDrawable, mVisibilityDrawable, mVisibilityOffDrawable;
    private boolean hasFocus;
    private int colorAccent, currentMode;
    /**
     * isClearDown remembers whether the last ACTION_DOWN hit the icon, so a press that starts
     * elsewhere and is released on the icon does nothing.
     */
    private boolean isClearDown, isPasswordVisible;

    public LoginEditText(Context context) {
        this(context, null);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The tint is read before initDrawable because every icon is tinted with it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoginEditText);
        mClearDrawable = a.getDrawable(R.styleable.LoginEditText_clearIcon);
        mVisibilityDrawable = a.getDrawable(R.styleable.LoginEditText_visibilityIcon);
        mVisibilityOffDrawable = a.getDrawable(R.styleable.LoginEditText_visibilityOffIcon);
        // Without an iconColor attribute the tint falls back to the theme's colorAccent resource.
        colorAccent = a.getColor(R.styleable.LoginEditText_iconColor, getTintColor(context));
        a.recycle();

        initDrawable(context);

    }

    private int getTintColor(Context context) {
        return ResourcesCompat.getColor(getResources(), R.color.colorAccent, context.getTheme());
    }

    private void initDrawable(Context context) {
        mClearDrawable = initDrawableWithTint(context, mClearDrawable, R.drawable.ic_clear_black_24dp);
        mVisibilityDrawable = initDrawableWithTint(context, mVisibilityDrawable, R.drawable.ic_visibility_black_24dp);
        mVisibilityOffDrawable = initDrawableWithTint(context, mVisibilityOffDrawable, R.drawable.ic_visibility_off_black_24dp);

        setOnFocusChangeListener(this);
    }

    /**
     * Uses the attribute drawable when present, otherwise loads res. Bounds are set here because
     * setCompoundDrawables draws with each drawable's own bounds; with a 48px text size every icon
     * becomes 48x48.
     */
    private Drawable initDrawableWithTint(Context context, Drawable drawable, int res) {
        if (drawable == null) {
            drawable = ResourcesCompat.getDrawable(getResources(), res, context.getTheme());
        }
        if (drawable != null) {
            DrawableCompat.setTint(drawable, colorAccent);
            drawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
        return drawable;
    }

    /**
     * Only the right-hand slot changes; the left, top and bottom compound drawables are read back
     * and kept.
     */
    private void setIconVisible(boolean visible) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        Drawable drawableRight = visible ? getIconDrawable() : null;
        Drawable drawableBottom = getCompoundDrawables()[3];
        setCompoundDrawables(drawableLeft, getCompoundDrawables()[1], drawableRight, drawableBottom);
    }

    /**
     * In password mode the icon shows the action a tap will take: the crossed-out eye while the
     * text is visible, the open eye while it is masked.
     */
    private Drawable getIconDrawable() {
        Drawable icon = null;
        if (currentMode == INPUT_MODE) {
            icon = mClearDrawable;
        } else if (currentMode == PASSWORD_MODE) {
            icon = isPasswordVisible ? mVisibilityOffDrawable : mVisibilityDrawable;
        }
        return icon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClearDown = isIconTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                if (isIconTouch(event) && isClearDown) {
                    isClearDown = false;
                    if (currentMode == INPUT_MODE) {
                        this.setText("");
                    } else if (currentMode == PASSWORD_MODE) {
                        isPasswordVisible = !isPasswordVisible;
                        if (isPasswordVisible) {
                            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                }
                break;
        }
        // The event always reaches the superclass, so cursor placement and selection still work on
        // icon taps.
        return super.onTouchEvent(event);
    }

    /**
     * A hit needs x inside the right padding strip, which includes the compound drawable, and y
     * inside a band as tall as the icon, centred vertically. For a 120px-high view with a 48px
     * icon, distance is 36, so y must be strictly between 36 and 84.
     */
    private boolean isIconTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight());
        // The clear icon's bounds stand in for every mode, since initDrawableWithTint gives all
        // three icons the same text-size bounds.
        Rect rect = mClearDrawable.getBounds();
        int height = rect.height();

        int distance = (getHeight() - height) / 2;

        boolean isInnerHeight = y > (distance) && y < (distance + height);

        return isInnerWidth && isInnerHeight;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Gaining focus shows the icon only if there is text; losing focus always hides it.
        if (hasFocus) {
            setIconVisible(getText().length() > 0);
        } else {
            setIconVisible(false);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // While unfocused the icon stays hidden, however the text changes.
        if (hasFocus) {
            setIconVisible(getText().length() > 0);
        }
    }

    /**
     * Switching to password mode always starts masked. An unknown mode leaves the mode and
     * transformation as they were, but the text is cleared in every case.
     */
    public void setMode(int mode) {
        switch (mode) {
            case INPUT_MODE:
                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                currentMode = mode;
                break;
            case PASSWORD_MODE:
                isPasswordVisible = false;
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                currentMode = mode;
                break;
        }
        setText("");
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void startShake() {
        // The animation is built once and kept on the view, so later shakes replay the same
        // object.
        if (getAnimation() == null) {
            setAnimation(shakeAnimation(4));//count = 4
        }
        startAnimation(getAnimation());
    }

    /**
     * The view moves between 0 and 10px on X, and CycleInterpolator runs that as counts sine
     * cycles over 500 ms; with 4 cycles each swing takes about 125 ms.
     */
    private Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

}
