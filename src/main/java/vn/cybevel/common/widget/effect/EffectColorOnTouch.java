/*
 * Tints a view while it is pressed: the constructor reads the effect colour from XML, records
 * whether the view had a background, and installs a touch listener. Each touch event goes through
 * handleTouch to dispatchTouch, which applies the tint on press and removes it on release, on
 * cancel, or when a move leaves the visible area. applyColor picks the target by view type: an
 * ImageView's image, the background drawable, or a plain background colour when the view had none.
 */
package vn.cybevel.common.widget.effect;

import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import vn.cybevel.common.ResourceIds;

public class EffectColorOnTouch implements IEffectColorOnTouch
{
    private View view;
    private int effectColor = 0xFF989898;
    private boolean noBackground = true;

    public EffectColorOnTouch(View view, AttributeSet attributeSet)
    {
        this.view = view;

        if (attributeSet != null)
        {
            TypedArray typedArray = this.view.getContext().obtainStyledAttributes(attributeSet, ResourceIds.Styleable.Common);
            this.effectColor = typedArray.getColor(ResourceIds.Styleable.Common_effectColor, 0xFF989898);
            typedArray.recycle();
        }

        // This is checked once here; applyColor relies on it later, even after it has given the
        // view a background colour.
        this.noBackground = (view.getBackground() == null);

        setTouchListener();
    }

    private void setTouchListener()
    {
        // This replaces any touch listener already on the view, and a later setOnTouchListener
        // call would remove this one.
        this.view.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                handleTouch(v, event);

                // Returning false lets the view's own touch handling, such as clicks, still run.
                return false;
            }
        });
    }

    @Override
    public void handleTouch(View v, MotionEvent event)
    {
        dispatchTouch(v, event, effectColor);
    }

    private void dispatchTouch(View view, MotionEvent event, int pressedColor)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // LightingColorFilter multiplies each channel by 0x6D/255, adds effectColor's
                // channel and caps the result at 255. With the default 0x98 add, a red of 200
                // becomes 200*109/255 = 85, plus 152 = 237.
                applyColor(view, 0x6D6D6D, pressedColor);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                applyColor(view, null, pressedColor);
                break;
            case MotionEvent.ACTION_MOVE:
            {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);

                // Release the effect once the touch leaves the visible area
                if (!rect.contains((int) event.getX(), (int) event.getY()))
                {
                    applyColor(view, null, pressedColor);
                }

                break;
            }
        }
    }

    private void applyColor(View view, Integer filterColor, int effectColor)
    {
        if (view instanceof ImageView)
        {
            ImageView imageView = (ImageView) view;

            if (filterColor == null)
            {
                imageView.clearColorFilter();
            }
            else
            {
                imageView.setColorFilter(new LightingColorFilter(filterColor, effectColor));
            }
        }
        else
        {
            if (noBackground)
            {
                if (filterColor == null)
                {
                    view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
                else
                {
                    view.setBackgroundColor(effectColor);
                }
            }
            else
            {
                if (filterColor == null)
                {
                    view.getBackground().clearColorFilter();
                }
                else
                {
                    LightingColorFilter colorFilter = new LightingColorFilter(filterColor, effectColor);
                    view.getBackground().setColorFilter(colorFilter);
                }
            }

            // In the no-background branch, setBackgroundColor has just created a background, so
            // getBackground is not null here.
            view.getBackground().invalidateSelf();
        }
    }
}
