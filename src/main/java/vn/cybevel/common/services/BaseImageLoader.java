/*
 * Loads images into ImageView widgets in the background, trying a small on-disk cache, then a
 * large one, then the network, and caching what it downloads. Cache folders come from static paths
 * that setAppPackage recomputes; each loader copies them when constructed, so the package must be
 * set before loaders are made. Work goes through one static task queue shared by all loaders, and
 * a callback sets the bitmap on the view and then calls the overridable success or failure hook.
 */
package vn.cybevel.common.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import vn.cybevel.common.async.BaseAsyncTaskResult;
import vn.cybevel.common.async.BaseServiceAsycnTaskQueue;
import vn.cybevel.common.async.BaseServiceAsyncTask;
import vn.cybevel.common.data.MD5;
import vn.cybevel.common.utils.FileUtils;
import vn.cybevel.common.utils.ImageUtils;

public class BaseImageLoader {
    /**
     * Per-request settings; the defaults cache both sizes, skip rounding and use 150 for both
     * resize dimensions.
     */
    public static class ImageOptions {
        public boolean cacheSmall = true;
        public boolean cacheLarge = true;
        public boolean roundCorners = false;

        // used when resizing the bitmap for the small cache
        public float aspectRatio = -1f;
        public int width = 150;
        public int height = 150;

        // used when roundCorners = true
        public int cornerRadius = 5;

        public ImageOptions() {
        }
    }

    // ----- STATIC
    public static String appPackage = "";

    /**
     * Recomputes all three folders from the package; for "com.example" pictures go under the
     * external storage path plus /Android/data/com.example/picture, with large and small
     * subfolders. Loaders created earlier keep their old paths.
     */
    public static void setAppPackage(String value) {
        appPackage = value;

        pictureDir = Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/" + appPackage + "/picture";
        largeDir = pictureDir + "/large";
        smallDir = pictureDir + "/small";
    }

    /**
     * These initializers come before the static block below, so they run first and the block's
     * setAppPackage call leaves the real paths in place; placing the block above them would reset
     * the paths to empty strings.
     */
    private static String pictureDir = "";
    private static String largeDir = "";
    private static String smallDir = "";

    static {
        // default application
        setAppPackage("vn.android.app");
    }

    // ----- QUEUE
    private static BaseServiceAsycnTaskQueue taskQueue;
    
    // ----- CLASS
    private String largePath;
    private String smallPath;
    private BaseService service = new BaseService();
    private Context context;

    // ----- CONSTRUCTOR
    public BaseImageLoader() {
        // Uses the folders current at construction time.
        this(smallDir, largeDir);
    }

    public BaseImageLoader(String smallPath, String largePath) {
        this.smallPath = smallPath;
        this.largePath = largePath;

        // Both folders, with any missing parents, are created here on the constructing thread.
        createDirs();
    }

    public BaseImageLoader(Context context) {
        this(smallDir, largeDir);

        // Only this constructor sets context, which the rounded-corner step passes on; the other
        // constructors leave it null.
        this.context = context;
    }

    // ----- METHOD
    private void createDirs() {
        new File(largePath).mkdirs();
        new File(smallPath).mkdirs();
    }

    public ImageOptions createOptions() {
        return new ImageOptions();
    }

    public void loadImage(final ImageView view, final String url,
            final ImageOptions options) {
        // Null inputs report failure at once without queueing any work, so the hook may receive a
        // null view.
        if (view == null || url == null || options == null) {
            onImageLoadFailed(view);
            return;
        }

        loadBitmap(url, options, new BaseAsyncTaskResult() {
            @Override
            public void onResult(Object returnValue) {
                // A null result covers both a thrown error and a cached file that decodeFile could
                // not read.
                if (returnValue == null) {
                    onImageLoadFailed(view);
                } else {
                    Bitmap bitmap = (Bitmap) returnValue;
                    view.setImageBitmap(bitmap);

                    onImageLoaded(view);
                }
            }
        });
    }

    /**
     * Empty hooks for subclasses, called after the bitmap is set or when loading fails.
     */
    public void onImageLoaded(ImageView view) {
    }

    public void onImageLoadFailed(ImageView view) {
    }

    private void loadBitmap(final String url, final ImageOptions options,
            final BaseAsyncTaskResult result) {
        // Both cache folders use the same hashed name, so each URL maps to one small file and one
        // large file.
        final String fileName = getCacheFileName(url);
        final String smallFile = String.format("%s/%s", smallPath, fileName);
        final String largeFile = String.format("%s/%s", largePath, fileName);

        BaseServiceAsyncTask task = new BaseServiceAsyncTask() {
            private Bitmap resultBitmap;

            @Override
            protected void inBackground(Object... parameters) throws Exception {
                // Logs the URL at debug level on every load.
                logError(url);

                File sbm = new File(smallFile);
                File lbm = new File(largeFile);

                // fetch from small cached
                if (sbm.exists() && options.cacheSmall) {
                    resultBitmap = BitmapFactory.decodeFile(smallFile);
                } // fetch from large cached
                else if (lbm.exists() && options.cacheLarge) {
                    resultBitmap = BitmapFactory.decodeFile(largeFile);
                } // fetch from web
                else {
                    // The stream is closed once decoded, whether or not a later step throws.
                    try (InputStream stream = service.openStream(url)) {
                        resultBitmap = ImageUtils.getBitmap(stream);
                    }
                    // process bitmap

                    if (options.roundCorners) {
                        // Corners are rounded before caching, so both cached copies are stored
                        // already rounded and cache hits skip this step.
                        resultBitmap = ImageUtils.getRoundedCornerBitmap(
                                context, resultBitmap, options.cornerRadius);
                    }

                    // A failed cache write is logged and swallowed, so the downloaded image is
                    // still delivered.
                    if (options.cacheLarge) {
                        try (OutputStream outStream = new FileOutputStream(
                                    largeFile)) {
                            FileUtils.saveFile(resultBitmap, outStream);
                        }
                        catch (Exception ex) {
                            logError(ex.getMessage());
                        }
                    }

                    if (options.cacheSmall) {
                        // Height is passed before width in this call.
                        Bitmap mbm = ImageUtils.getResizedBitmap(resultBitmap,
                                options.aspectRatio, options.height,
                                options.width);

                        try (OutputStream outStream = new FileOutputStream(
                                    smallFile)) {
                            FileUtils.saveFile(mbm, outStream);
                        }
                        catch (Exception ex) {
                            logError(ex.getMessage());
                        }

                        // With small caching on, the caller gets the resized copy rather than the
                        // full download; under default options a download comes back resized with
                        // width and height 150, while the large cache keeps the full image.
                        resultBitmap = mbm;
                    }
                }
            }

            @Override
            protected void onSuccess() {
                result.onResult(resultBitmap);
            }

            @Override
            protected void onError(Exception ex) {
                // Any exception from the background step, such as a network or decode failure,
                // ends here and the callback receives null.
                logError(ex.getMessage());
                result.onResult(null);
            }
        };

        enqueue(task);
    }

    private void enqueue(BaseServiceAsyncTask task) {
        // The queue is created on first use and then shared by every loader instance.
        if (taskQueue == null)
            taskQueue = new BaseServiceAsycnTaskQueue();

        taskQueue.add(task);
    }

    /**
     * Subclasses may override the naming, but it must stay stable for a given URL or earlier
     * cached files are never found.
     */
    protected String getCacheFileName(String url) {
        return MD5.hash(url);
    }

    private void logError(String ex) {
        // Null messages, such as from exceptions that have none, are skipped.
        if (ex == null)
            return;

        Log.d("BaseImageLoader", ex);
    }
}
