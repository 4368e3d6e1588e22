package vn.cybevel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.InputStream;

public class ImageUtils {
    /**
     * Converts dp to pixels for this display.
     */
    public static int getDisplayDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the stream; null when it holds no image.
     */
    public static Bitmap getBitmap(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }

    /**
     * Copies the bitmap with its corners rounded to a radius of cornerRadius dp.
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int cornerRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = getDisplayDp(context, cornerRadius);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Scales the bitmap to width x height; a positive aspectRatio (width / height) sets the height
     * from the width instead.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, float aspectRatio, int height, int width) {
        if (aspectRatio > 0) {
            height = Math.round(width / aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
