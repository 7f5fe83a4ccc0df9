/*
 * Lays out recipient addresses as input chips, followed by one single-line text field, all inside
 * a flow row. Each address is checked with RecipientInput.isValidEmail, and invalid ones get error
 * colours, a warning icon, extra semantics and a tap that sends the address back into the field
 * for editing. Every chip can be removed by its close icon or by an accessibility custom action,
 * and both pass the address text to onRemove. Typing goes out through onInputChange, the keyboard
 * action calls onCommit, and the field's focus is mirrored into the shared focused state.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.filled.Close
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.InputChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R
import com.ixvevio.classic.mail.RecipientInput

/**
 * The field keeps no text of its own: it shows input and reports every edit through onInputChange,
 * so the caller owns the text. It also writes focused for the caller to observe.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
class ChipFieldFlowContent(
    private val emails: List<String>,
    private val accent: Color,
    private val moveFocusAfterCommit: Boolean,
    private val onCommit: () -> Unit,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val fieldTag: String,
    private val input: String,
    private val onInputChange: (String) -> Unit,
    private val onRemove: (String) -> Unit,
    private val focused: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Chips are identified to onRemove by their address text, so two equal addresses both pass
        // the same value.
        emails.forEach { email ->
        val invalid = !RecipientInput.isValidEmail(email)
        // This is resolved for every chip, valid or not, because stringResource is composable and
        // cannot be called inside the semantics block below.
        val invalidDescription = stringResource(R.string.compose_invalid_recipient, email)
        val chipModifier = Modifier.semantics {
            // Only invalid chips get this extra semantics call with the resolved description.
            if (invalid) {
                K0.v_2.e(invalidDescription, this)
            }
            // This lets accessibility services remove a chip without reaching the 16dp close icon.
            // Returning true reports the action as handled.
            customActions = listOf(
                CustomAccessibilityAction("Remove $email") {
                    onRemove(email)
                    true
                },
            )
        }
        val border = if (invalid) {
            BorderStroke(1.dp, MaterialTheme.colorScheme.error)
        } else {
            InputChipDefaults.inputChipBorder(enabled = true, selected = false)
        }
        val colors = if (invalid) {
            InputChipDefaults.inputChipColors(
                containerColor = MaterialTheme.colorScheme.errorContainer,
                labelColor = MaterialTheme.colorScheme.onErrorContainer,
            )
        } else {
            InputChipDefaults.inputChipColors()
        }
        // Tapping an invalid recipient takes it out of the chips and back into the input for editing.
        val onClick = remember(invalid, onRemove, email, onInputChange) {
            {
                // Valid chips ignore taps. For an invalid one, the chip is removed first, and then
                // the address is passed to onInputChange as the field's new text.
                if (invalid) {
                    onRemove(email)
                    onInputChange(email)
                }
            }
        }
        InputChip(
            selected = false,
            onClick = onClick,
            label = { Text(email, maxLines = 1) },
            modifier = chipModifier,
            leadingIcon = if (invalid) {
                { Icon(Icons.Filled.Warning, contentDescription = null) }
            } else {
                null
            },
            trailingIcon = {
                Icon(
                    Icons.Filled.Close,
                    stringResource(R.string.compose_remove_recipient, email),
                    Modifier.size(16.dp).clickable(role = Role.Button) { onRemove(email) },
                )
            },
            colors = colors,
            border = border,
        )
    }
        // The done and next handlers are identical, because which one fires depends on the
        // imeAction chosen from moveFocusAfterCommit. For example, when it is true, the keyboard
        // shows Next, and pressing it commits the text and then moves focus to the next focusable
        // element.
        val onDone: KeyboardActionScope.() -> Unit = remember(onCommit, moveFocusAfterCommit, focusManager) {
        {
            onCommit()
            if (moveFocusAfterCommit) focusManager.moveFocus(FocusDirection.Next)
        }
    }
        val onNext: KeyboardActionScope.() -> Unit = remember(onCommit, moveFocusAfterCommit, focusManager) {
        {
            onCommit()
            if (moveFocusAfterCommit) focusManager.moveFocus(FocusDirection.Next)
        }
    }
        val textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface)
        // The focusRequester lets the caller move focus into this field. onFocusChanged copies
        // each focus change into focused, and the test tag makes the field findable in UI tests.
        val fieldModifier = Modifier.padding(vertical = 8.dp)
        .focusRequester(focusRequester)
        .onFocusChanged { focused.value = it.isFocused }
        .testTag(fieldTag)
        // Remembered on onInputChange, so the field gets a new callback only when the caller's
        // callback itself changes.
        val onValueChange = remember(onInputChange) { { new: String -> onInputChange(new) } }
        // The decoration box draws only the inner field, with no label, placeholder or underline,
        // so the field sits in the row as bare text after the chips.
        BasicTextField(
        value = input,
        onValueChange = onValueChange,
        modifier = fieldModifier,
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = if (moveFocusAfterCommit) ImeAction.Next else ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = onDone, onNext = onNext),
        singleLine = true,
        cursorBrush = SolidColor(accent),
        decorationBox = { innerTextField -> innerTextField() },
    )
    }
}
