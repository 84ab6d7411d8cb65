/*
 * Mixes several unrelated helpers in one type, and kind chooses the branch in g, zza and j. The
 * view helpers keep a view's own alpha in a tag, so transition alpha can be scaled on top of it
 * and read back. They also reach the hidden mViewFlags field and setFrame method through
 * reflection, caching each lookup in static fields shared by all instances. The matrix helpers
 * walk the parent chain recursively to map coordinates between a view and the root. The loader
 * methods install dex files and native library folders into a class loader's path list. They do it
 * by handing work to DexSupport or to new instances with other kinds. encodeGifData writes a GIF's
 * raw bytes to a file.
 */
package app.splitinstall;

import android.app.Activity;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.media2.player.o0_2;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.r_2;
import com.cyvara.email.R;
import com.google.android.play.core.assetpacks.z1_2;
import com.google.android.play.core.internal.a0_2;
import com.google.android.play.core.internal.n_2;
import com.google.android.play.core.internal.o_2;
import com.google.android.play.core.internal.zzbt;

import buffer.ByteBufferEncoder;
import dex.DexSupport;
import encoder.Encoder;
import encoder.Options;
import gif.GifDrawable;
import installer.DexInstaller;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReflectionHelper implements Encoder, DexInstaller, com.google.android.play.core.internal.x_2, com.google.android.play.core.internal.m_2, com.google.android.play.core.internal.j_2, n_2 {

    public static ReflectionHelper instance;

    /**
     * Cases 6, 9 and 10 get their own branches. Any other value falls through to the default path
     * of each switch.
     */
    public final int kind;

    public ReflectionHelper(final int kind) {
        this.kind = kind;
    }

    /**
     * Only the first value is stored, so repeated calls during a transition never overwrite it
     * with an already faded alpha. resetTransitionAlpha clears it again.
     */
    public void saveTransitionAlpha(View view) {
        if (view.getTag(R.id.save_non_transition_alpha) == null) {
            view.setTag(R.id.save_non_transition_alpha, view.getAlpha());
        }
    }

    public static Field viewFlagsField;

    /**
     * Set even when the lookup fails, so a missing field is searched for once and not on every
     * call.
     */
    public static boolean viewFlagsFieldFetched;

    public void setViewFlags(View view, int visibility) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFieldFetched = true;
        }
        if (viewFlagsField != null) {
            try {
                // Example: flags 0x1D with View.GONE (8) give 0x1D & ~0xC = 0x11, then 0x11 | 8 =
                // 0x19.
                int viewFlags = viewFlagsField.getInt(view);
                // Replace the visibility bits (0xC) with the given value
                viewFlagsField.setInt(view, viewFlags & ~0xc | visibility);
            } catch (IllegalAccessException e) {
                // Do nothing; the visibility change will not be applied.
            }
        }
    }

    public static boolean setFrameMethodFetched;

    public static Method setFrameMethod;

    /**
     * If setFrame could not be found or accessed, the call does nothing.
     */
    public void setFrame(View view, int left, int top, int right, int bottom) {
        ensureSetFrameMethod();
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e) {
                // The exception thrown inside setFrame is unwrapped and rethrown unchecked, so it
                // surfaces to the caller as its real cause.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public void ensureSetFrameMethod() {
        if (!setFrameMethodFetched) {
            try {
                setFrameMethod = View.class.getDeclaredMethod("setFrame", int.class, int.class, int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            // Marked as fetched even on failure, so a missing method is not looked up again.
            setFrameMethodFetched = true;
        }
    }

    public void resetTransitionAlpha(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            // Clearing the tag only while the view is visible keeps the saved alpha of a view that
            // is still hidden mid-transition.
            view.setTag(R.id.save_non_transition_alpha, null /* value */);
        }
    }

    public void setTransitionAlpha(View view, float alpha) {
        Float savedAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);
        if (savedAlpha != null) {
            // Example: saved alpha 0.8 and transition alpha 0.5 give a view alpha of 0.4.
            view.setAlpha(alpha * savedAlpha.floatValue());
        } else {
            view.setAlpha(alpha);
        }
    }

    public float getTransitionAlpha(View view) {
        Float savedAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);
        if (savedAlpha != null) {
            // Undoes setTransitionAlpha: 0.4 / 0.8 gives back 0.5.
            return view.getAlpha() / savedAlpha.floatValue();
        } else {
            return view.getAlpha();
        }
    }

    /**
     * Recurses to the root first, then pre-multiplies each level's steps. The result maps a point
     * in the view's own coordinates to root coordinates. Example: a view at left 10, top 20, in a
     * parent at the root origin scrolled down by 5, maps its (0,0) to (10,15).
     */
    public void computeMatrixToRoot(View view, Matrix matrix) {
        ViewParent ancestor = view.getParent();
        if (ancestor instanceof View) {
            View vp = (View) ancestor;
            computeMatrixToRoot(vp, matrix);
            matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());

        Matrix m = view.getMatrix();
        if (!m.isIdentity()) {
            matrix.preConcat(m);
        }
    }

    /**
     * Builds the inverse of computeMatrixToRoot by post-multiplying the negated steps from the
     * root downward. The result maps root coordinates into the view's own coordinates.
     */
    public void computeMatrixFromRoot(View view, Matrix matrix) {
        ViewParent ancestor = view.getParent();
        if (ancestor instanceof View) {
            View vp = (View) ancestor;
            computeMatrixFromRoot(vp, matrix);
            matrix.postTranslate(vp.getScrollX(), vp.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());

        Matrix m = view.getMatrix();
        if (!m.isIdentity()) {
            Matrix inverted = new Matrix();
            // A view matrix that cannot be inverted, such as a scale of 0, is skipped, and only
            // the translations for that level apply.
            if (m.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }

    /**
     * Delegates to DexSupport.installDexZipWithFactories with "zip" and y.e_2 objects built with
     * 10 and 9.
     */
    public static boolean installDexZip(ClassLoader classLoader, File zip,
                                              File dexOptDir, boolean reportFailure, String suffix) {

        return DexSupport.installDexZipWithFactories(classLoader, zip, dexOptDir, reportFailure,
                new y.e_2(10),
                "zip",
                new y.e_2(9));
    }

    /**
     * kind 9 passes a new ReflectionHelper(8) as the first factory, and kind 10 goes through
     * installDexZip. Every other kind uses DexSupport.installDex.
     */
    @Override
    public boolean g(ClassLoader classLoader, File dexFile, File dexOptDir, boolean reportFailure) {

        switch (kind) {
            case 9: {
                return DexSupport.installDexZipWithFactories(classLoader, dexFile, dexOptDir, reportFailure,
                        new ReflectionHelper(8),
                        "zip",
                        new y.e_2(9));
            }
            case 10: {
                return installDexZip(classLoader, dexFile, dexOptDir, reportFailure, "zip");
            }
        }

        return DexSupport.installDex(classLoader, dexFile, dexOptDir, reportFailure);
    }

    @Override
    public boolean encodeGifData(Object data, File file, Options options) {
        // data must be an r_2 whose get() yields a GifDrawable; anything else fails with a
        // ClassCastException.
        GifDrawable drawable = (GifDrawable) ((r_2) data).get();
        boolean success;
        try {
            // The encoded bytes are the decoder's original GIF data, written unchanged, read
            // through a read-only view of its buffer.
            ByteBufferEncoder.writeToFile(drawable.state.frameLoader.gifDecoder.getData().asReadOnlyBuffer(), file);
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            // An IOException is reported as a false return, not thrown; the warning is logged only
            // when the tag allows WARN.
            success = false;
        }
        return success;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // Glide's SOURCE strategy caches the original data rather than a transformed result, which
        // matches writing the raw GIF bytes.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public Object[] a(Object pathList, ArrayList<File> files, File file, ArrayList<IOException> suppressedExceptions) {
        // Passes pathList, the name "makeDexElements" and the three typed arguments to a0_2.p, and
        // returns the array it gives back.
        return a0_2.p(pathList, "makeDexElements", Object[].class, ArrayList.class, files, File.class, file, ArrayList.class, suppressedExceptions);
    }

    @Override
    public Object zza() {
        // Only kind 6 returns an object here; every other kind builds a new executor on each call.
        switch (kind) {
            case 6: {
                return new com.google.android.play.core.assetpacks.a0_2();
            }
        }

        // Each call creates a new single-thread executor using z1_2.a as its thread factory, so
        // callers own and must shut down what they receive.
        ExecutorService diskIoExecutor = Executors.newSingleThreadExecutor(z1_2.a);
        return Objects.requireNonNull(diskIoExecutor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void j(ClassLoader classLoader, Set files) {

        // kind 9 hands the whole set to DexSupport, and kind 10 uses a DexSupport(10) to build
        // path elements. Every other kind uses a ReflectionHelper(11), whose k calls
        // "makePathElements".
        switch (kind) {
            case 9: {
                DexSupport.installNativeLibraries(classLoader, files);
                return;
            }
            case 10: {
                installNativeLibraryPath(classLoader, files, new DexSupport(10));
                return;
            }
        }
        installNativeLibraryPath(classLoader, files, new ReflectionHelper(11));
    }

    /**
     * Adds the folders holding the given native library files to the class loader's path list in
     * two steps. It first adds them to nativeLibraryDirectories, then builds elements for the new
     * folders through searchPathsInstaller.k and passes them on to nativeLibraryPathElements. A
     * failure while building the elements throws zzbt after the folder list has already been
     * updated.
     */
    public static void installNativeLibraryPath(ClassLoader classLoader, Set<File> files, n_2 searchPathsInstaller) {
        if (files.isEmpty()) {
            // Nothing to load.
            return;
        }
        // A set, so several libraries in one folder add that folder once.
        Set<File> nativeLibParentDirs = new HashSet<>();
        for (File lib : files) {
            File p = lib.getParentFile();
            nativeLibParentDirs.add(p);
        }
        Object pathList = DexSupport.getPathList(classLoader);
        String fieldName = "nativeLibraryDirectories";
        o0_2 nativeLibraryDirs = a0_2.h(pathList, fieldName, List.class);
        synchronized (ReflectionHelper.class) {
            // The current list is copied, and folders already present are removed from the new set
            // before appending. Example: libraries /a/x.so, /a/y.so and /b/z.so with current [/b]
            // leave the set as {/a}, and the list written back is [/b, /a].
            List currentNativeLibraryDirs = new ArrayList((Collection) nativeLibraryDirs.q());
            nativeLibParentDirs.removeAll(currentNativeLibraryDirs);
            currentNativeLibraryDirs.addAll(nativeLibParentDirs);
            nativeLibraryDirs.r(currentNativeLibraryDirs);
        }
        // The set now holds only the folders added by this call, so elements are built for those
        // alone.
        int l = nativeLibParentDirs.size();
        ArrayList<File> files2 = new ArrayList<File>(l);
        files2.addAll(nativeLibParentDirs);
        ArrayList<IOException> suppressedExceptions = new ArrayList<>();
        Object[] newNativeLibraryPathElements = searchPathsInstaller.k(pathList,
                files2, null, suppressedExceptions);

        // If any IOException was collected, the call ends with zzbt and the element list is not
        // updated.
        if (!suppressedExceptions.isEmpty()) {
            zzbt zzbtVar = new zzbt("Error in makePathElements");
            int n = suppressedExceptions.size();
            for (int i = 0; i < n; ++i) {
                IOException iOException = suppressedExceptions.get(i);
            }
            throw zzbtVar;
        }
        synchronized (ReflectionHelper.class) {
            // Done under the same class lock as the folder update, so concurrent installs do not
            // interleave their writes.
            o_2 currentNativeLibraryPathElements = new o_2(pathList, a0_2.w(pathList, "nativeLibraryPathElements"), Object.class);
            currentNativeLibraryPathElements.t(Arrays.asList(newNativeLibraryPathElements));
        }
    }

    @Override
    public Object[] k(Object pathList, List<File> searchPath, File file, List<IOException> suppressedExceptions) {
        // Only pathList, the name "makePathElements" and searchPath are passed to a0_2.n; the file
        // and exception list arguments are not forwarded.
        return a0_2.n(pathList, "makePathElements", Object[].class, List.class, searchPath);
    }
}
