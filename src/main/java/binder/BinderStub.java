package binder;

import android.os.Binder;

/**
 * Base of the service-side AIDL stubs.
 */
public abstract class BinderStub extends Binder {
}
