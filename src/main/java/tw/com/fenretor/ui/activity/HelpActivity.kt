/*
 * Builds a help menu screen whose action bar shows the activity's title and a back button that
 * finishes it, and whose three rows start ProblemActivity, ScanTourActivity and PrivacyActivity.
 * onCreate sets the layout before initActionBar and initView because both look up views inside it.
 * Each row handler builds an explicit intent to the target screen, and two of them then request a
 * transition animation.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import tw.com.fenretor.R
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.ui.activity.account.PrivacyActivity
import tw.com.fenretor.ui.activity.tour.ScanTourActivity
import tw.com.renritia.sceneform_utils.AnimUtils

class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        initActionBar()
        initView()
    }

    private fun initActionBar() {
        findViewById<TextView>(R.id.textTitle).apply {
            // Inside apply the receiver is a TextView, which has no title member, so title
            // resolves to the Activity's own title.
            text = title
        }
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.rowProblem).setOnClickListener {
            val intent = Intent(this, ProblemActivity::class.java)
            startActivity(intent)
            AnimUtils.setAnimation(this, AnimUtils.AnimType.LEFT_TO_RIGHT)
        }

        findViewById<LinearLayout>(R.id.rowTeach).setOnClickListener {
            // ScanTourActivity receives the integer extra "Second" with the value 2, which the
            // other rows do not send.
            val intent = Intent(this, ScanTourActivity::class.java).putExtra("Second", 2)
            startActivity(intent)
            AnimUtils.setAnimation(this, AnimUtils.AnimType.BOTTOM_TO_UP)
        }

        findViewById<LinearLayout>(R.id.rowPrivacy).setOnClickListener {
            // No AnimUtils transition is requested for this row, unlike the two above.
            val intent = Intent(this, PrivacyActivity::class.java)
            startActivity(intent)
        }
    }

}
