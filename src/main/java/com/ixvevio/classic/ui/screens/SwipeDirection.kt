/*
 * Marks which horizontal way a swipe went, either left or right.
 */
package com.ixvevio.classic.ui.screens

internal enum class SwipeDirection { LEFT, RIGHT }
