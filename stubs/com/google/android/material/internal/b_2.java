// Stand-in for material's attribute reader under this name: obtains the styled attributes from the
// context's theme, with no theme checks.
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class b_2 {

    public static TypedArray h(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}
