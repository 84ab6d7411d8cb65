package com.cyvara.email.services.notifynewemail

import com.cyvara.email.data.entity.Email

/**
 *
 * UninformedEmailFilter
 *
 * @property informedEmailIds
 */
class UninformedEmailFilter(private val informedEmailIds: List<String>) :
    (Email) -> Boolean {
    override fun invoke(email: Email): Boolean =
        !informedEmailIds.any { id -> email.emailId == id }
}
