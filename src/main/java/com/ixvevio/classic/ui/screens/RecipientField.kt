package com.ixvevio.classic.ui.screens

/**
 * A recipient field of the compose form.
 */
enum class RecipientField { TO, CC, BCC }
