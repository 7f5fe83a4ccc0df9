package com.ixvevio.classic.util

import android.util.Log

/**
 * Finds a likely one-time code in a message. It returns the first candidate that passes the
 * rejection checks and has a keyword within 120 characters.
 */
object OtpDetector {
    private const val TAG = "OtpDetector"
    
    /**
     * These match as plain substrings of the lowercased text, so "code" also hits "zip code" or
     * "barcode", and longer phrases that contain a shorter entry add no new matches.
     */
    private val OTP_KEYWORDS = setOf(
        "code", "verification", "otp", "passcode", "one-time", "2fa",
        "sign-in", "login", "security code", "authentication", "verify",
        "confirmation", "verification code", "one time", "sign in",
        "log in", "security", "auth", "2-step", "two-factor",
        "two step", "pass code", "access code", "auth code",
        "login code", "signin code"
    )
    
    // False positive detection patterns
    private val REJECTION_PATTERNS = listOf(
        // Currency symbols followed by amounts
        Regex("(?i)[\$€£¥]\\s*\\d{1,3}(?:[.,]\\d{3})*(?:[.,]\\d{2})?"),
        // Phone numbers (North American and international formats)
        Regex("(?i)(?:\\+\\d{1,3}[-.\\s]?)?(?:\\(?\\d{3}\\)?[-.\\s]?)?\\d{3}[-.\\s]?\\d{4}"),
        // Dates (MM/DD/YYYY, YYYY-MM-DD, MMM DD, YYYY, etc.)
        Regex("(?i)\\b(?:\\d{1,2}[/-]\\d{1,2}[/-]\\d{2,4}|\\d{4}[/-]\\d{1,2}[/-]\\d{1,2}|(?:jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*\\s+\\d{1,2},?\\s+\\d{4}|\\d{1,2}\\s+(?:jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*\\s+\\d{4})\\b"),
        // Years (2024-2039 as likely to be dates rather than codes)
        Regex("\\b20(?:2[4-9]|3[0-9])\\b"),
        // Order numbers, tracking numbers, invoice numbers, reference numbers
        Regex("(?i)\\b(?:ord|order|inv|invoice|trk|track|tracking|ref|reference)[\\s#:-]*[A-Z0-9]{4,}(?:[-_][A-Z0-9]+)*\\b"),
        // ZIP codes (5 digits or 5+4 format)
        Regex("\\b\\d{5}(?:-\\d{4})?\\b"),
        // UK postcodes (SW1A 1AA format)
        Regex("\\b[A-Z]{1,2}\\d[A-Z\\d]?\\s*\\d[A-Z]{2}\\b"),
        // Canadian postal codes (A1A 1A1 format)
        Regex("\\b[A-Z]\\d[A-Z]\\s\\d[A-Z]\\d\\b"),
        // URLs containing digits
        Regex("https?://[^\\s]*\\d[^\\s]*"),
        // Version numbers (v1.2.3, 2.0.1, etc.)
        Regex("(?i)\\bv?\\d+\\.\\d+(\\.\\d+)?\\b"),
        // Credit card numbers (groups of 4)
        Regex("\\b\\d{4}[\\s-]\\d{4}[\\s-]\\d{4}[\\s-]\\d{4}\\b")
    )
    
    /**
     * Matches whole tokens of 4 to 8 letters or digits with at least one digit: "A1B2C3" matches,
     * while "ABCDEF" and "123456789" do not.
     */
    private val CODE_PATTERN = Regex("(?i)\\b(?=[A-Z0-9]*\\d)[A-Z0-9]{4,8}\\b")
    
    data class Candidate(
        val code: String,
        val startIndex: Int
    )
    
    private fun hasKeywordNearCodeAtPosition(lowerText: String, lowerCandidate: String, position: Int): Boolean {
        // The window extends 120 characters past each end of the code, clipped to the text: a
        // 6-character code at 10 gives 0 until 136.
        val contextStart = maxOf(0, position - 120)
        val contextEnd = minOf(lowerText.length, position + lowerCandidate.length + 120)
        val context = lowerText.substring(contextStart, contextEnd)
        return OTP_KEYWORDS.any { keyword -> context.contains(keyword) }
    }
    
