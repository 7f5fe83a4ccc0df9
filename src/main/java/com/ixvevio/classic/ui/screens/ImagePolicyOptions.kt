/*
 * Lists one full-width text button per image policy. A click saves the chosen policy to the reader
 * preferences, copies it into the shared policy state and clears the editing flag. Each button
 * gets a remembered click handler that calls selectImagePolicy, and its label comes from
 * ImagePolicyButtonContent.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixvevio.classic.ui.images.ImagePolicy
import com.ixvevio.classic.ui.images.ReaderPrefs

internal object ImagePolicyOptions {
    val get: @Composable (
        readerPrefs: ReaderPrefs,
        imagePolicyState: MutableState<ImagePolicy>,
        editingImagesState: MutableState<Boolean>
    ) -> Unit = { readerPrefs, imagePolicyState, editingImagesState ->
        Column(
        ) {
            // Buttons appear in the enum's declaration order, and each gets a test tag built from
            // its policy key.
            ImagePolicy.entries.forEach { policy: ImagePolicy ->
                val onClick = remember(readerPrefs, policy) {
                    // The handler is rebuilt only when the prefs object or the policy changes, so
                    // recompositions otherwise reuse the same lambda.
                    val result : () -> Unit = fun () {
                        selectImagePolicy(readerPrefs, policy, imagePolicyState, editingImagesState)
                    }
                    result
                }
                TextButton(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().testTag("images_policy_" + policy.key),
                content = { ImagePolicyButtonContent.get(this, policy) },
                )
            }
        }
    }
    fun selectImagePolicy(
        prefs: com.ixvevio.classic.ui.images.ReaderPrefs,
        policy: com.ixvevio.classic.ui.images.ImagePolicy,
        imagePolicyState: MutableState<com.ixvevio.classic.ui.images.ImagePolicy>,
        editingImagesState: MutableState<Boolean>
    ) {
        prefs.setImagePolicy(policy)
        imagePolicyState.value = policy
        // Clearing the flag comes last, so editing ends only after both the stored policy and the
        // displayed policy are updated.
        editingImagesState.value = false
    }
}
