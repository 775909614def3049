package styles;

import com.allatro.com.allatro.R;

/** The foreground layout's attributes, as aapt gives them in R.styleable. */
public final class Styleables {
    public static final int[] FOREGROUND_ATTRS = R.styleable.ForegroundLayout;
    public static final int FOREGROUND_DRAWABLE = R.styleable.ForegroundLayout_android_foreground;
    public static final int FOREGROUND_GRAVITY = R.styleable.ForegroundLayout_android_foregroundGravity;
    public static final int FOREGROUND_FILL_BOUNDS = R.styleable.ForegroundLayout_foregroundFillBounds;
}
