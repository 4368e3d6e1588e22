/*
 * Builds a vertical, centred LinearLayout with an EffectButton above a TextView for an error
 * message. setupViews creates and adds both children first, then, when XML attributes are given,
 * styles them from the RetryButton styleable; without attributes, both keep their platform
 * defaults. Callers reach the children through the getters or the text and click setters.
 */
package vn.cybevel.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.cybevel.common.ResourceIds;
import vn.cybevel.common.widget.effect.EffectButton;

public class RetryButton extends LinearLayout
{
    private EffectButton button;
    private TextView errorTextView;

    public RetryButton(Context context)
    {
        super(context);

        setupViews(null);
    }

    public RetryButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setupViews(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RetryButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setupViews(attrs);
    }

    private void setupViews(AttributeSet attributeSet)
    {
        button = new EffectButton(getContext());
        // This padding and the padding below are raw pixels, so they look smaller on denser
        // screens.
        button.setPadding(30, 10, 30, 10);

        errorTextView = new TextView(getContext());
        errorTextView.setPadding(0, 10, 0, 0);

        setPadding(20, 10, 20, 10);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        addView(button);
        addView(errorTextView);

        if (attributeSet != null)
        {
            // The attributes are resolved through the theme with no default style attribute or
            // style resource, so only the XML attributes and theme values apply.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, ResourceIds.Styleable.RetryButton, 0, 0);
            try
            {
                // A missing text attribute yields null, which leaves the button with empty text.
                button.setText(typedArray.getString(ResourceIds.Styleable.RetryButton_buttonText));
                button.setTextColor(typedArray.getColor(ResourceIds.Styleable.RetryButton_buttonTextColor, Color.WHITE));
                // getDimension gives pixels, so the default of 14 sp is converted to pixels too.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(ResourceIds.Styleable.RetryButton_buttonTextSize,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, getResources().getDisplayMetrics())));

                Drawable buttonBackground = typedArray.getDrawable(ResourceIds.Styleable.RetryButton_buttonBackground);
                // Only an explicit background replaces the EffectButton's own default.
                if (buttonBackground != null)
                {
                    button.setBackgroundDrawable(buttonBackground);
                }

                errorTextView.setText(typedArray.getString(ResourceIds.Styleable.RetryButton_errorText));
                errorTextView.setTextColor(typedArray.getColor(ResourceIds.Styleable.RetryButton_errorTextColor, Color.WHITE));
                // This uses the same pixel conversion as the button text, with a default of 15 sp.
                errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(ResourceIds.Styleable.RetryButton_errorTextSize,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, getResources().getDisplayMetrics())));
            }
            finally
            {
                // This runs even if a lookup throws, so the TypedArray is always recycled.
                typedArray.recycle();
            }
        }
    }

    /**
     * Returns the EffectButton typed as a plain Button.
     */
    public Button getButton()
    {
        return button;
    }

    public TextView getTextView()
    {
        return errorTextView;
    }

    public void setErrorText(String text)
    {
        errorTextView.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener)
    {
        // The listener goes on the inner button, so taps on the padding or the error text do not
        // trigger it.
        button.setOnClickListener(listener);
    }
}
