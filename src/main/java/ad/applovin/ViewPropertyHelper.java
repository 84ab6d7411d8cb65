/*
 * Each static method reads ViewAnimatorProxy.needsProxy at call time. It then routes a View
 * property read or write either through ViewAnimatorProxy.wrap or through the nested
 * ViewCompatBase, which calls the platform View methods. Because the flag is read on every call,
 * the choice of path follows its current value.
 */
package ad.applovin;

import android.view.View;

// Applies view properties through an animation proxy when one is needed, otherwise directly on the view.
public final class ViewPropertyHelper {
    /**
     * Direct pass-throughs to View's own alpha, translationX and x accessors, used on the path
     * without a proxy.
     */
    public static final class ViewCompatBase {
        public static void setAlpha(View view, float value) {
            view.setAlpha(value);
        }

        public static void setTranslationX(View view, float value) {
            view.setTranslationX(value);
        }

        public static float getTranslationX(View view) {
            return view.getTranslationX();
        }

        public static float getX(View view) {
            return view.getX();
        }
    }

    public static void setAlpha(View v, float alpha) {
        if (ViewAnimatorProxy.needsProxy) {
            ViewAnimatorProxy.wrap(v).setAlpha(alpha);
        } else {
            ViewCompatBase.setAlpha(v, alpha);
        }
    }

    public static void setTranslationX(View v, float value) {
        if (ViewAnimatorProxy.needsProxy) {
            ViewAnimatorProxy.wrap(v).setTranslationX(value);
        } else {
            ViewCompatBase.setTranslationX(v, value);
        }
    }

    public static float getTranslationX(View v) {
        // Reads from the same path that setTranslationX writes through, so a value set through the
        // proxy is read back from the proxy.
        return ViewAnimatorProxy.needsProxy ? ViewAnimatorProxy.wrap(v).getTranslationX() : ViewCompatBase.getTranslationX(v);
    }

    public static float getX(View v) {
        // getX reads the view's position including its translation, through the proxy or directly,
        // as the flag decides.
        return ViewAnimatorProxy.needsProxy ? ViewAnimatorProxy.wrap(v).getX() : ViewCompatBase.getX(v);
    }
}
