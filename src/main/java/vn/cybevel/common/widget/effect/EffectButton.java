/*
 * A Button that hands touch handling to an EffectColorOnTouch built from this view and its XML
 * attributes. handleTouch only forwards to that object.
 */
package vn.cybevel.common.widget.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A Button tinted by EffectColorOnTouch while pressed.
 */
public class EffectButton extends Button implements IEffectColorOnTouch
{
    private EffectColorOnTouch effect;

    public EffectButton(Context context)
    {
        // The code-only constructor passes null attributes, so the effect is built with no XML
        // settings.
        this(context, null);
    }

    public EffectButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Created after super, so the effect is given a view that is already constructed.
        effect = new EffectColorOnTouch(this, attrs);
    }

    @Override
    public void handleTouch(View v, MotionEvent event)
    {
        effect.handleTouch(v, event);
    }
}
