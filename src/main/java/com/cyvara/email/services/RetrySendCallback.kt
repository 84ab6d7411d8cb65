package com.cyvara.email.services

import app.mail.callback.ApiCallback

class RetrySendCallback : ApiCallback<Boolean>() {
    override fun onSuccess(result: Boolean?) {
        // Nothing to do once the pending emails are sent
    }
}
