// Stands in for a blur view library's BlurLayout: a plain FrameLayout that only records whether blurring is on.
package io.stub.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {

    private boolean blurRunning = false;

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startBlur() {
        blurRunning = true;
    }

    public void pauseBlur() {
        blurRunning = false;
    }
}
