package res;

import com.allatro.com.allatro.R;

/** The app's layout ids, as aapt gives them in R. */
public final class Layouts {
    public static final int main = R.layout.main;
}
