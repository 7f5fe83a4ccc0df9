/*
 * Passes each of three snooze lambdas to b_2 once, with its own integer key, when this object is
 * first accessed; lambda_2 is declared Function3 and the other two Function2.
 */
package com.ixvevio.classic.ui.screens

import b0.b_2

object ComposableSingletonsSnoozeUi {

    internal val lambda_1: Function2<*, *, *> =
        b_2(
            1982525831,
            SnoozeUiEmptyContentLambda,
            false,
        )

    internal val lambda_2: Function3<*, *, *, *> =
        b_2(
            1056766056,
            SnoozeUiCancelLabelLambda,
            false,
        )

    internal val lambda_3: Function2<*, *, *> =
        b_2(
            2014791683,
            SnoozeUiSnoozeUntilTitleLambda,
            false,
        )
}
