/*
 * Shows a swipeable AR tour with one ArTourFragment per ArDescription passed in the intent, dot
 * indicators under the pager and a share button. onCreate builds the fragments, then one dot per
 * fragment, so the two lists stay the same size. The share text comes from the "url" extra.
 */
package tw.com.fenretor.ui.activity.tour

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import tw.com.fenretor.R
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ArDescription
import tw.com.fenretor.ui.adapter.FragmentAdapter
import tw.com.renritia.sceneform_utils.AnimUtils
import tw.com.renritia.sceneform_utils.DisplayUtils

class ArTourActivity : BaseActivity() {

    private lateinit var displayUtils: DisplayUtils
    private var arDescription: ArrayList<ArDescription>? = null
    private val subViews = ArrayList<Fragment>()
    private val indicators = ArrayList<ImageView>()
    private var shareLink  = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar_tour)

        arDescription = intent.extras?.getParcelableArrayList("arDescription")

        // Returning right after finish() matters; otherwise the later !! and adapter setup would
        // run on a missing list.
        if (arDescription.isNullOrEmpty()) {
            finish()
            return
        }
        val extras = intent.extras
        // Without a "url" extra, the share text holds only the fixed hashtag lines.
        shareLink = extras?.getString("url") ?: ""
        initActionBar()
        displayUtils = DisplayUtils(this)
        // Pages follow list order, and each page gets its entry's photo url and content through
        // setData. For example, three entries give three pages.
        arDescription!!.forEachIndexed { index, _ ->
            ArTourFragment()
                .apply {
                    this.setData(
                        arDescription!![index].photo.url,
                        arDescription!![index].content)
                }
                .let { subViews.add(it) }
        }

        findViewById<ViewPager>(R.id.viewPager).adapter =
            FragmentAdapter(
                supportFragmentManager,
                subViews
            )
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Only the dot whose index equals position is focused. With three pages and
                // position 1, dots 0 and 2 stay unfocused.
                for (i in 0 until indicators.size){
                    if(i==position){
                        indicators[i].setImageResource(R.drawable.ic_guide_indicator_focused)
                    }else{
                        indicators[i].setImageResource(R.drawable.ic_guide_indicator_unfocused)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })

        for (i in 0 until subViews.size){
            val image = ImageView(this)
            image.setImageResource(R.drawable.ic_guide_indicator_unfocused)
            indicators.add(image)
            findViewById<LinearLayout>(R.id.pointLayout).addView(image)
            // The cast holds because addView has given the dot LinearLayout params. Each dot ends
            // up 8dp square with 8dp on each side.
            val params: LinearLayout.LayoutParams = image.layoutParams as LinearLayout.LayoutParams
            params.width = displayUtils.dpToPx(8)
            params.height = displayUtils.dpToPx(8)
            params.marginStart=displayUtils.dpToPx(8)
            params.marginEnd=displayUtils.dpToPx(8)
        }

    }

    private fun initActionBar() {
        findViewById<TextView>(R.id.ttTitle).apply {
            text = title
        }
        findViewById<ImageView>(R.id.btnBack).apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) { finish() }
            })
        }
        findViewById<ImageView>(R.id.btShare).apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) { showShare() }
            })
        }
    }


    /**
     * Builds a plain-text ACTION_SEND intent and shows it through a chooser, then sets the
     * transition animation.
     */
    private fun showShare(){
        val share = Intent()
        share.setAction(Intent.ACTION_SEND)
        share.setType("text/plain")
        val shareContent=shareLink+
                "\n#2020臺北時裝週\n#TaipeiFashionWeek\n#REPLAY\n#VogueFashionNightOut\n#臺北時裝週VOGUEFNO"
        share.putExtra(Intent.EXTRA_TEXT, shareContent)
        startActivity(Intent.createChooser(share, getString(R.string.text_title_share_dialog)))
        AnimUtils.setAnimation(this, AnimUtils.AnimType.BOTTOM_TO_UP)
    }
}
