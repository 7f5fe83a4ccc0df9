/*
 * Under Robolectric with a plain Application, checks that resource ids match the generated R class
 * and that the resources load. It also checks that several plain classes give the expected results
 * on small sample inputs. Each test stands alone and shares no state with the others.
 */
package com.ixvevio.classic

import android.app.Application
import com.ixvevio.classic.autodetect.AutodetectClient
import com.ixvevio.classic.autodetect.ServerConfig
import com.ixvevio.classic.search.FieldKind
import com.ixvevio.classic.search.FlagKind
import com.ixvevio.classic.search.SearchClause
import com.ixvevio.classic.search.SearchQueryParser
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipePlanner
import com.ixvevio.classic.util.OtpDetector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The build's base: generated R, the app's resources, and the plain classes it brings in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildBaseTest {

    @Test
    fun resourcesKeepTheirIdsAndLoad() {
        val app = RuntimeEnvironment.getApplication()
        // ResourceIds must carry the same ids as R, so code reading either one gets the same
        // resource.
        assertEquals(ResourceIds.string.error_fields, R.string.error_fields)
        assertEquals(ResourceIds.color.ixvevio_green, R.color.ixvevio_green)
        assertEquals(ResourceIds.style.Theme_IxvevioClassic, R.style.Theme_IxvevioClassic)
        assertEquals("Enter your email and password.", app.getString(R.string.error_fields))
        // getColor returns the packed ARGB int; the check only rules out 0.
        assertTrue(app.getColor(R.color.ixvevio_green) != 0)
    }

    @Test
    fun autodetectFallsBackToDefaultsWhenNoServerAnswers() {
        // No server is started in this test, so detect must fall back to the canonical source and
        // a default ServerConfig.
        val result = AutodetectClient().detect()
        assertEquals("canonical", result.source)
        assertEquals(ServerConfig(), result.config)
    }

    @Test
    fun searchQueryParserSplitsOperatorsAndText() {
        // Traced: "from:alice" becomes the single FROM field term, "-has:attachment" a negated
        // HAS_ATTACHMENT flag, and "invoice" the only text term. A query of spaces alone parses as
        // empty.
        val q = SearchQueryParser.parse("from:alice -has:attachment invoice")
        assertEquals(listOf(SearchClause.Text("invoice")), q.textTerms)
        assertEquals(FieldKind.FROM, q.fieldTerms.single().kind)
        assertTrue(q.flagTerms.single().let { it.kind == FlagKind.HAS_ATTACHMENT && it.negated })
        assertTrue(SearchQueryParser.parse("   ").isEmpty)
    }

    @Test
    fun otpDetectorNeedsAKeywordNearTheCode() {
        // The same six digits come back only with a code keyword nearby; the invoice and order
        // wording gives null.
        assertEquals("482913", OtpDetector.extractOtpCode("Your verification code", "Your code is 482913."))
        assertNull(OtpDetector.extractOtpCode("Invoice 482913", "Order number 482913 shipped."))
    }

    @Test
    fun swipePlannerMovesAndUndoes() {
        // The !! holds because INBOX differs from the archive folder. undo returns a move back to
        // INBOX marked undone, and planning an archive from the archive folder itself yields null.
        val archive = SwipePlanner.plan("7", SwipeAction.ARCHIVE, "INBOX", seen = false, archiveFolder = "Archive")!!
        assertEquals("Archive", archive.toFolder)
        val back = SwipePlanner.undo(archive)
        assertEquals("INBOX", back.toFolder)
        assertTrue(back.undone)
        assertNull(SwipePlanner.plan("7", SwipeAction.ARCHIVE, "Archive", seen = false, archiveFolder = "Archive"))
    }
}
