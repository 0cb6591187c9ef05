/*
 * Shows remote story images in image views through one shared loader with two caches. load answers
 * from an in-memory LRU cache when it can. Otherwise it sets a placeholder and hands the URL to a
 * two-thread pool. There, fetch downloads the image into a file in the SDK's image cache folder
 * unless the file already exists, decodes it and posts the bitmap back to the main thread.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.calbedex.CalbedexMe;
import sdk.R;
import app.logging.Logger;

/** Loads the images of stories into image views. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * Shows the placeholder, downloads the image off the main thread into the SDK's image cache
     * folder, keeps the decoded image in memory and sets it on the main thread. A failed download
     * leaves the placeholder.
     */
    public static final class SharedImageLoader {
        private static SharedImageLoader instance;

        private final ExecutorService executor = Executors.newFixedThreadPool(2);
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * The cache is measured in bytes, since sizeOf returns each bitmap's byte count, and it
         * holds one eighth of the heap limit. With a 256 MB limit that is 32 MB, room for three
         * full 1080×1920 ARGB_8888 bitmaps of about 8.3 MB each.
         */
        private final LruCache<String, Bitmap> memoryCache =
                new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap) {
                        return bitmap.getByteCount();
                    }
                };

        private SharedImageLoader() {
        }

        /**
         * The method is synchronized so that two threads calling it at once cannot create two
         * loaders.
         */
        public static synchronized SharedImageLoader getInstance() {
            if (instance == null) {
                instance = new SharedImageLoader();
            }
            return instance;
        }

        public void load(String url, ImageView target) {
            Bitmap cached = memoryCache.get(url);
            if (cached != null) {
                target.setImageBitmap(cached);
                return;
            }
            target.setImageResource(R.drawable.story_item_placeholder);
            executor.execute(() -> {
                Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                    mainHandler.post(() -> target.setImageBitmap(bitmap));
                }
            });
        }

        private Bitmap fetch(String url) {
            File dir = CalbedexMe.Companion.getInstance().getImageCacheDir();
            // A name-based UUID of the URL bytes gives each URL one fixed file name. A later fetch
            // of the same URL then reads that file instead of downloading again.
            File file = new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
            try {
                if (!file.exists()) {
                    dir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
                // decodeStream returns null for data it cannot decode, and load then leaves the
                // placeholder in place.
                try (InputStream in = new FileInputStream(file)) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                // The file is removed so that a download cut off midway is not taken for a
                // complete image next time. An HTTP status of 400 or above also lands here,
                // because getInputStream throws for it.
                file.delete();
                Logger.error("Could not load image " + url + ": " + e);
                return null;
            }
        }
    }
}
