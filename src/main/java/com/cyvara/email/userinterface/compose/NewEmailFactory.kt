/*
 * Supplies a fresh Email whose id is the current time in milliseconds.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.Email

object NewEmailFactory : () -> Email {
    override fun invoke(): Email {
        // Two calls within the same millisecond produce equal ids.
        val emailId = System.currentTimeMillis().toString()
        return Email(emailId)
    }
}
