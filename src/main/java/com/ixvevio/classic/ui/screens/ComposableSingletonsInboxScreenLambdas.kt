package com.ixvevio.classic.ui.screens

// The bodies `ComposableSingletons$InboxScreenKt` wraps as lambda_1..5. The first commit has
// none of them and nothing in the build reads lambda_1..5, so each draws nothing.

/** Body of lambda_1. */
internal object `ComposableSingletons$InboxScreenKt$1` : (T.n_2, Int) -> Unit {
    override fun invoke(composer: T.n_2, changed: Int) = Unit
}

/** Body of lambda_2; [invokeUnit] is the no-op ScreenSingletonThunk kind 0 returns. */
internal object `ComposableSingletons$InboxScreenKt$2` : (Any?, T.n_2, Int) -> Unit {
    override fun invoke(scope: Any?, composer: T.n_2, changed: Int) = Unit

    /** Does nothing. */
    @JvmStatic
    fun invokeUnit() = Unit
}

/** Body of lambda_3. */
internal object `ComposableSingletons$InboxScreenKt$3` : (Any?, T.n_2, Int) -> Unit {
    override fun invoke(scope: Any?, composer: T.n_2, changed: Int) = Unit
}

/** Body of lambda_4. */
internal object `ComposableSingletons$InboxScreenKt$4` : (Any?, T.n_2, Int) -> Unit {
    override fun invoke(scope: Any?, composer: T.n_2, changed: Int) = Unit
}

/** Body of lambda_5. */
internal object `ComposableSingletons$InboxScreenKt$5` : (T.n_2, Int) -> Unit {
    override fun invoke(composer: T.n_2, changed: Int) = Unit
}
