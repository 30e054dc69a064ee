/*
 * Shows a psychological test in a panel that inflates its own layout. setData binds the questions
 * to a RecyclerView adapter, and setAnswer supplies the possible outcomes. The send button adds
 * each chosen option's score to the bucket named by its type, then passes the answer with the
 * highest bucket to OnSuccessListener. While the view is attached, a self-reposting runnable
 * counts seconds in openTime, which goes to analytics on detach and is then reset. setData and
 * setAnswer must both run before send is pressed, because the click handler reads the lateinit
 * fields they fill.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import tw.com.fenretor.R
import tw.com.fenretor.model.arObjects.Answer
import tw.com.fenretor.model.arObjects.Question
import tw.com.fenretor.ui.adapter.PsychologicalTestAdapter
import tw.com.fenretor.utils.AnalyticUtils

class PsychologicalTestView : LinearLayout {
    /**
     * A single instance is kept so that removeCallbacks on detach removes the same runnable that
     * was posted on attach.
     */
    private val timeRunnable = TimeRunnable()
    private lateinit var mContext: Context

    private lateinit var data: ArrayList<Question>
    private lateinit var dataAdapter: PsychologicalTestAdapter
    private lateinit var answerList: ArrayList<Answer>

    private var onDismissListener: OnDismissListener? = null
    private var onSuccessListener: OnSuccessListener? = null

    /**
     * The first post runs at once, so the count is 1 right after attach; staying attached for 2.5
     * s gives runs at 0, 1 and 2 s, so the count is 3.
     */
    internal var openTime: Long = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the one-second loop in TimeRunnable; the view's handler is only reached here,
        // after the view is attached.
        handler.post(timeRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The count is reported before it is zeroed below, so a later attach starts again from 0.
        AnalyticUtils.sendTestOfSecond(openTime)
        handler.removeCallbacks(timeRunnable)
        openTime = 0
    }

    private fun init(context: Context) {
        mContext = context

        View.inflate(context, R.layout.view_psychological_test_screen, this)
        // Keeps child views from taking focus; the panel handles only clicks.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        findViewById<Button>(R.id.btnSend).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                val selectItems = dataAdapter.selectItems
                // One bucket per answer, so an option's type is the index of the answer it counts
                // toward.
                val scoreArray = IntArray(answerList.size) { 0 }
                // Position i in selectItems matches question i in data, and its value is the index
                // of the chosen option in that question's selection.
                for (i in selectItems.indices) {
                    val selected = selectItems[i]
                    val type = data[i].selection[selected].type
                    val score = data[i].selection[selected].score

                    // An option with a null type or null score adds nothing to any bucket.
                    if (type != null && score != null) {
                        scoreArray[type] += score
                    }
                    Log.e(TAG, "$i, type=$type, score=$score, ${scoreArray.contentToString()}")
                }
                val max = scoreArray.maxOrNull() ?: 0
                // indexOf returns the first match, so ties go to the lower answer; for example,
                // scores [3, 5, 5] give index 1, which is answerList[1].
                val index = scoreArray.indexOf(max)
                Log.e(TAG, "max: $index")

                val result = answerList[index]
                Log.e(TAG, "lastScore: $result")

                onSuccessListener?.onSuccess(result)
                AnalyticUtils.sendName(findViewById<TextView>(R.id.textTitle).text.toString(), AnalyticUtils.testFinishName)
                AnalyticUtils.sendFreq(AnalyticUtils.testResult)
            }
        })
        findViewById<ImageButton>(R.id.btnClosePreview).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                onDismissListener?.onDismiss()
            }
        })
    }

    fun setPhoto(url: String) {
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.imgPhoto))
    }

    fun getTitleText(): String {
        return findViewById<TextView>(R.id.textTitle).text.toString()
    }

    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.textTitle).text = text
    }

    fun setContent(text: String) {
        findViewById<TextView>(R.id.textContent).text = text
    }

    fun setData(data: ArrayList<Question>, mode: Int) {
        this.data = data
        // Each call makes a new adapter, so selections made on the earlier list are dropped.
        this.dataAdapter = PsychologicalTestAdapter(this.data, mode)
        findViewById<RecyclerView>(R.id.rvQuestion).adapter = this.dataAdapter
        findViewById<RecyclerView>(R.id.rvQuestion).layoutManager = LinearLayoutManager(mContext)
    }

    fun setAnswer(data: ArrayList<Answer>) {
        this.answerList = data
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        this.onDismissListener = listener
    }

    fun setOnSuccessListener(listener: OnSuccessListener) {
        this.onSuccessListener = listener
    }

    // Counts the seconds the view stays attached
    private inner class TimeRunnable : Runnable {
        override fun run() {
            openTime += 1
            handler.postDelayed(this, 1000)
        }
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    interface OnSuccessListener {
        fun onSuccess(answer: Answer)
    }

    companion object {
        private const val TAG = "PsychologicalTestView"
    }
}
