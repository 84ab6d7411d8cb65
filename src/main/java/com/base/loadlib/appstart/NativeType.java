/*
 * Three native ad kinds: two cache variants and one normal.
 */
package com.base.loadlib.appstart;

public enum NativeType {
    NATIVE_CACHE_1, NATIVE_CACHE_2, NATIVE_NORMAL
}
