/*
 * Process-wide cache of up to 20 Lottie compositions by key, which evicts the least recently used
 * entry.
 */
package lottie.model;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public final class LottieCompositionCache {
    public static final LottieCompositionCache instance = new LottieCompositionCache();
    public final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    public final void putComposition(String str, LottieComposition lottieComposition) {
        // Drops null keys, because LruCache rejects them.
        if (str == null) {
            return;
        }
        this.cache.put(str, lottieComposition);
    }
}
