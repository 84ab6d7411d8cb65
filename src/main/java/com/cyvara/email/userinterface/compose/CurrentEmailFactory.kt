/*
 * Supplies a new Email built from the current time in milliseconds, as text.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.Email

object CurrentEmailFactory : () -> Email? {
    override fun invoke(): Email = Email(System.currentTimeMillis().toString())
}