    /**
     * Rejection patterns are tested against the candidate alone, so every 5-digit code (ZIP
     * pattern) and every run of 7 or 8 digits (phone pattern) is rejected. The context checks
     * below search the whole text for any occurrence of the code, not only the one at startIndex.
     */
    private fun isFalsePositive(fullText: String, candidate: Candidate): Boolean {
        // Check against all rejection patterns
        if (REJECTION_PATTERNS.any { it.containsMatchIn(candidate.code) }) {
            return true
        }
        
        val lowerText = fullText.lowercase()
        val lowerCode = candidate.code.lowercase()
        
        // Context-based rejections: check surrounding context
        
        // Currency symbol before the code, or currency name after it
        if (Regex("[\$€£¥]\\s*" + Regex.escape(lowerCode), RegexOption.IGNORE_CASE).containsMatchIn(fullText) ||
            Regex(Regex.escape(lowerCode) + "\\s*(?:USD|EUR|GBP|CAD|AUD)\\b", RegexOption.IGNORE_CASE).containsMatchIn(fullText)) {
            return true
        }
        
        // URL patterns where code is part of domain or path
        val urlContextPatterns = listOf(
            Regex("https?://[^\\s]*" + Regex.escape(lowerCode) + "[^\\s]*"),
            Regex("\\b\\w+\\.\\w+/\\w*" + Regex.escape(lowerCode) + "\\w*"),
            Regex("\\b\\w+\\.\\w+/verify/\\w*" + Regex.escape(lowerCode) + "\\w*")
        )
        if (urlContextPatterns.any { it.containsMatchIn(lowerText) }) {
            return true
        }
        
        // Check if position elements suggest non-OTP context
        val position = candidate.startIndex
        // A startIndex outside the text skips this test. A missing neighbour at either end counts
        // as a space, and only a code with letters or digits on both sides is rejected.
        if (position >= 0 && position < fullText.length) {
            val before = if (position > 0) fullText[position - 1] else ' '
            val after = if (position + candidate.code.length < fullText.length) fullText[position + candidate.code.length] else ' '
            
            // Reject if surrounded by alphanumeric characters (likely part of larger code)
            if (before.isLetterOrDigit() && after.isLetterOrDigit()) {
                return true
            }
        }
        
        // Four-digit numbers in 2020..2035 are likely years rather than codes
        if (candidate.code.length == 4 && candidate.code.all { it.isDigit() }) {
            // Together with the year pattern above, this rejects four-digit all-digit codes from
            // 2020 to 2039.
            val num = candidate.code.toIntOrNull()
            if (num != null && num in 2020..2035) {
                return true
            }
        }
        
        return false
    }
    
    /**
     * Returns null for blank input, for text with no keyword, or when no candidate passes both
     * checks.
     */
    fun extractOtpCode(subject: String?, body: String?): String? {
        val textToScan = buildString {
            if (!subject.isNullOrBlank()) append(subject)
            // The newline always separates subject from body, so a code ending one and another
            // starting the other stay two tokens. trim() drops it when either part is absent.
            append("\n")
            if (!body.isNullOrBlank()) append(body)
        }.trim()
        
        if (textToScan.isBlank()) return null
        
        val lowerText = textToScan.lowercase()
        
        // Check if any keyword is present
        val hasKeyword = OTP_KEYWORDS.any { keyword -> lowerText.contains(keyword) }
        // This gate checks the whole text. The per-code window check below is the stricter one.
        if (!hasKeyword) return null
        
        // Find candidate codes, keeping only the first occurrence of each code
        val candidates = CODE_PATTERN.findAll(textToScan)
            .map { match -> Candidate(match.value, match.range.first) }
            .distinctBy { it.code }
        // The sequence is lazy, so candidates after the first accepted one are never checked.
        // distinctBy compares exact strings, so "ab12" and "AB12" both stay.
        for (candidate in candidates) {
            // Filter out false positives
            if (isFalsePositive(textToScan, candidate)) {
                continue
            }
            
            // Check if keyword appears near (within 120 chars) this code
            val nearKeyword = hasKeywordNearCodeAtPosition(lowerText, candidate.code.lowercase(), candidate.startIndex)
            
            if (nearKeyword) {
                Log.d(TAG, "OTP detected: ${candidate.code}")
                return candidate.code
            }
        }
        
        return null
    }
    
    // Self-test cases
    fun runTestCases(): Map<String, Boolean> {
        // Keys are "POSITIVE: " or "NEGATIVE: " plus the input, and true means the case passed.
        // Failures are logged, never thrown.
        val results = mutableMapOf<String, Boolean>()
        
        // Positive test cases
        val positiveCases = listOf(
            Pair("347877 is your verification code", "347877"),
            Pair("Your OTP: 892134", "892134"),
            Pair("Security code: A1B2C3", "A1B2C3"),
            Pair("Sign in with code: 123456", "123456"),
            Pair("Your one-time passcode is 789012", "789012"),
            Pair("2FA code: 456789", "456789"),
            Pair("Verify your email with code 334455", "334455"),
            Pair("Login code: 998877", "998877"),
            Pair("Confirmation code: X7Y8Z9", "X7Y8Z9"),
            Pair("Your verification code is 123456", "123456"),
            Pair("Use code 987654 to sign in", "987654"),
            Pair("Authentication code: 555555", "555555")
        )
        
        for ((input, expected) in positiveCases) {
            // Each case goes in as the subject. The empty body leaves only a newline, which trim()
            // removes.
            val result = extractOtpCode(input, "")
            val success = result == expected
            results["POSITIVE: $input"] = success
            if (!success) {
                Log.w(TAG, "FAIL POSITIVE: '$input' -> got '$result', expected '$expected'")
            }
        }
        
        // Negative test cases
        val negativeCases = listOf(
            "Your order #123456 has shipped",
            "Invoice INV-2026-001 for $99.00",
            "Tracking: 1Z999AA10123456784",
            "Call us at 555-123-4567",
            "Meeting on 10/27/2026 at 3pm", 
            "Year 2026 budget approved",
            "ZIP code 90210",
            "Price: $19.99/month",
            "Order total: $149.99",
            "Reference: REF-2026-10-27-001",
            "Your order ORD-12345 is ready",
            "Tracking number: 12345678901234567890",
            "Invoice #987654321",
            "Call +1-555-123-4567 now",
            "Expires 12/31/2026",
            "Version 2.0.1 released",
            "Your card ending in 1234"
        )
        
        for (input in negativeCases) {
            val result = extractOtpCode(input, "")
            val success = result == null
            results["NEGATIVE: $input"] = success
            if (!success) {
                Log.w(TAG, "FAIL NEGATIVE: '$input' -> got '$result', expected null")
            }
        }
        
        return results
    }
}
