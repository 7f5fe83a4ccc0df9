package com.ixvevio.classic.data

/**
 * Type converters for [MailDatabase]. Every entity column is a String, number or boolean, so none
 * is needed yet.
 */
class Converters
