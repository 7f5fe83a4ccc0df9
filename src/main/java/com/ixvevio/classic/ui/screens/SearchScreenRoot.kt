// File named SearchScreenRoot.kt: as SearchScreen.kt the Compose compiler would generate a class
// ComposableSingletons$SearchScreenKt, the name the search singletons already have.
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.search.SearchClause
import com.ixvevio.classic.search.SearchHit
import com.ixvevio.classic.search.SearchQueryParser
import com.ixvevio.classic.ui.contacts.ContactItem
import com.ixvevio.classic.ui.formatListDate

/** Operator prefixes offered as chips before the user has typed anything. */
private val SUGGESTIONS = listOf(
    "from:", "to:", "subject:", "has:attachment",
    "is:unread", "is:read", "is:starred", "before:", "after:", "in:"
)

/**
 * Search overlay: a query field in the top bar, operator/people/recent suggestions while the
 * query is blank, and the local and server hits once it isn't.
 */
@Composable
fun SearchScreen(
    query: String,
    allFolders: Boolean = false,
    folderLabel: String = "mail",
    localHits: List<SearchHit>,
    serverHits: List<SearchHit>,
    searching: Boolean,
    recentSearches: List<String>,
    contacts: List<ContactItem> = emptyList(),
    onQueryChange: (String) -> Unit,
    onAllFoldersChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    onOpenHit: (SearchHit) -> Unit
) {
    val colors = MaterialTheme.colorScheme
    val focusRequester = remember { FocusRequester() }

    // Runs once, when the screen first enters composition, and never again on later query changes.
    // requestFocus throws IllegalStateException if the requester is not yet attached to a
    // focusable node; catching it lets the screen open without a focused field instead of
    // crashing.
    LaunchedEffect(Unit) {
        try {
            focusRequester.requestFocus()
        } catch (_: IllegalStateException) {
            // ignore: no focus target
        }
    }

    // Back = exit search (app-level back handler, not a focused widget).
    BackHandler(onBack = onBack)

    // TopAppBar is an experimental Material 3 API, so the opt-in sits on the Scaffold call that
    // contains it.
    @OptIn(ExperimentalMaterial3Api::class)
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    TextField(
                        value = query,
                        onValueChange = onQueryChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        placeholder = {
                            Text(if (allFolders) "Search all folders" else "Search in $folderLabel")
                        },
                        singleLine = true,
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = colors.surface,
                            unfocusedContainerColor = colors.surface
                        )
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back arrow and the system back gesture registered by BackHandler
                        // both call the same onBack, so leaving search behaves the same either
                        // way.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    Icon(
                        Icons.Filled.Search,
                        contentDescription = null,
                        modifier = Modifier.padding(end = 12.dp)
                    )
                }
            )
        }
    ) { inner ->
        val terms = remember(query) { highlightTerms(query) }
        // The terms used above are recomputed only when query changes, so the parser runs once per
        // edit and not on every recomposition caused by new hits or by the searching flag.
        Column(
            Modifier
                .padding(inner)
                .fillMaxSize()
        ) {
            // Tapping toggles the scope between this folder and all folders. The label names the current state when all folders are searched, and the
            // action otherwise.
            Text(
                if (allFolders) "Searching all folders" else "Search all folders",
                modifier = Modifier
                    .clickable { onAllFoldersChange(!allFolders) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = colors.primary,
                style = MaterialTheme.typography.labelLarge
            )
            // Branch order matters. A blank query shows suggestions even if stale hits or a
            // running search remain. The empty state needs both lists empty and searching false.
            // So a query with no hits yet but a search still in progress falls to the list branch,
            // which then shows only the progress bar.
            when {
                query.isBlank() -> SearchSuggestions(recentSearches, contacts, onQueryChange)
                // For example, query "invoice" with no local hits, no server hits and searching
                // false shows "No results for “invoice”"; the same lists with searching true show
                // only the progress indicator.
                localHits.isEmpty() && serverHits.isEmpty() && !searching ->
                    SearchEmptyState(Modifier.fillMaxSize(), query)
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Local hits come first, each section under a header with its size, and a
                    // section with no hits is omitted entirely, header included.
                    if (localHits.isNotEmpty()) {
                        item { SectionHeader("On this device", localHits.size) }
                        // The allFolders flag is passed as showFolder, so each row names a hit's
                        // folder only when the search spans all folders.
                        items(localHits) { hit -> SearchResultRow(hit, terms, allFolders, onOpenHit) }
                    }
                    if (serverHits.isNotEmpty()) {
                        item { SectionHeader("On server", serverHits.size) }
                        items(serverHits) { hit -> SearchResultRow(hit, terms, allFolders, onOpenHit) }
                    }
                    // The bar is the last item, after both sections, so hits already found stay
                    // visible while the search continues.
                    if (searching) {
                        item {
                            LinearProgressIndicator(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Operator, people and recent-search suggestions shown before the user has typed anything. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SearchSuggestions(
    recent: List<String>,
    senders: List<ContactItem>,
    onQueryChange: (String) -> Unit
) {
    val typography = MaterialTheme.typography
    val colors = MaterialTheme.colorScheme
    // The operator, people and recent sections can together be taller than the screen, so the
    // whole column scrolls rather than each section.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Search operators",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = colors.onSurfaceVariant,
            style = typography.labelLarge
        )
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Tapping a chip replaces the entire query with that operator, not appending it. For
            // example, tapping "from:" sets the query to "from:", which is no longer blank, so
            // SearchScreen swaps these suggestions for the result or empty-state branch.
            SUGGESTIONS.forEach { s ->
                Box(
                    modifier = Modifier
                        .clickable { onQueryChange(s) }
                        .background(colors.secondaryContainer, RoundedCornerShape(8.dp))
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Text(
                        s,
                        color = colors.onSecondaryContainer,
                        style = typography.labelMedium
                    )
                }
            }
        }
        // The heading and chips appear only when there is at least one contact.
        if (senders.isNotEmpty()) {
            Text(
                "People you email",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = colors.onSurfaceVariant,
                style = typography.labelLarge
            )
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each pair is (email, name). Tapping replaces the whole query with "from:" plus
                // the email, and the chip shows the email when the name is blank.
                senders.forEach { (email, name) ->
                    Box(
                        modifier = Modifier
                            .clickable { onQueryChange("from:$email") }
                            .background(colors.surfaceVariant, RoundedCornerShape(8.dp))
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        // isNullOrBlank covers both a null and a whitespace-only name, so neither
                        // ever shows as an empty chip.
                        Text(
                            if (name.isNullOrBlank()) email else name,
                            color = colors.onSurfaceVariant,
                            style = typography.labelMedium
                        )
                    }
                }
            }
        }
        // The section, heading included, is left out when there are no recent searches.
        if (recent.isNotEmpty()) {
            Text(
                "Recent searches",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = colors.onSurfaceVariant,
                style = typography.labelLarge
            )
            // Each row puts its stored text back as the query verbatim, in the order the list
            // holds them.
            recent.forEach { r ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onQueryChange(r) }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.History,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.onSurfaceVariant
                    )
                    Spacer(Modifier.width(12.dp))
                    // Long queries are clipped to one line with an ellipsis so every recent row
                    // keeps the same height.
                    Text(
                        r,
                        style = typography.bodyLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Empty state for a search with no results. Shown in place of the result list once a query
 * has been typed but nothing matched.
 */
@Composable
private fun SearchEmptyState(
    modifier: Modifier = Modifier,
    text: String
) {
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    // The Box fills whatever the modifier gives it; SearchScreen passes fillMaxSize, which centres
    // the icon and message in the space below the scope toggle.
    Box(modifier, contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = colors.onSurfaceVariant
            )
            Spacer(Modifier.height(12.dp))
            // The raw query is quoted as typed, without trimming, so surrounding spaces appear
            // inside the quotes.
            Text(
                text = "No results for “$text”",
                color = colors.onSurfaceVariant,
                style = typography.bodyLarge
            )
        }
    }
}

/**
 * Renders a label with a count separated by a middle dot, for example "On server · 12", in the
 * primary colour.
 */
@Composable
internal fun SectionHeader(label: String, count: Int) {
    val colors = MaterialTheme.colorScheme
    Text(
        "$label · $count",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        color = colors.primary,
        style = MaterialTheme.typography.labelLarge
    )
}

/** [SectionHeader] on a composer passed by hand, as the decompiled header items call it. */
@JvmName("sectionHeaderOn")
internal fun SectionHeader(label: String, count: Int, composer: Composer, changed: Int) =
    P.emit(composer) { SectionHeader(label, count) }

/** [SearchResultRow] on a composer passed by hand, as the decompiled result items call it. */
@JvmName("searchResultRowOn")
internal fun SearchResultRow(
    hit: SearchHit, terms: List<String>, showFolder: Boolean, onClick: (SearchHit) -> Unit,
    composer: Composer, changed: Int,
) = P.emit(composer) { SearchResultRow(hit, terms, showFolder, onClick) }

/**
 * Renders one hit as an avatar beside up to three text lines: subject, then sender, date and
 * optionally folder, then snippet. Tapping anywhere on the row passes the hit to onClick.
 */
@Composable
internal fun SearchResultRow(
    hit: SearchHit,
    terms: List<String>,
    showFolder: Boolean,
    onClick: (SearchHit) -> Unit
) {
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(hit) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top
    ) {
        SearchAvatar(hit, Modifier.size(36.dp))
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A missing subject becomes "(no subject)", and a thread count above one is appended
            // after two spaces. For example, null with threadCount 3 gives "(no subject)  (3)",
            // while threadCount 1 adds nothing.
            val subjectCount = buildString {
                append(hit.subject ?: "(no subject)")
                if (hit.threadCount > 1) append("  (${hit.threadCount})")
            }
            // Highlighting runs over the combined subject and count text, so a term such as "3"
            // can mark the count as well as the subject. Unseen hits are bold.
            Text(
                text = highlight(subjectCount, terms, colors.secondaryContainer, colors.onSecondaryContainer),
                fontWeight = if (hit.seen) FontWeight.Normal else FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.bodyLarge
            )
            // The folder suffix is added only when showFolder is true. For example: "Ann ·
            // <formatted date> · Archive".
            Text(
                text = "${senderLabel(hit)} · ${formatListDate(hit.dateEpochMs)}" +
                        if (showFolder) " · ${hit.folder}" else "",
                color = colors.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = typography.bodySmall
            )
            // A null or blank snippet drops the third line entirely, so rows without snippets are
            // shorter.
            val snippet1 = hit.snippet?.takeIf { it.isNotBlank() }
            if (snippet1 != null) {
                Text(
                    text = highlight(snippet1, terms, colors.secondaryContainer, colors.onSecondaryContainer),
                    color = colors.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.bodySmall
                )
            }
        }
    }
}

/**
 * Draws a circle containing one uppercase initial, sized by the caller's modifier; SearchResultRow
 * passes 36.dp.
 */
@Composable
private fun SearchAvatar(hit: SearchHit, modifier: Modifier = Modifier) {
    // A blank fromName is skipped in favour of fromEmail, but fromEmail is taken even when blank.
    // The "?" here covers only both being null.
    val display = hit.fromName?.takeIf { it.isNotBlank() } ?: hit.fromEmail ?: "?"
    // An empty display string has no first character and also falls back to "?". For example,
    // fromName " " with fromEmail "bob@x" gives "B"; fromName null with fromEmail "" gives "?".
    val i = display.firstOrNull()?.uppercaseChar()?.toString() ?: "?"
    val colors = MaterialTheme.colorScheme
    Box (
        modifier = modifier
            .background(colors.primaryContainer, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            i,
            color = colors.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/** Marks every case-insensitive occurrence of [terms] in [text] bold on [background]. */
private fun highlight(
    text: String,
    terms: List<String>,
    background: Color,
    foreground: Color
): AnnotatedString {
    // With no terms, the plain text is returned without building any spans.
    if (terms.isEmpty()) return AnnotatedString(text)
    return buildAnnotatedString {
        append(text)
        for (term in terms) {
            // An empty term would match at every index with zero length, and the search position
            // would never advance, so it is skipped here even though highlightTerms already drops
            // blank terms.
            if (term.isEmpty()) continue
            var i = text.indexOf(term, ignoreCase = true)
            // Every occurrence of the term gets the same bold span with the given colours. Spans
            // from different terms can overlap on the same characters.
            while (i >= 0 && i + term.length <= text.length) {
                addStyle(
                    SpanStyle(color = foreground,
                        fontWeight = FontWeight.Bold,
                        background = background),
                    i, i + term.length
                )
                // The next search starts at the end of the current match, so matches of one term
                // never overlap. For example, "aa" in "aaaa" marks [0,2) and [2,4), and "invoice"
                // in "Invoice from ACME, invoice 2" marks [0,7) and [19,26).
                i = text.indexOf(term, startIndex = i + term.length, ignoreCase = true)
            }
        }
    }
}

/**
 * Terms to highlight in the results: the non-negated text and field values of the parsed
 * query, without blank ones. highlight() matches them case-insensitively.
 */
private fun highlightTerms(raw: String): List<String> =
    SearchQueryParser.parse(raw).clauses.mapNotNull {
        // Only Text and Field clauses contribute their values; any other clause kind, and any
        // negated clause, yields null and is dropped by mapNotNull. Blank values are then filtered
        // out, so a query that parses to nothing highlightable gives an empty list, and highlight
        // returns plain text.
        when (it) {
            is SearchClause.Text -> it.value.takeUnless { _ -> it.negated }
            is SearchClause.Field -> it.value.takeUnless { _ -> it.negated }
            else -> null
        }
    }.filter { it.isNotBlank() }

/**
 * Unlike the avatar, each field is checked for blankness: a blank name and a blank email both fall
 * through to "Unknown sender", where the avatar in the same case would show "?".
 */
private fun senderLabel(h: SearchHit): String =
    h.fromName?.takeIf { it.isNotBlank() }
        ?: h.fromEmail?.takeIf { it.isNotBlank() }
        ?: "Unknown sender"
