package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.allatro.com.allatro.R;

/**
 * View that draws foreground drawable q_3 over its content, placed by gravity t within either the
 * full view (u true) or the padded area (u false).
 */
public abstract class a_2 extends LinearLayoutCompat {


    private final Rect r;
    private final Rect s_3;
    private int t;
    protected boolean u;
    private android.graphics.drawable.Drawable q_3;


    /**
     * Set when the size or layout changes; the foreground bounds are recomputed lazily on the next
     * draw, then the flag is cleared.
     */
    boolean v = false;


    public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        r = new Rect();
        s_3 = new Rect();
        // Default gravity, replaced by the attribute value when one is present.
        t = 119;
        u = true;

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        t = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, t);
        android.graphics.drawable.Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            setForeground(d);
        }
        u = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        a.recycle();

    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super so the foreground sits above the content.
        super.draw(canvas);

        if (q_3 != null) {
            if (v) {
                v = false;
                Rect contentBounds = this.r;
                Rect selfBounds = s_3;
                // Size comes from layout edges. For example, left 10 and right 110 give w 100;
                // with 8 px padding on each side, the padded rectangle runs from 8 to 92.
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                if (u) {
                    contentBounds.set(0, 0, w, h);
                } else {
                    contentBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                // Places the drawable's intrinsic size inside contentBounds according to t and
                // writes the result to selfBounds.
                Gravity.apply(t, q_3.getIntrinsicWidth(), q_3.getIntrinsicHeight(), contentBounds, selfBounds);
                q_3.setBounds(selfBounds);
            }
            q_3.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (q_3 != null) {
            q_3.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (q_3 != null && q_3.isStateful()) {
            q_3.setState(getDrawableState());
        }

    }

    @Override
    public android.graphics.drawable.Drawable getForeground() {
        return q_3;
    }

    @Override
    public int getForegroundGravity() {
        return t;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (q_3 != null) {
            q_3.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR keeps a pending recompute from being cleared by a later layout that did not change.
        v |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        v = true;
    }


    @Override
    public void setForeground(android.graphics.drawable.Drawable foreground) {
        // The old drawable's callback and scheduled frames are removed so it can no longer
        // invalidate this view.
        if (q_3 != foreground) {
            if (q_3 != null) {
                q_3.setCallback(null);
                unscheduleDrawable(q_3);
            }

            q_3 = foreground;
            if (foreground != null) {
                // Drawing must be enabled, or draw would be skipped for a view with nothing else
                // to draw.
                setWillNotDraw(false);
                foreground.setCallback(this);
                if (foreground.isStateful()) {
                    foreground.setState(getDrawableState());
                }

                if (t == 119) {
                    Rect padding = new Rect();
                    foreground.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        if (t != gravity) {
            // A gravity with no bits in the 0x800007 mask gets 0x800003 added. One with no bits in
            // 0x70 gets 0x30 added.
            if ((0x800007 & gravity) == 0) {
                gravity |= 0x800003;
            }
            if ((gravity & 0x70) == 0) {
                gravity |= 0x30;
            }
            t = gravity;

            if (t == 119 && q_3 != null) {
                Rect padding = new Rect();
                q_3.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        // Lets the foreground's invalidations and scheduled frames be accepted by this view.
        return super.verifyDrawable(who) || (who == q_3);
    }

}
