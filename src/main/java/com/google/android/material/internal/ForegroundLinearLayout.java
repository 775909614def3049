/*
 * Draws a drawable over the layout's children and their background, sized by the drawable's
 * intrinsic dimensions and placed by gravity. Size and layout callbacks only mark the placement as
 * stale, and draw then recomputes it into two rectangles that are reused across frames before
 * setting the drawable's bounds. The drawable is tied to the view through its callback,
 * verifyDrawable, and the forwarding of state, hotspot and jump-to-state calls, so it can animate
 * and react to presses. The class is abstract although it declares no abstract methods, so it is
 * only used through subclasses.
 */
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
 * View that draws a foreground drawable over its content, placed by the foreground gravity within
 * either the full view (foregroundInsidePadding true) or the padded area (false).
 */
public abstract class ForegroundLinearLayout extends LinearLayoutCompat {


    /**
     * Area the drawable is placed in, relative to the view's own top-left corner; it is allocated
     * once and overwritten on each recompute.
     */
    private final Rect selfBounds;
    /**
     * Output of Gravity.apply and the rectangle handed to the drawable as its bounds; like
     * selfBounds, it is reused so that draw allocates nothing.
     */
    private final Rect overlayBounds;
    private int foregroundGravity;
    /**
     * Read only when the bounds are recomputed, so setting it alone, as a subclass may, shows only
     * after the next size change or changed layout.
     */
    protected boolean foregroundInsidePadding;
    private Drawable foreground;


    /**
     * Set when the size or layout changes; the foreground bounds are recomputed lazily on the next
     * draw, then the flag is cleared.
     */
    boolean foregroundBoundsChanged = false;


    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selfBounds = new Rect();
        overlayBounds = new Rect();
        // Default gravity, replaced by the attribute value when one is present.
        foregroundGravity = Gravity.FILL;
        foregroundInsidePadding = true;

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        // The attribute value is stored as given, without the START and TOP completion that
        // setForegroundGravity adds.
        foregroundGravity = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);
        Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            // Goes through setForeground so the callback, the drawable state and the drawing flag
            // are set up as they would be for a later call.
            setForeground(d);
        }
        foregroundInsidePadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // The array is released after the last read; nothing may be read from it afterwards.
        a.recycle();

    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super so the foreground sits above the content.
        super.draw(canvas);

        if (foreground != null) {
            if (foregroundBoundsChanged) {
                // Cleared first, so later draws reuse the stored bounds until a size or layout
                // change sets the flag again.
                foregroundBoundsChanged = false;
                // Size comes from layout edges. For example, left 10 and right 110 give w 100;
                // with 8 px padding on each side, the padded rectangle runs from 8 to 92.
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                if (foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                // Places the drawable's intrinsic size inside selfBounds according to the foreground
                // gravity and writes the result to overlayBounds.
                Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                // For example, a 48 px drawable centred in selfBounds (20, 0, 100, 100) gets
                // overlayBounds (36, 26, 84, 74), because (80 - 48) / 2 = 16 is added to the left
                // edge of 20.
                foreground.setBounds(overlayBounds);
            }
            foreground.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foreground != null) {
            // Passes the touch point on, so a ripple or similar drawable starts from where the
            // view was touched.
            foreground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (foreground != null && foreground.isStateful()) {
            // Keeps pressed, focused and similar states in step with the view, so a stateful
            // foreground redraws for them.
            foreground.setState(getDrawableState());
        }

    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            // Ends any running state transition at once, as the view does for its own drawables.
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR keeps a pending recompute from being cleared by a later layout that did not change.
        foregroundBoundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set unconditionally, since any new size moves the foreground's area.
        foregroundBoundsChanged = true;
    }


    /**
     * Passing the drawable that is already set does nothing, not even a relayout.
     */
    @Override
    public void setForeground(Drawable foreground) {
        // The old drawable's callback and scheduled frames are removed so it can no longer
        // invalidate this view.
        if (this.foreground != foreground) {
            if (this.foreground != null) {
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }

            this.foreground = foreground;
            if (foreground != null) {
                // Drawing must be enabled, or draw would be skipped for a view with nothing else
                // to draw.
                setWillNotDraw(false);
                // With the view as its callback, the drawable's invalidate and schedule calls
                // reach this view, which accepts them through verifyDrawable.
                foreground.setCallback(this);
                if (foreground.isStateful()) {
                    // Gives a newly set drawable the view's current state at once, instead of at
                    // the next state change.
                    foreground.setState(getDrawableState());
                }

                if (foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    foreground.getPadding(padding);
                }
            } else {
                // With no foreground, the view again reports that it draws nothing of its own.
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        // The comparison uses the argument before completion, so passing LEFT while TOP | LEFT is
        // stored still stores the value again and requests layout.
        if (foregroundGravity != gravity) {
            // A gravity with no horizontal part gets START added, and one with no vertical part
            // gets TOP added.
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
                gravity |= Gravity.START;
            }
            // For example, LEFT becomes TOP | LEFT and BOTTOM becomes START | BOTTOM. LEFT counts
            // as horizontal because the relative mask also covers the LEFT and RIGHT bits.
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            foregroundGravity = gravity;

            if (foregroundGravity == Gravity.FILL && foreground != null) {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the foreground's invalidations and scheduled frames be accepted by this view.
        return super.verifyDrawable(who) || (who == foreground);
    }

}
