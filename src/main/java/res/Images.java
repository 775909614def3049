package res;

import com.allatro.com.allatro.R;

/** The app's drawable ids, as aapt gives them in R. */
public final class Images {
    public static final int appIcon = R.drawable.app_icon;
}
