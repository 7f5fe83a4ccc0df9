package com.ixvevio.classic.search

/**
 * A parsed general-search query: free-text terms AND-ed, plus any operators (negatable with a
 * leading `-`).
 */
class SearchQuery private constructor(val clauses: List<SearchClause>) {
  /**
   * These getters refilter clauses on every access, so each call walks all clauses.
   */
  val textTerms: List<SearchClause.Text> get() = clauses.filterIsInstance<SearchClause.Text>()
  val flagTerms: List<SearchClause.Flag> get() = clauses.filterIsInstance<SearchClause.Flag>()
  val dateTerms: List<SearchClause.Date> get() = clauses.filterIsInstance<SearchClause.Date>()

  /** The folder scope, if the query names one (the last one wins). */
  val folder: String? get() = clauses.filterIsInstance<SearchClause.Folder>().lastOrNull()?.name

  /** Field terms of the query. */
  val fieldTerms: List<SearchClause.Field> get() = clauses.filterIsInstance<SearchClause.Field>()

  /** True when `has:attachment` is requested (un-negated). */
  val hasAttachment: Boolean
    get() = flagTerms.any { it.kind == FlagKind.HAS_ATTACHMENT && !it.negated }

  /**
   * A query holding only a folder scope is not empty.
   */
  val isEmpty: Boolean get() = clauses.isEmpty()

  companion object {
    // toList copies the caller's list, so later changes to it cannot alter this query.
    fun of(clauses: List<SearchClause>) = SearchQuery(clauses.toList())
  }
}
