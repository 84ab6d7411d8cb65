/*
 * Declares callbacks for changed key-path contents and for a loaded asset paired with a value
 * callback.
 */
package app.model2;

import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;

public interface ShapeListener {
  void onContentsChanged(KeyPath type, int index, List<KeyPath> contents, KeyPath parent);

  <T > void onAssetLoaded(T asset, LottieValueCallback images);
}
