/*
 * Shows an indeterminate progress spinner centred in a RelativeLayout while a BaseImageLoader
 * fetches an image from a URL, then swaps the spinner for the loaded image. setup builds an
 * anonymous loader whose two callbacks rebuild the children: on success only the inner ImageView
 * remains, and on failure only the default image remains, or nothing if none was set. Load options
 * come from XML attributes, which are read after the options object exists and before the children
 * are built. setUrl hands the shared inner ImageView to the loader, and the setters pass display
 * settings on to it.
 */
package vn.cybevel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import vn.cybevel.common.ResourceIds;
import vn.cybevel.common.services.BaseImageLoader;

public class LoadingImageView extends RelativeLayout
{
    private BaseImageLoader loader;
    private BaseImageLoader.ImageOptions options;
    protected ImageView imageView = null;
    protected ProgressBar progressBar = null;
    /**
     * -1 means there is no fallback image; any other value is shown when a load fails.
     */
    protected int defaultImageResource = -1;

    public LoadingImageView(Context context)
    {
        super(context);

        setup(null);
    }

    public LoadingImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setup(attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setup(attrs);
    }

    private void setup(AttributeSet attributeSet)
    {
        // The callbacks read the imageView field when they run, so they use the ImageView created
        // at the end of setup, even though it does not exist yet at this point.
        loader = new BaseImageLoader(getContext())
        {
            @Override
            public void onImageLoadFailed(ImageView imageView)
            {
                // Clears the progress bar and any image a previous load attached.
                LoadingImageView.this.removeAllViews();

                // Without a fallback, the view is left with no children after a failure.
                if (LoadingImageView.this.defaultImageResource != -1)
                {
                    // These settings stay on the shared ImageView for later loads unless
                    // setScaleType or setAdjustViewBounds changes them again.
                    LoadingImageView.this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LoadingImageView.this.imageView.setAdjustViewBounds(false);
                    LoadingImageView.this.imageView.setImageResource(LoadingImageView.this.defaultImageResource);
                    LoadingImageView.this.addView(LoadingImageView.this.imageView);
                }
            }

            @Override
            public void onImageLoaded(ImageView imageView)
            {
                LoadingImageView.this.removeAllViews();
                LoadingImageView.this.addView(LoadingImageView.this.imageView);
            }
        };

        // This must come before readAttributes, which writes into this options object.
        options = loader.createOptions();

        readAttributes(attributeSet);

        // These sizes are pixels, not dp.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(25, 25);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminate(true);
        addView(progressBar);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // This view is not added here; the loader callbacks add it in place of the spinner.
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(imageParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void readAttributes(AttributeSet attributeSet)
    {
        if (attributeSet == null)
        {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, ResourceIds.Styleable.LoadingImageView);

        // Each value falls back to the given default when its attribute is absent; with no
        // attribute set at all, the options keep whatever createOptions gave them.
        options.cacheLarge = typedArray.getBoolean(ResourceIds.Styleable.LoadingImageView_isStoreLargeFile, false);
        options.cacheSmall = typedArray.getBoolean(ResourceIds.Styleable.LoadingImageView_isResize, true);
        options.roundCorners = typedArray.getBoolean(ResourceIds.Styleable.LoadingImageView_widthRoundedCorner, false);
        options.aspectRatio = typedArray.getFloat(ResourceIds.Styleable.LoadingImageView_scaleSize, -1.0F);
        options.width = typedArray.getInt(ResourceIds.Styleable.LoadingImageView_resizeWidth, 150);
        options.height = typedArray.getInt(ResourceIds.Styleable.LoadingImageView_resizeHeight, 150);
        options.cornerRadius = typedArray.getInt(ResourceIds.Styleable.LoadingImageView_roundedCorner, 10);

        typedArray.recycle();
    }

    public void setUrl(String url)
    {
        // The result arrives through onImageLoaded or onImageLoadFailed above, which replace the
        // children of this layout.
        loader.loadImage(this.imageView, url, options);
    }

    public void setAdjustViewBounds(boolean adjustViewBounds)
    {
        this.imageView.setAdjustViewBounds(adjustViewBounds);
    }

    public void setScaleType(ImageView.ScaleType type)
    {
        this.imageView.setScaleType(type);
    }

    public void setDefaultImageResource(int resourceId)
    {
        this.defaultImageResource = resourceId;
    }
}
