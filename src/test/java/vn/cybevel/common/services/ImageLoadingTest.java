/*
 * Tests BaseImageLoader and LoadingImageView against a local HttpServer that serves one red
 * 300×200 PNG for any path. Native graphics mode gives real PNG encoding and pixel data. load()
 * sets a URL and waits until the view swaps its progress bar for the result. Cached copies sit
 * under pictureDir, then the size folder, then MD5.hash of the URL. This lets the tests check the
 * small and large copies and load again after the server has stopped.
 */
package vn.cybevel.common.services;

import static lormenia.tv.free.channels.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

import vn.cybevel.common.data.MD5;
import vn.cybevel.common.widget.LoadingImageView;

/** Loads images from an HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // At 300×200, the widths tell the full-size large copy (300) from the scaled ones (150),
        // and (150, 100) is the centre pixel used by the corner test.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 asks the system for a free port; a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length equals the body size, so the client reads the whole PNG.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // nanoTime makes a new path for each test, so cache files left in the shared pictureDir by
        // earlier tests are never hit.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo-" + System.nanoTime() + ".png";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static LoadingImageView load(String url) {
        LoadingImageView view = new LoadingImageView(RuntimeEnvironment.getApplication());
        view.setUrl(url);
        // The progress bar is already the first child right after setUrl, which shows that the
        // load runs asynchronously.
        assertTrue(view.getChildAt(0) instanceof ProgressBar);
        waitFor(() -> !(view.getChildAt(0) instanceof ProgressBar));
        return view;
    }

    private static File cached(String size, String url) {
        // pictureDir is a static field read by reflection.
        String pictures = ReflectionHelpers.getStaticField(BaseImageLoader.class, "pictureDir");
        return new File(pictures + "/" + size + "/" + MD5.hash(url));
    }

    @Test
    public void loadsFromNetworkThenFromCache() {
        LoadingImageView view = load(url);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
        // Both the shown bitmap and the small cached copy measure 150, while the large copy keeps
        // the full width of 300.
        assertEquals(150, shown.getWidth());
        assertEquals(150, BitmapFactory.decodeFile(cached("small", url).getPath()).getHeight());
        assertEquals(300, BitmapFactory.decodeFile(cached("large", url).getPath()).getWidth());

        // With the server stopped, loads of the same URL can only come from the cache and must
        // still show a single ImageView.
        server.stop(0);
        assertEquals(1, load(url).getChildCount());
        assertTrue(load(url).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void roundsCornersWhenAsked() {
        Bitmap[] loaded = new Bitmap[1];
        BaseImageLoader loader = new BaseImageLoader(RuntimeEnvironment.getApplication()) {
            @Override
            public void onImageLoaded(ImageView view) {
                loaded[0] = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
            }
        };
        BaseImageLoader.ImageOptions options = loader.createOptions();
        // Caching is off, so the bitmap is decoded fresh from the network and rounding is checked
        // on that decode.
        options.roundCorners = true;
        options.cacheSmall = false;
        options.cacheLarge = false;
        loader.loadImage(new ImageView(RuntimeEnvironment.getApplication()), url, options);
        waitFor(() -> loaded[0] != null);
        // A rounded corner leaves pixel (0, 0) fully transparent, while the centre stays red.
        assertEquals(0, Color.alpha(loaded[0].getPixel(0, 0)));
        assertEquals(Color.RED, loaded[0].getPixel(150, 100));
    }

    @Test
    public void failedLoadLeavesViewEmptyOrShowsDefaultImage() {
        LoadingImageView view = load(url);
        server.stop(0);
        // An uncached URL with the server stopped leaves the view with no children.
        assertEquals(0, load(url + "?gone").getChildCount());

        // The view already shows the image of its first load.
        view.setDefaultImageResource(android.R.drawable.ic_delete);
        // With a default image set, a failed load shows that image with FIT_CENTER in place of the
        // earlier one.
        view.setUrl(url + "?gone");
        waitFor(() -> ((ImageView) view.getChildAt(0)).getScaleType() == ImageView.ScaleType.FIT_CENTER);
        assertEquals(1, view.getChildCount());
    }
}
