/*
 * Process-wide thumbnail loader built around a lazily created singleton that holds a bitmap memory
 * cache and bounded worker pools. loadThumbnail first checks the cache on the caller's thread. On
 * a miss, if a callback was given, it queues a ThumbnailTask that resolves the path, checks the
 * cache again, decodes, stores the bitmap and reports through the callback from a pool thread.
 * clear and trimMemory shrink the cache and then dispatch the same event code.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailManager {

    public static final String TAG = LogUtils.makeTag("ThumbnailManager");

    public static String thumbnailDir;

    static {
        // Resolved once, when the class loads, so SyncAppHolder must already hold the
        // application by then.
        thumbnailDir = new File(SyncAppHolder.Companion.getAppContext().getFilesDir(), ".sync/.thumbnails/").getPath();
    }

    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    public static volatile ThumbnailManager instance;

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second read
     * under the lock keeps two threads from each creating one.
     */
    public static ThumbnailManager getInstance() {
        ThumbnailManager ins1 = instance;
        if (ins1 == null) {
            synchronized (ThumbnailManager.class) {
                ins1 = instance;
                if (ins1 == null) {
                    instance = ins1 = new ThumbnailManager();
                }
            }
        }
        return ins1;
    }

    public ThumbnailCache cache;

    public final IdleTask idleTask;
    public ThumbnailThreadPool thumbnailPool;
    public SingleThreadExecutor singleThreadExecutor;

    /**
     * From API 19, the allocation size is used, which can exceed getByteCount when a bitmap's
     * memory is reused at a smaller size.
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 19)
            return bitmap.getAllocationByteCount();
        return bitmap.getByteCount();
    }

    public interface ThumbnailCallback {
        void onThumbnailLoaded(Bitmap bitmap, String requestTag, String source);
        void onThumbnailFailed(Exception e);
    }

    public ThumbnailManager() {
        // The cache limit is computed once here, so later changes to the dynamic-size setting do
        // not resize an existing cache.
        this.cache = new ThumbnailCache(getMemoryCacheSize());
        this.idleTask = new IdleTask(cache);
        this.thumbnailPool = new ThumbnailThreadPool();
        this.singleThreadExecutor = new SingleThreadExecutor();
    }



    public final long getMemoryCacheSize() {
        if (SettingsNavigator.settings.dynamicCacheSize.isEnabled()) {
            ActivityManager activityManager = (ActivityManager) SyncAppHolder.Companion.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // One percent of total device RAM, computed in float and so approximate, e.g. 4 GiB
            // gives about 42,949,672 bytes, roughly 41 MiB.
            long memClass = (long) ( memoryInfo.totalMem * 0.01f );
            return memClass;
        } else {
            // Fixed 5 MiB, i.e. 5,242,880 bytes.
            return 5 * 1024 * 1024;
        }
    }

    public void clear() {
        cache.clear();
        EventDispatcher.getInstance().dispatch(93);
    }

    public Bitmap loadThumbnail(ThumbnailCallback callback, long sourceId, String source, String requestId, final int maxSize, final int defaultFrame, boolean fromMem, boolean saveBitmap) {
        // At least one of memory lookup or disk use must be allowed, or the request could never
        // yield a bitmap.
        if (!fromMem && !saveBitmap)
            throw new IllegalArgumentException("!tryFromMemory && !useDisk");

        if (fromMem) {
            // Content URIs are resolved to a file path so the lookup key matches what
            // ThumbnailTask stores.
            String realPath = StorageFile.isContentUri(source) ? StorageUtils.resolveFilePath(source, SettingsHolder.getInstance().getStorages()) : source;
            Bitmap a = cache.get(sourceId, realPath, true);
            if (a != null) return a;
        }
        // Without a callback, a miss returns null and no background load is started.
        if (callback == null) return null;
        ThumbnailThreadPool t = thumbnailPool;
        // The queue holds 30 tasks, and when it is full the oldest waiting task is dropped so the
        // new request fits, and the dropped task's callback never fires.
        if (t.getQueue().remainingCapacity() == 0) {
            t.getQueue().poll();
        }
        // Returns null right away, and the bitmap arrives later through the callback.
        t.execute(new ThumbnailTask(cache, sourceId, source, requestId, maxSize, defaultFrame, saveBitmap, callback));
        return null;
    }

    public void trimMemory(int degree) {
        // Levels of TRIM_MEMORY_BACKGROUND and above empty the cache, and levels strictly between
        // UI_HIDDEN and BACKGROUND halve it. At UI_HIDDEN or below the cache is kept, but the
        // event is still dispatched.
        if (degree >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            cache.clear();
        } else if (degree > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            cache.trim(0.5f);
        }
        EventDispatcher.getInstance().dispatch(93);
    }


    public static class ThumbnailThreadPool extends ThreadPoolExecutor {

        public ThumbnailThreadPool() {
            // Three core threads, and only when the 30-slot queue is full does it grow to five,
            // with extra threads ending after 30 idle seconds.
            super(3, 5, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(30));
        }
    }

    public static class ThumbnailTask implements Runnable {

        public ThumbnailCache cache;
        public String source;
        public long sourceId;
        public String requestTag;
        public ThumbnailCallback callback;
        public int width;
        public String realPath;
        public int height;
        public boolean useDisk;

        public ThumbnailTask(ThumbnailCache cache, long sourceId, String source, String requestTag, int width, int height, boolean useDisk, ThumbnailCallback callback) {
            this.source = source;
            this.sourceId = sourceId;
            this.requestTag = requestTag;
            this.callback = callback;
            // The requested dimensions are doubled before decoding, e.g. 100 becomes a 200 target.
            this.width = width * 2;
            this.height = height * 2;
            this.cache = cache;
            this.useDisk = useDisk;
        }

        @Override
        public void run() {
            try {
                realPath = source;
                if (StorageFile.isContentUri(realPath))
                    realPath = StorageUtils.resolveFilePath(source, SettingsHolder.getInstance().getStorages());
                // Rechecks the cache on the worker, because another task may have stored this key
                // while this one was queued.
                Bitmap cachedBitmap = cache.get(sourceId, realPath, !useDisk);
                if (cachedBitmap != null) {
                    if (callback != null)
                        callback.onThumbnailLoaded(cachedBitmap, requestTag, source);
                    return;
                }
                final Bitmap thumbBitmap = ThumbnailDecoder.decode(realPath, width, height);
                if (thumbBitmap == null) {
                    if (callback != null)
                        callback.onThumbnailFailed(new Exception("Cannot get thumbnail from source " + source + " realPath " + realPath));
                    return;
                }
                // The bitmap is stored before the callback runs, so later requests can hit the
                // cache.
                cache.put(sourceId, realPath, thumbBitmap, useDisk);
                if (callback != null) {
                    // The bitmap can be recycled between put and this check, and in that case
                    // failure is reported instead of handing out a recycled bitmap.
                    if (!thumbBitmap.isRecycled())
                        callback.onThumbnailLoaded(thumbBitmap, requestTag, source);
                    else
                        callback.onThumbnailFailed(new Exception("Thumbnail is recycled source " + source + " realPath " + realPath));
                }

            } catch (Exception e) {
                // Every exception is caught here and reported to the callback, so nothing
                // propagates to the pool thread.
                e.printStackTrace();
                if (callback != null)
                    callback.onThumbnailFailed(e);
            }
        }
    }

    public static class SingleThreadExecutor extends ThreadPoolExecutor {

        public SingleThreadExecutor() {
            // One worker with a 10-task queue, and under ThreadPoolExecutor's default policy an
            // eleventh waiting task is rejected with RejectedExecutionException.
            super(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10));
        }
    }


    public static class IdleTask implements Runnable {

        public ThumbnailCache cache;

        public IdleTask(ThumbnailCache cache) {
            this.cache = cache;
        }

        // Intentionally does nothing.
        @Override
        public void run() {

        }
    }


}
