/*
 * Resolves a font by cache key. A hit in the 16-entry LRU cache is returned directly; otherwise
 * FontProvider is queried and its status and per-file result codes are reduced to one code. Only
 * when that code is 0 are the files built into a Typeface, cached under the key and returned;
 * every other outcome returns a FontResult carrying the code. The static executor runs work on at
 * most one thread from NamedThreadFactory.
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.google.android.gms.internal.ads.cu;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import graphics.TypefaceBuilder;

import core.FontRequest;

import collection.ArrayMap;
import collection.LruCache;

public abstract class FontLoader {

    public static final LruCache fontCache = new LruCache(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final ArrayMap pendingRequests;

    static {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        // With no core threads, a maximum of one and an unbounded queue, tasks run one at a time
        // on a single thread that ends after 10000 ms idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), namedThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        pendingRequests = new ArrayMap();
    }

    public static FontResult loadFont(String str, Context context, FontRequest fontRequest, int i) {
        LruCache lruCache = fontCache;
        Typeface typeface = (Typeface) lruCache.get(str);
        if (typeface != null)
            return new FontResult(typeface);

        cu queryResult;
        try {
            queryResult = FontProvider.query(context, fontRequest);
        } catch (PackageManager.NameNotFoundException e) {
            // A package the provider cannot find gives -1.
            return new FontResult(-1);
        }
        // Status n of 1 becomes -2, and any other nonzero status becomes -3. With status 0, a null
        // or empty file array gives 1; otherwise the files are scanned.
        int rc = queryResult.n;
        if (rc == 0) {
            FontFile[] fontFileArr = (FontFile[]) queryResult.o;
            if (fontFileArr == null || fontFileArr.length == 0) {
                rc = 1;
            } else {
                int length = fontFileArr.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        rc = 0;
                        break;
                    }
                    // Stops at the first nonzero file code: a negative one becomes -3 and a
                    // positive one is kept. For example, codes [0, 2, -1] give 2 and [0, -5] give
                    // -3.
                    rc = fontFileArr[i2].resultCode;
                    if (rc != 0) {
                        if (rc < 0) {
                            rc = -3;
                            break;
                        }
                        break;
                    }
                    i2++;
                }
            }
        } else if (rc == 1) {
            rc = -2;
        } else {
            rc = -3;
        }

        if (rc != 0)
            return new FontResult(rc);

        FontFile[] fontFileArr = (FontFile[]) queryResult.o;
        // The style argument i is passed through unchanged, and a null build result becomes -3
        // without touching the cache.
        Typeface build = TypefaceBuilder.instance.build(context, fontFileArr, i);
        if (build != null) {
            lruCache.put(str, build);
            return new FontResult(build);
        }
        return new FontResult(-3);
    }
}
