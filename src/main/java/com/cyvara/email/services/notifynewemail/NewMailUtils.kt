package com.cyvara.email.services.notifynewemail

import com.cyvara.email.data.entity.Email

object NewMailUtils {

    /**
     * getListNewEmails: New emails > email in db
     *
     * @param emailResponse
     * @param emailInDB
     */
    fun getListNewEmails(
        emailResponse: List<Email>,
        emailInDB: List<Email>
    ): List<Email> {
        val mNewEmailList = ArrayList<Email>()
        if(emailResponse.isEmpty())
            return mNewEmailList
        // Add all emails if db is empty
        if(emailInDB.isEmpty()) {
            mNewEmailList.addAll(emailResponse)
            return mNewEmailList
        }

        return emailResponse
            .filter { unreadMail ->
                    emailInDB.none { it.emailId == unreadMail.emailId }
            }
    }
}
