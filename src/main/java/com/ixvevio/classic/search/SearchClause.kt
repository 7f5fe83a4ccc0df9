package com.ixvevio.classic.search

/**
 * A single search term. Type-safe on purpose — nothing downstream should have to re-parse a query
 * string.
 */
sealed class SearchClause {
  /** A bare word or a quoted phrase. */
  data class Text(val value: String, val negated: Boolean = false) : SearchClause()

  /** A flag term such as `has:attachment`. */
  data class Flag(val kind: FlagKind, val negated: Boolean = false) : SearchClause()

  /** A field term of the given [kind] with its [value]. */
  data class Field(val kind: FieldKind, val value: String, val negated: Boolean = false) : SearchClause()

  /** A date term; [epochMs] is the date in epoch milliseconds. */
  data class Date(val kind: DateKind, val epochMs: Long, val negated: Boolean = false) : SearchClause()

  /** Scopes the search to one folder, by name. */
  data class Folder(val name: String) : SearchClause()
}
