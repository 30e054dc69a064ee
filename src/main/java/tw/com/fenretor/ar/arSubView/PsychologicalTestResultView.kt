/*
 * Shows a test result made of a photo, a title and content text, and counts how long it stays
 * attached. Attaching starts a self-reposting one-second runnable that increments timerCount.
 * Detaching reports the count through AnalyticUtils, stops the runnable and resets the count, so
 * each attachment is timed from zero. The share button logs the title and a timestamp, then opens
 * a system chooser for a fixed plain-text hashtag message. The close button only notifies the
 * listener and leaves the view in place.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.android.synthetic.main.view_psychological_test_result_screen.view.*
import tw.com.fenretor.R
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class PsychologicalTestResultView :LinearLayout
{
    private lateinit var mContext: Context
    private var onDismissListener:OnDismissListener? = null
    interface OnDismissListener
    {
        fun onDismiss()
    }
    constructor(context: Context):super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle:Int):super(context, attrs, defStyle){
        init(context)
    }


    // The first post runs at once, so the count leads elapsed seconds by one. For example,
    // attached at 0s, it reaches 1 at 0s, 2 at 1s, 3 at 2s and 4 at 3s, so a detach at 3.5s
    // reports 4.
    var  timerCount    = 0L

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        handler.post(timeRunnable)
    }
    override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        // The report comes before the reset, so it carries the full count.
        AnalyticUtils.sendTestResultOfSecond(timerCount)
        // This ends the chain; otherwise the runnable would keep reposting itself after detach.
        handler.removeCallbacks(timeRunnable)
        timerCount = 0L
    }
    // Counts the seconds this view stays attached
    private val timeRunnable = object : Runnable
    {
        override fun run()
        {
            timerCount++
            handler.postDelayed(this, 1000)
        }
    }

    private fun init(context: Context){
        mContext = context
        View.inflate(context, R.layout.view_psychological_test_result_screen, this)
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        btnShare.setOnClickListener(
                object : View.OnClickListener
                {
                    override fun onClick(v: View?)
                    {
                        // The title is read at click time, so it reflects the latest setTitleText.
                        AnalyticUtils.sendName(textTitle.text.toString(), AnalyticUtils.testShareName)
                        AnalyticUtils.sendTimeStamp(AnalyticUtils.testShareTime)
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        val content = "\n#2020臺北時裝週\n#TaipeiFashionWeek\n#REPLAY" +
                                        "\n#VogueFashionNightOut\n#臺北時裝週VOGUEFNO"
                        intent.putExtra(Intent.EXTRA_TEXT, content)
                        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.text_title_share_dialog)))
                        AnimUtils.setAnimation(mContext, AnimUtils.AnimType.BOTTOM_TO_UP)
                    }
                }
        )
        btnClosePreview.setOnClickListener(
                object : View.OnClickListener
                {
                    override fun onClick(v: View?) {
                        // Removing the view, if wanted, is left to the listener.
                        onDismissListener?.onDismiss()
                    }
                }
        )
    }

    fun setPhoto(url : String) {
        // Unlike PreviewView, no crop or corner transform is applied.
        Glide.with(mContext)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imgPhoto!!)

    }

    fun setTitleText(text : String) {
        textTitle.setText(text)
    }

    fun setContent(text : String) {
        textContent.setText(text)
    }

    fun setOnDismissListener(listener:PsychologicalTestResultView.OnDismissListener){
        onDismissListener = listener
    }
}
