/*
 * Shows one scan guide page, picking an image and a text by pageNum from two parallel resource
 * arrays. The activity sets pageNum through setPageNumber, and a recreated fragment takes it back
 * from saved state before the views are filled.
 */
package tw.com.fenretor.ui.activity.tour

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import tw.com.fenretor.R
import tw.com.renritia.sceneform_utils.DisplayUtils

class ScanTourFragment : Fragment(){

    private lateinit var displayUtils: DisplayUtils
    private lateinit var mContext: Context
    private var pageNum  = 0

    /**
     * images and text must keep the same order, since pageNum indexes both. For example, page 2
     * shows img_help_pic3 with text_message_tour3.
     */
    private val images = intArrayOf(
        R.drawable.img_help_pic1,
        R.drawable.img_help_pic2,
        R.drawable.img_help_pic3,
        R.drawable.img_help_pic4,
        R.drawable.img_help_pic5
    )
    private val text = intArrayOf(
        R.string.text_message_tour1,
        R.string.text_message_tour2,
        R.string.text_message_tour3,
        R.string.text_message_tour4,
        R.string.text_message_tour5
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        displayUtils = DisplayUtils(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tour, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A saved bundle overrides the number set through setPageNumber.
        if(savedInstanceState!=null) {
            pageNum = savedInstanceState.getInt("pageNum")
        }
        requireView().findViewById<ImageView>(R.id.imageView).setImageResource(images[pageNum])
        requireView().findViewById<TextView>(R.id.textTourMessage).text =getText(text[pageNum])
    }

    /**
     * Keeps the page number for a fragment the fragment manager recreates.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("pageNum", pageNum)
    }

    /**
     * Only stores the number, which must be 0 to 4. It is read in onActivityCreated.
     */
    fun setPageNumber(input : Int){
        this.pageNum = input
    }



}
