package res;

import com.allatro.com.allatro.R;

/** The app's view ids, as aapt gives them in R. */
public final class Ids {
    public static final int webView = R.id.webView;
}
