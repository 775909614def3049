// Stand-in for appcompat's linear layout base under this name: hands on to the served
// LinearLayoutCompat.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class s0_2 extends LinearLayoutCompat {

    public s0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
