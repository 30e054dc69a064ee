/*
 * Shows one Activity record passed in the launching intent under "ACTIVITY_DATA": title, company,
 * a date range or an unknown or expired label, content and a photo. It also wires links to a fixed
 * web page, the AR tour, the map, the scanner and three social pages. onCreate finishes
 * immediately when the record is missing, and every later handler reads the same dataSet field it
 * filled. The scanner is gated by the login preference and otherwise offers a restart into
 * PortalActivity. The share button sends the share link through a system chooser.
 */
package tw.com.fenretor.ui.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import java.sql.Timestamp

import tw.com.fenretor.R
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.Activity
import tw.com.fenretor.ui.activity.tour.ArTourActivity
import tw.com.fenretor.ui.widget.AlertDialog
import tw.com.fenretor.ar.ScanActivity
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.TextUtils
import tw.com.fenretor.utils.TimeUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class InfoActivity : BaseActivity() {

    /**
     * Set once in onCreate from the intent extras and read again by every click handler and by
     * showShare.
     */
    private var dataSet: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        initActionBar()
        // The safe call covers a launch with no extras bundle at all as well as a bundle without
        // this key.
        dataSet = intent.extras?.getParcelable("ACTIVITY_DATA")

        if (dataSet == null) {
            finish()
            return
        }

        findViewById<TextView>(R.id.textTitle).apply {
            text = dataSet?.title
        }

        findViewById<TextView>(R.id.textSubtitle).apply {
            text = dataSet?.company
        }

        // end_time is compared with the literal text "null", so a record holding that text shows
        // the unknown-date label instead of a range.
        if (dataSet?.end_time != "null") {
            findViewById<TextView>(R.id.textDate).apply {
                text = "${TextUtils.parseDateToStart(dataSet?.start_time)} - ${TextUtils.parseDateToEnd(dataSet?.end_time)}"

            }
        } else {
            findViewById<TextView>(R.id.textDate).apply {
                text = getString(R.string.text_unknown)
            }
        }


        val formatter = TimeUtils.defaultDateFormat
        if (dataSet?.end_time != "null") {
            // Only the epoch milliseconds of the parsed date are used, so the comparison below is
            // in the same unit as System.currentTimeMillis().
            val endtime = Timestamp(formatter.parse(dataSet?.end_time).time)
            // Expired once a full day has passed since the end date
            if (endtime.time + (1000 * 60 * 60 * 24) < System.currentTimeMillis()) {
                // This replaces the range set above; e.g. an end_time parsing to 00:00 of a day
                // keeps the range until 00:00 of the next day, because 1000*60*60*24 = 86,400,000
                // ms are added first.
                findViewById<TextView>(R.id.textDate).apply {
                    text = getString(R.string.text_label_activity_has_expired)
                }
            }
        }

        findViewById<TextView>(R.id.textContent).apply {
            text = dataSet?.content

        }

        // Glide.with(this) ties the asynchronous image request to this activity's lifecycle.
        Glide.with(this)
            .load(dataSet?.photo?.url)
            .into(findViewById<ImageView>(R.id.imageView))

        // The scan button is revealed 600 ms after onCreate; Handler() binds to the current
        // thread's looper, here the main thread.
        Handler().postDelayed({
            AnimUtils.showWithSlideUpAnim(findViewById<Button>(R.id.btnScan), 200L)
        }, 600)

        findViewById<LinearLayout>(R.id.rowKnow).setOnClickListener{
            // Opens a fixed web address with ACTION_VIEW, independent of dataSet.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://fashion-week.example/night-out/"));
            startActivity(intent);
        }

        findViewById<LinearLayout>(R.id.rowAR).setOnClickListener {
            // The AR tour receives the share link under "url" and the AR description list under
            // "arDescription"; either can be null when dataSet lacks it.
            val bundle = Bundle()
            bundle.putString("url",dataSet?.shareLink);
            bundle.putParcelableArrayList("arDescription",dataSet?.arDescription);
            val intent=  Intent(this, ArTourActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.rowMap).setOnClickListener{
            // MapActivity receives the map image URL under "map" and the share link under "url".
            val intent = Intent(this,MapActivity::class.java)
            intent.putExtra("map",dataSet?.map?.url)
            intent.putExtra("url",dataSet?.shareLink)
            startActivity(intent)
        }

        findViewById<Button>(R.id.btnScan).setOnClickListener {
            // Scanning is allowed unless login was skipped and the user is still logged out; only
            // that one case reaches the dialog.
            if (!PrefUtils.ignoreLogin || PrefUtils.checkIsLogin()) {
                val intent = Intent(this, ScanActivity::class.java)
                startActivity(intent)
                AnimUtils.setAnimation(this, AnimUtils.AnimType.BOTTOM_TO_UP)
            } else {
                AlertDialog.getBuilder(this)
                    .setTitle(getString(R.string.text_dialog_not_login_title))
                    .setContent(getString(R.string.text_dialog_not_login_content))
                    .setPositiveButtonText(getString(R.string.text_button_login_now))
                    .setNegativeButtonText(getString(R.string.text_button_login_late))
                    .setPositiveClickListener(DialogInterface.OnClickListener { dialog, which ->
                        PrefUtils.ignoreLogin = false
                        // ignoreLogin is cleared first; NEW_TASK with CLEAR_TASK then removes
                        // every activity in the task, this one included, so back cannot return
                        // here from PortalActivity.
                        val intent = Intent(this, PortalActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        AnimUtils.setAnimation(this, AnimUtils.AnimType.FADE_IN_OUT)
                    })
                    .build()
                    .show()
            }
        }

        findViewById<ImageButton>(R.id.btnFacebook).setOnClickListener {
            // Each social button does nothing without a link; otherwise it targets one app package
            // and, when nothing in that package handles the link, retries as a plain ACTION_VIEW
            // any app may answer.
            if(dataSet?.facebook == null) return@setOnClickListener
            val facebookIntent = Intent(Intent.ACTION_VIEW, Uri.parse(dataSet?.facebook)).apply {
                setPackage("com.facebook.katana")
            }
            try {
                startActivity(facebookIntent)
            } catch (exception : ActivityNotFoundException){
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dataSet?.facebook)))
            }
        }
        findViewById<ImageButton>(R.id.btnIstagram).setOnClickListener {
            // Same pattern as the button above, with a different app package.
            if(dataSet?.instagram == null) return@setOnClickListener
            val mIntent = Intent(Intent.ACTION_VIEW, Uri.parse(dataSet?.instagram)).apply {
                setPackage("com.instagram.android")
            }
            try {
                startActivity(mIntent)
            } catch (exception : ActivityNotFoundException){
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dataSet?.instagram)))
            }
        }

        findViewById<ImageButton>(R.id.btnLine).setOnClickListener {
            // Same pattern again, with the line link and its own app package.
            if(dataSet?.line == null) return@setOnClickListener
            val lineIntent = Intent(Intent.ACTION_VIEW, Uri.parse(dataSet?.line)).apply {
                setPackage("jp.naver.line.android")
            }
            try {
                startActivity(lineIntent)
            } catch (exception : ActivityNotFoundException){
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dataSet?.line)))
            }
        }
    }

    private fun initActionBar() {
        findViewById<TextView>(R.id.ttTitle).apply {
            // As in the content views, title here is the Activity's title, since TextView has no
            // such member.
            text = title
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.btShare).apply {
            setOnClickListener {
                showShare()
            }
        }

    }

    private fun showShare() {
        // For any shareType other than 1, including null, the intent carries ACTION_SEND with no
        // type or extras and the chooser is still shown.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            if (dataSet?.shareType != null && dataSet?.shareType == 1) {
                type = "text/plain"
                // The text is the share link followed by fixed hashtag lines; a null shareLink is
                // concatenated as the text "null".
                putExtra(
                    Intent.EXTRA_TEXT,
                    dataSet?.shareLink + "\n#2020臺北時裝週\n#TaipeiFashionWeek\n#REPLAY\n#StyleNightEvent\n#臺北時裝週STYLENIGHT"
                )
            }
        }
        // createChooser shows the picker every time, even when the user has a default app for
        // ACTION_SEND.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.text_title_share_dialog)))
        AnimUtils.setAnimation(this, AnimUtils.AnimType.BOTTOM_TO_UP)
    }


    /**
     * The home item finishes the screen like the back button does; other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
