/*
 * Checks the help screen's rows: the FAQ list loaded from the server opens either an answer screen
 * or the scan tour, and the other rows open the tour and the privacy screen.
 */
package tw.com.fenretor.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.next
import tw.com.fenretor.ui.activity.account.PrivacyActivity
import tw.com.fenretor.ui.activity.tour.ScanTourActivity

@RunWith(HostRunner::class)
class HelpActivityTest {
    private val help by lazy { Robolectric.buildActivity(HelpActivity::class.java).setup().get() }

    /**
     * The list gets no real layout under the test, so it is measured and laid out at 1080 by 1920
     * to create its row views; the first row whose title contains the text is clicked, and first
     * throws if no row matches.
     */
    private fun RecyclerView.clickRow(title: String) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.textTitle).text.contains(title) }.performClick()
    }

    @Test
    fun faqListOpensAnAnswerOrTheTour() {
        help.findViewById<View>(R.id.rowProblem).performClick()
        val faq = next<ProblemActivity>(help)
        val list = faq.findViewById<RecyclerView>(R.id.rvProblem)
        // The three FAQ entries arrive asynchronously, and until they do there is no row to click.
        awaitMain { list.adapter!!.itemCount == 3 }
        list.clickRow("忘記密碼")
        val answer = next<ProblemContentActivity>(faq)
        assertEquals("在登入頁點選忘記密碼，輸入電子郵件後依驗證碼重設密碼。", answer.findViewById<TextView>(R.id.textContent).text.toString())
        list.clickRow("如何進入")
        next<ScanTourActivity>(faq)
    }

    @Test
    fun helpOpensTheTourAndPrivacy() {
        help.findViewById<View>(R.id.rowTeach).performClick()
        // The tour opened from help must carry 2 in its Second extra; the default of 0 would mean
        // the extra is missing.
        assertEquals(2, next<ScanTourActivity>(help).intent.getIntExtra("Second", 0))
        help.findViewById<View>(R.id.rowPrivacy).performClick()
        next<PrivacyActivity>(help)
    }
}
