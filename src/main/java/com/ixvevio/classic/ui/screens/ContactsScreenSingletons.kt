/*
 * Builds the contacts screen's fixed UI pieces (labels, icons, menu entries and button text) once,
 * as top-level values, so every composition reuses the same lambda objects instead of allocating
 * new ones. Most are wrapped by composableLambdaInstance with a fixed key and tracking off.
 * Two-argument values take the Composer and the changed bit mask. Three-argument values also take
 * a receiver scope as their first argument, which the scoped helper forwards. A few are plain
 * composable lambdas with a fixed text or icon and no wrapper.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Each key identifies the lambda's group in the composition.
internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(2031779211, false, ContactsScreenSearchPlaceholderLambda)

internal val lambda_2: Function2<Composer, Int, Any?> = composableLambdaInstance(-1770032682, false, @Composable { ContactsScreenBackIconLambda() })

internal val lambda_3: Function2<Composer, Int, Any?> = composableLambdaInstance(317202538, false, @Composable { ContactsScreenSearchIconLambda() })

internal val lambda_4: Function2<Composer, Int, Any?> = composableLambdaInstance(1056652005, false, @Composable { ContactsScreenRefreshIconLambda() })

internal val lambda_5: Function2<Composer, Int, Any?> = composableLambdaInstance(1541691103, false, @Composable { ContactsScreenMoreIconLambda() })

/**
 * The next three entries read as overflow-menu items, but they are only text-producing composables
 * with no click handling; the callers supply the actions.
 */
internal val lambda_6: Function2<Composer, Int, Any?> = composableLambdaInstance(13464039, false, @Composable { ContactsScreenImportVcfLambda() })

internal val lambda_7: Function2<Composer, Int, Any?> = composableLambdaInstance(376267294, false, @Composable { ContactsScreenExportMyContactsLambda() })

internal val lambda_8: Function2<Composer, Int, Any?> = composableLambdaInstance(147477343, false, @Composable { ContactsScreenExportEverythingLambda() })

internal val lambda_9: Function2<Composer, Int, Any?> = composableLambdaInstance(-842957554, false, @Composable { ContactsScreenNewContactIconLambda() })

/**
 * The scope arrives untyped as Any?; scoped casts the content and forwards it, and with(...) { s()
 * } runs the referenced value with that scope as its receiver.
 */
internal val lambda_10: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-311799022, false, scoped { s: LazyItemScope -> with(ContactsScreenListSpacerLambda) { s() } })

internal val lambda_11: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-776804535, false, scoped { s: RowScope -> with(ContactsScreenDeleteLabelLambda) { s() } })

/**
 * This is a plain receiver lambda with no composableLambdaInstance wrapper, so it carries no fixed
 * group key and callers run it directly as RowScope content.
 */
internal val lambda_12: @Composable RowScope.() -> Unit = { Text("Cancel") }

/**
 * The message is a fixed literal, so changing the wording means editing this line; no resource
 * lookup or localization happens here.
 */
internal val lambda_13: @Composable () -> Unit = { Text("This removes the contact from your account on every device. It can't be undone.") }

internal val lambda_14: @Composable () -> Unit = { Text("") }

/**
 * The second Icon argument is the content description that accessibility services read, so this
 * text is spoken rather than shown.
 */
internal val lambda_15: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }

internal val lambda_16: @Composable () -> Unit = { Icon(Icons.Filled.Edit, "Edit contact") }

internal val lambda_17: @Composable () -> Unit = { Icon(Icons.Filled.Delete, "Delete contact") }

/**
 * The referenced value is passed as is rather than through scoped, so it must already run in the
 * three-argument shape this instance expects.
 */
internal val lambda_18: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(832213035, false, ContactsScreenAddToMyContactsLambda)

internal val lambda_19: Function2<Composer, Int, Any?> = composableLambdaInstance(1673567988, false, ContactsScreenCancelIconLambda)

internal val lambda_20: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1993165667, false, scoped { s: RowScope -> with(ContactsScreenSaveLabelLambda) { s() } })

internal val lambda_21: Function2<Composer, Int, Any?> = composableLambdaInstance(-1354553290, false, @Composable { ContactsScreenFirstNameLabelLambda() })

internal val lambda_22: Function2<Composer, Int, Any?> = composableLambdaInstance(1123312941, false, @Composable { ContactsScreenLastNameLabelLambda() })

internal val lambda_23: Function2<Composer, Int, Any?> = composableLambdaInstance(-1356166866, false, @Composable { ContactsScreenCompanyLabelLambda() })

internal val lambda_24: Function2<Composer, Int, Any?> = composableLambdaInstance(459320623, false, @Composable { ContactsScreenJobTitleLabelLambda() })

internal val lambda_25: Function2<Composer, Int, Any?> = composableLambdaInstance(-139023951, false, @Composable { ContactsScreenEmailLabelLambda() })

/**
 * This remove icon sits between the email label and the add-email text, and the phone group at
 * lambda_28 to lambda_30 repeats the same label, remove and add layout.
 */
internal val lambda_26: Function2<Composer, Int, Any?> = composableLambdaInstance(-1348026636, false, @Composable { ContactsScreenRemoveEmailIconLambda() })

internal val lambda_27: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-180265319, false, scoped { s: RowScope -> with(ContactsScreenAddEmailLabelLambda) { s() } })

internal val lambda_28: Function2<Composer, Int, Any?> = composableLambdaInstance(1015903208, false, @Composable { ContactsScreenPhoneLabelLambda() })

internal val lambda_29: Function2<Composer, Int, Any?> = composableLambdaInstance(-1194507157, false, @Composable { ContactsScreenRemovePhoneIconLambda() })

internal val lambda_30: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(37654224, false, scoped { s: RowScope -> with(ContactsScreenAddPhoneLabelLambda) { s() } })

/**
 * This is the last form label. Any new field label needs its own fresh key, because each key must
 * stay unique within the composition.
 */
internal val lambda_31: Function2<Composer, Int, Any?> = composableLambdaInstance(-2020159184, false, @Composable { ContactsScreenNotesLabelLambda() })

/**
 * A composable lambda taking a scope, as the plain three-argument function that a composable lambda
 * instance runs: one instance can't run another as its block there, since Kotlin's function cast
 * counts an instance as a two-argument function.
 */
private fun <S> scoped(content: @Composable (S) -> Unit): Function3<Any?, Composer, Int, Any?> =
    { s, c, changed -> (content as ComposableLambda).invoke(s, c, changed) }
