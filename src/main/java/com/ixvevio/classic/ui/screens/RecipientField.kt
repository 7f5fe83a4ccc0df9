package com.ixvevio.classic.ui.screens

/**
 * A recipient field of the compose form.
 */
internal enum class RecipientField { TO, CC, BCC }
