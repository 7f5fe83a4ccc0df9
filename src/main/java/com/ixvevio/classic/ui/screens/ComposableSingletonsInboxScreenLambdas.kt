package com.ixvevio.classic.ui.screens
import androidx.compose.runtime.Composer


// The bodies `ComposableSingletons$InboxScreenKt` wraps as lambda_1..5. The first commit has
// none of them and nothing in the build reads lambda_1..5, so each draws nothing.

/** Body of lambda_1. */
internal object `ComposableSingletons$InboxScreenKt$1` : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = Unit
}

/** Body of lambda_2; [invokeUnit] is the no-op ScreenSingletonThunk kind 0 returns. */
internal object `ComposableSingletons$InboxScreenKt$2` : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = Unit

    /** Does nothing. */
    @JvmStatic
    fun invokeUnit() = Unit
}

/** Body of lambda_3. */
internal object `ComposableSingletons$InboxScreenKt$3` : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = Unit
}

/** Body of lambda_4. */
internal object `ComposableSingletons$InboxScreenKt$4` : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = Unit
}

/** Body of lambda_5. */
internal object `ComposableSingletons$InboxScreenKt$5` : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = Unit
}
