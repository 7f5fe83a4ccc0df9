/*
 * Passes the all-inboxes title and back-icon lambdas to b_2 once, on first access, each with its
 * own integer key; both are Function2.
 */
package com.ixvevio.classic.ui.screens

import b0.b_2

object ComposableSingletonsUnifiedInbox {

    internal val lambda_1: Function2<*, *, *> =
        b_2(
            1957294066,
            UnifiedInboxAllInboxesTitleLambda,
            false,
        )

    internal val lambda_2: Function2<*, *, *> =
        b_2(
            -1015034445,
            UnifiedInboxBackIconLambda,
            false,
        )
}
