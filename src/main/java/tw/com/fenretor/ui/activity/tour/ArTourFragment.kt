package tw.com.fenretor.ui.activity.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import tw.com.fenretor.R

/**
 * The page's data is kept in its arguments, so a page the fragment manager recreates (after a
 * rotation or a process restore) shows the same image and text.
 */
class ArTourFragment : Fragment(){

    private var textMessage : String = ""
    private var imgUrl : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            imgUrl = it.getString("imgUrl")
            textMessage = it.getString("textMessage", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ar_tour, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // imgUrl and textMessage must be set through setData before this runs; otherwise the image
        // load gets a null URL and the text stays empty.
        Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(requireView().findViewById<ImageView>(R.id.imgPhoto))
        requireView().findViewById<TextView>(R.id.textTourMessage).text = textMessage
    }

    /**
     * Only stores the values (also as arguments); the views pick them up when the fragment's
     * activity is created.
     */
    fun setData(imageUrl :String?, helpText :String){
        this.imgUrl = imageUrl
        this.textMessage = helpText
        arguments = Bundle().apply {
            putString("imgUrl", imageUrl)
            putString("textMessage", helpText)
        }
    }
}
