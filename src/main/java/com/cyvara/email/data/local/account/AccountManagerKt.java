/*
 * Reports an account as invalid when getAccountEmail returns null or an empty string. A
 * whitespace-only email counts as valid, and a null account throws.
 */
package com.cyvara.email.data.local.account;

import com.cyvara.email.data.entity.Account;

public final class AccountManagerKt {
    public static final boolean isInValidAccount(Account account) {
        return account.getAccountEmail() == null ||
                account.getAccountEmail() == null || account.getAccountEmail().length() == 0;
    }
}
