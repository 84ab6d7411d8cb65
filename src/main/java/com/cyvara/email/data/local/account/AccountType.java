/*
 * Defines a marker annotation that carries no elements.
 */
package com.cyvara.email.data.local.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept only in source; the compiler drops it from class files.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AccountType {
}
