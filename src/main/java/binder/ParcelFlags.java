package binder;

/**
 * Flags written with parcelables in AIDL calls.
 */
public final class ParcelFlags {
    public static final int FLAG = 0;
}
