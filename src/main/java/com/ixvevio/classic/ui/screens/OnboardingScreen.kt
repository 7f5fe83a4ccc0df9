/*
 * Shows a swipeable introduction of three pages, each with an icon, a heading and a short text,
 * over a row of position dots and a button. A single pager state drives everything: the visible
 * page, which dot is highlighted, the dots' spoken label and whether the button reads Next or Get
 * started. The caller's onDone runs from the Skip button or from the button on the last page. On
 * earlier pages the button instead animates the pager one page forward in a coroutine.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Swipe
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * List order is page order, and its size sets the pager's page count, the number of dots and which
 * index counts as last, so adding an entry updates all three.
 */
private val pages =
    listOf(
        OnboardPage(
            Icons.Filled.Bolt,
            "Instant, everywhere",
            "Your mail is kept on your phone. Folders switch and messages open " +
                "without waiting, even on a weak connection."
        ),
        OnboardPage(
            Icons.Filled.Swipe,
            "Swipe, select, undo",
            "Swipe to archive or delete. Long-press to select many. Every action, " +
                "even Send, has an Undo."
        ),
        OnboardPage(
            Icons.Filled.AlternateEmail,
            "All your addresses",
            "Write from any alias, switch accounts from the picture at the top, " +
                "and find anything with search that works offline."
        )
    )

@Composable
fun OnboardingScreen(onDone: () -> Unit) {
    // The page count is passed as a lambda reading pages.size, which gives 3 pages, indices 0 to
    // 2.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // This scope is needed because animateScrollToPage suspends and cannot be called straight from
    // the button's onClick.
    val scope = rememberCoroutineScope()
    val colors = MaterialTheme.colorScheme
    Surface(Modifier.fillMaxSize().testTag("onboarding"), color = colors.background) {
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.End) {
                // Skip leaves at once from any page, calling the same onDone as finishing the last
                // page, so the caller cannot tell which path was taken.
                TextButton(onClick = onDone) {
                    Text("Skip")
                }
            }
            // The weight gives the pager all height left after the Skip row and the bottom row, so
            // those two stay pinned top and bottom.
            HorizontalPager(pagerState, Modifier.weight(1f)) { idx ->
                val page = pages[idx]
                Column(
                    Modifier.fillMaxSize().padding(horizontal = 32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier.size(120.dp)
                            .clip(CircleShape)
                            .background(colors.primaryContainer),
                        Alignment.Center
                    ) {
                        // The icon gets no content description because the heading and body beside
                        // it carry the page's meaning.
                        Icon(page.icon, null, Modifier.size(60.dp), tint = colors.primary)
                    }
                    Spacer(Modifier.height(32.dp))
                    Text(
                        page.title,
                        Modifier.semantics { heading() },
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        page.body,
                        color = colors.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }

            Row(
                Modifier.fillMaxWidth().padding(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The dots are announced as a whole through this label.
                val label = "Page ${pagerState.currentPage + 1} of ${pages.size}"
                // currentPage is zero-based, so one is added for the label: on the middle page it
                // reads "Page 2 of 3".
                Row(
                    Modifier.weight(1f).semantics { contentDescription = label },
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Draws one dot per page and colours only the dot whose index equals
                    // currentPage; at index 1, only the middle of three dots uses the primary
                    // colour.
                    repeat(pages.size) { i ->
                        val dotColor =
                            if (i == pagerState.currentPage) colors.primary else colors.outline

                        Box(
                            Modifier.size(8.dp)
                                .clip(CircleShape)
                                .background(dotColor)
                        )
                    }
                }
                // The value is read during composition, so each click handler sees the page as of
                // the latest recomposition; with three pages it is true only at index 2.
                val isLast = pagerState.currentPage == pages.size - 1
                Button(
                    onClick = {
                        if (isLast) {
                            onDone()
                        } else {
                            // This branch runs only when the current page is not the last, so
                            // currentPage + 1 stays within the page range.
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    Modifier.testTag("onboarding_next")
                ) {
                    // The label follows the same isLast test as the click handler, so Get started
                    // always shows on the page where clicking calls onDone.
                    Text(if (isLast) "Get started" else "Next")
                }
            }
        }
    }
}
