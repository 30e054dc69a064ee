/*
 * Binds a list of CouponResponse items into coupon cards that show title, company and a validity
 * line, and greys out rows that are used or past their end. onCreateViewHolder stores the parent's
 * Context in mContext, and onBindViewHolder reads it for string resources, so binding depends on a
 * holder having been created first. Each bind picks one of three states (no end date, inside the
 * dates, expired) and passes the result to setUiEnable, which swaps the background and tint. A
 * listener registered through setOnItemClickListener is attached to rows bound after it is set and
 * receives their position.
 */
package tw.com.fenretor.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tw.com.fenretor.R
import tw.com.fenretor.model.responseBody.CouponResponse
import tw.com.fenretor.utils.TextUtils
import tw.com.fenretor.utils.TimeUtils

class CouponAdapter(private val data: ArrayList<CouponResponse>) :
    RecyclerView.Adapter<CouponAdapter.ViewHolder>() {
    /**
     * Assigned only in onCreateViewHolder; reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Stays null until setOnItemClickListener is called, and binding only attaches click handlers
     * while it is non-null.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textCouponName: TextView = view.findViewById(R.id.textCouponName)
        var textProvider: TextView = view.findViewById(R.id.textProvider)
        var textExpireDate: TextView = view.findViewById(R.id.textExpireDate)
        var imgBackground: ImageView = view.findViewById(R.id.imgBackground)
        var imgIcon: ImageView = view.findViewById(R.id.imgIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_coupon_cell, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = data.size

    /**
     * Sets the text first, then the look and the enabled flag. A disabled itemView does not run
     * its click listener, so used or expired coupons cannot be opened.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textCouponName.text = data[position].title
        holder.textProvider.text = data[position].company
        // A coupon with no end date is enabled unless used, like one inside its dates.
        if (data[position].end != null) {
            // The coupon stays valid until the end of its last day
            val expireTime = TimeUtils.getTimeStamp(data[position].end!!) + (24 * 60 * 60 * 1000)
            // For example, if getTimeStamp returns T, the coupon counts as valid until T +
            // 86,400,000 ms.
            if (System.currentTimeMillis() < expireTime) {
                holder.textExpireDate.text =
                    if (data[position].usedTime != null)
                        mContext.getString(R.string.text_label_has_used)
                    else
                        (TextUtils.parseDateToStart(data[position].start) + " - " + TextUtils.parseDateToEnd(
                            data[position].end
                        ))
                // Inside its dates, a used coupon is still greyed out and disabled, and its text
                // reads as used instead of showing the date range.
                setUiEnable(!data[position].used, holder)
                holder.itemView.isEnabled = !data[position].used

            } else {
                // Past the end, the coupon is expired whether or not it was used.
                holder.textExpireDate.text = mContext.getString(R.string.text_label_has_expired)
                setUiEnable(false, holder)
                holder.itemView.isEnabled = false
            }
        } else {
            holder.textExpireDate.text = mContext.getString(R.string.text_unknown)
            setUiEnable(!data[position].used, holder)
            holder.itemView.isEnabled = !data[position].used
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mOnItemClickListener?.let {
                        // Sends the position captured when this row was bound.
                        it.onClick(position)
                    }
                }
            })
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    /**
     * Enabled rows use the normal background with white text and a white icon tint. Disabled rows
     * use the used background with #cacada for all three texts and the icon.
     */
    private fun setUiEnable(enable: Boolean, holder: ViewHolder) {
        if (enable) {
            holder.imgBackground.setImageResource(R.drawable.bg_coupon_cell)
            holder.textCouponName.setTextColor(Color.parseColor("#ffffff"))
            holder.textProvider.setTextColor(Color.parseColor("#ffffff"))
            holder.textExpireDate.setTextColor(Color.parseColor("#ffffff"))
            holder.imgIcon.setColorFilter(Color.parseColor("#ffffff"))
        } else {
            holder.imgBackground.setImageResource(R.drawable.bg_coupon_cell_used)
            holder.textCouponName.setTextColor(Color.parseColor("#cacada"))
            holder.textProvider.setTextColor(Color.parseColor("#cacada"))
            holder.textExpireDate.setTextColor(Color.parseColor("#cacada"))
            holder.imgIcon.setColorFilter(Color.parseColor("#cacada"))
        }
    }
}
