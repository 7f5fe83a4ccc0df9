package com.ixvevio.classic.contacts

/** The outcome of a .vcf import: cards [created], [skipped] as already there, and [invalid] ones. */
data class ImportResult(val created: Int, val skipped: Int, val invalid: Int)
