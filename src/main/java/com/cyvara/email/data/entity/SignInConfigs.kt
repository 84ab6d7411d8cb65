package com.cyvara.email.data.entity

/**
 * Server settings a user entered for a mail domain (manual sign-in), saved per domain and read
 * back on the next sign-in.
 */
class SignInConfigs(
    domain: String?,
    inUrl: String?,
    inPort: String?,
    inSSL: Boolean,
    outUrl: String?,
    outPort: String?,
    outSSL: Boolean
) {
    var mail_domain: String? = domain
    var imap_host: String? = inUrl
    var imap_port: String? = inPort
    var imap_ssl: Boolean = inSSL
    var smtp_host: String? = outUrl
    var smtp_port: String? = outPort
    var smtp_start_tls: Boolean = outSSL
}
