/*
 * Carries an HTTP status as an IOException; the message defaults to "HTTP <code>".
 */
package com.ixvevio.classic.auth

import java.io.IOException

class SignInHttpException(val code: Int, message: String? = null) :
    IOException(message ?: "HTTP $code")
