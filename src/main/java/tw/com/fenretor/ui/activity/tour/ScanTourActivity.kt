/*
 * Runs a five-page scan guide that either opens the scanner or closes, depending on the IS_SUCCESS
 * extra. When the flag is set, onCreate shows a centred register-success toast, the start button
 * becomes a close button, and closing may restart MainActivity as a new task. Otherwise the button
 * logs analytics and starts ScanActivity. isSuccess is read once here and later decides
 * closeScreen and the exit animation in finish.
 */
package tw.com.fenretor.ui.activity.tour

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import tw.com.fenretor.R
import tw.com.fenretor.ar.ScanActivity
import tw.com.fenretor.ui.activity.MainActivity
import tw.com.fenretor.ui.adapter.FragmentAdapter
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.renritia.sceneform_utils.AnimUtils
import tw.com.renritia.sceneform_utils.DisplayUtils

class ScanTourActivity : AppCompatActivity() {

    private lateinit var displayUtils: DisplayUtils
    /**
     * An absent extra gives false, which selects the scan flow.
     */
    private var isSuccess = false
    private val subViews = ArrayList<Fragment>()
    private val indicators = ArrayList<ImageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_tour)
        displayUtils = DisplayUtils(this)
        isSuccess = intent.getBooleanExtra("IS_SUCCESS",false)

       //init Toast for isSuccess
        if (isSuccess) {
            // The toast's textView9 gets its text after the layout becomes the toast's view.
            val layout = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.toastBorder))
            Toast(this).apply {
                setGravity(Gravity.CENTER, 0, 0)
                this.duration = Toast.LENGTH_SHORT
                this.view = layout
                view!!.findViewById<TextView>(R.id.textView9).text= getString(R.string.text_label_register_success)
            }.show()
        }
        initView(isSuccess)
    }

    private fun initView(isSuccess: Boolean) {
        // The range is inclusive, so there are five pages numbered 0 to 4. These are exactly the
        // valid indexes into ScanTourFragment's arrays.
        for (i in 0..4){
            ScanTourFragment().apply {
                this.setPageNumber(i)
            }.let { subViews.add(it)  }
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentAdapter(
            this.supportFragmentManager,
            this.subViews
        )

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                for (i in 0 until indicators.size) {
                    if(i==position) {
                        indicators[i].setImageResource(R.drawable.ic_guide_indicator_focused)
                    } else {
                        indicators[i].setImageResource(R.drawable.ic_guide_indicator_unfocused)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

        })

        // One dot is made per page, and the listener reads indicators only when it fires.
        for(i in 0 until subViews.size) {
            val image = ImageView(this)
            image.setImageResource(R.drawable.ic_guide_indicator_unfocused)
            indicators.add(image)
            findViewById<LinearLayout>(R.id.pointLayout).addView(image)
            // Each dot is 8dp square with 8dp margins on each side.
            val params: LinearLayout.LayoutParams = image.layoutParams as LinearLayout.LayoutParams
            params.width = displayUtils.dpToPx(8)
            params.height = displayUtils.dpToPx(8)
            params.marginStart=displayUtils.dpToPx(8)
            params.marginEnd=displayUtils.dpToPx(8)
        }

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closeScreen()
            }
        })

        findViewById<Button>(R.id.btnStart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The success flow never reaches the scanner. The scan flow records frequency and
                // timestamp events, starts ScanActivity, then finishes this guide.
                if (isSuccess) {
                    closeScreen()
                } else {
                    val intent= Intent(this@ScanTourActivity, ScanActivity::class.java)
                    AnalyticUtils.sendFreq(AnalyticUtils.scanFreq)
                    AnalyticUtils.sendTimeStamp(AnalyticUtils.scanTime)
                    startActivity(intent)
                    finish()
                }
            }
        })


        if (isSuccess) {
            findViewById<Button>(R.id.btnStart).text = getString(R.string.text_button_tour_close)
        } else {
            // The 70dp horizontal padding on both sides goes with the scan icon placed left of the
            // label.
            val paddingFlat = DisplayUtils(this@ScanTourActivity).dpToPx(70)
            findViewById<Button>(R.id.btnStart).text = getString(R.string.text_button_tour_scan)
            findViewById<Button>(R.id.btnStart).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_scan_shadow,0,0,0)
            findViewById<Button>(R.id.btnStart).setPadding(paddingFlat, 0, paddingFlat, 0)
        }
    }

    private fun closeScreen(){
        // "Second" defaults to 0, so a launch without it behaves like any value other than 2.
        val secondPage = intent.getIntExtra("Second",0)
        if(isSuccess&&secondPage!=2){
            val intent = Intent(this, MainActivity::class.java)
            intent.apply {
                // NEW_TASK with CLEAR_TASK clears the task and makes MainActivity its root, and
                // TASK_ON_HOME sends back from it to home. For example, isSuccess true with Second
                // 0 restarts MainActivity, while Second 2 only finishes.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
            }
            startActivity(intent)
            finish()
        }else{
            finish()
        }
    }

    /**
     * Both closeScreen branches and the scan launch end here. After super.finish(), isSuccess
     * picks the animation: fade for success, up-to-bottom otherwise.
     */
    override fun finish() {
        super.finish()
        if (isSuccess) {
            AnimUtils.setAnimation(this, AnimUtils.AnimType.FADE_IN_OUT)
        } else {
            AnimUtils.setAnimation(this, AnimUtils.AnimType.UP_TO_BOTTOM)
        }
    }
}
