/*
 * One shared instance maps string keys to h_2 values in an s.e_2; puts with a null key are
 * dropped.
 */
package app.model2;

import com.airbnb.lottie.h_2;

public class BitmapCache {
  public final s.e_2<String, h_2> bitmaps = new s.e_2<>(20);
  public void putBitmap(String key, h_2 bitmap) {
    if (key == null) {
      return;
    }
    bitmaps.put(key, bitmap);
  }

  public static final BitmapCache instance = new BitmapCache();
}
