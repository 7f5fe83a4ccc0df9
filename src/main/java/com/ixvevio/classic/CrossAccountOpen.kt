/*
 * Pairs an account string with an OpenMessage to open under it.
 */
package com.ixvevio.classic

data class CrossAccountOpen(val account: String, val message: OpenMessage)
