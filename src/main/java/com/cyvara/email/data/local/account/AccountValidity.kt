package com.cyvara.email.data.local.account

import com.cyvara.email.data.entity.Account

/**
 * Kotlin callers' form of AccountManagerKt.isInValidAccount.
 */
fun Account.isInValidAccount(): Boolean = AccountManagerKt.isInValidAccount(this)
