package app.model2;

import androidx.media2.player.o0_2;

import java.util.List;

import app.model2.d_2;

/**
 * Callbacks for content changes at an index and for loaded assets.
 */
public interface ShapeListener {
  void onContentsChanged(d_2 type, int index, List<d_2> contents, d_2 parent);

  <T > void onAssetLoaded(T asset, o0_2 images);
}
