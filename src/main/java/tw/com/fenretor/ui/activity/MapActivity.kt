/*
 * Shows a zoomable map image, loaded by Glide from the map extra, and lets the user share text
 * built from the url extra. shareLink is assigned in onCreate, before any share button press can
 * read it.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import tw.com.fenretor.R
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.ui.widget.TouchImageView
import tw.com.renritia.sceneform_utils.AnimUtils
import tw.com.renritia.sceneform_utils.AnimUtils.AnimType

class MapActivity : BaseActivity() {
    private var shareLink = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        initActionBar()
        val mapUrl = intent.getStringExtra("map")
        // A missing url extra becomes an empty string, and the shared text then starts with a bare
        // newline.
        shareLink = intent.getStringExtra("url") ?: ""
        Glide.with(this)
            .load(mapUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<TouchImageView>(R.id.imMap))
    }

    private fun initActionBar() {
        // title here is the Activity's own title property, not an extra.
        findViewById<TextView>(R.id.ttTitle).text = title
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btShare).setOnClickListener { showShare() }
    }

    private fun showShare() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        // The link comes first, followed by fixed hashtags, each on its own line.
        val shareContent =
            "$shareLink\n#2020臺北時裝週\n#TaipeiFashionWeek\n#REPLAY\n#VogueFashionNightOut\n#臺北時裝週VOGUEFNO"
        intent.putExtra(Intent.EXTRA_TEXT, shareContent)
        startActivity(Intent.createChooser(intent, getString(R.string.text_title_share_dialog)))
        AnimUtils.setAnimation(this, AnimType.BOTTOM_TO_UP)
    }
}
