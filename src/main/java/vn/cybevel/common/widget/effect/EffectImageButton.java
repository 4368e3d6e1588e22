/*
 * An ImageButton that tints while pressed by attaching an EffectColorOnTouch, which reads its
 * colour from the button's XML attributes and installs its own touch listener on the button.
 */
package vn.cybevel.common.widget.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class EffectImageButton extends ImageButton implements IEffectColorOnTouch
{
    private EffectColorOnTouch effect;

    @Override
    public void handleTouch(View v, MotionEvent event)
    {
        effect.handleTouch(v, event);
    }

    protected EffectImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        effect = new EffectColorOnTouch(this, attrs);
    }
}
