package vn.cybevel.common.widget.effect;

import android.view.MotionEvent;
import android.view.View;

/**
 * A view that tints itself while touched.
 */
public interface IEffectColorOnTouch
{
    void handleTouch(View v, MotionEvent event);
}
