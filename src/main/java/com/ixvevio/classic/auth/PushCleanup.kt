/*
 * Resets one account's push settings by calling resetAll on its PushSettings instance.
 */
package com.ixvevio.classic.auth

import android.content.Context
import com.ixvevio.classic.push.PushSettings

object PushCleanup {

        fun forAccount(context: Context, email: String) {
        PushSettings(context, email).resetAll()
    }
}
