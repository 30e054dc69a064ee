/*
 * Builds navigation requests that leave the favorites screen for either a coupon detail
 * destination or a collection detail destination. Each companion factory wraps its values in a
 * private data class that implements NavDirections, pairing a fixed action id with a Bundle built
 * from those values. Callers see only the NavDirections interface, so they hand the result to
 * navigation without touching the concrete classes.
 */
package tw.com.fenretor.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import tw.com.fenretor.R

/**
 * The private constructor blocks instances, so only the companion factories are used.
 */
class FavoriteFragmentDirections private constructor() {
    /**
     * Being a data class gives value equality, so two requests with identical fields compare
     * equal.
     */
    private data class ShowCouponInfo(val title: String, val company: String, val start: String, val content: String, val imgUrl: String, val end: String, val id: Int, val notice: String, val used: Boolean, val useTime: String) : NavDirections {
        override fun getActionId(): Int = R.id.show_coupon_info

        /**
         * Each call builds a new Bundle, so a receiver that edits it cannot change later calls.
         * The keys repeat the property names, which the destination must read back exactly. Here
         * "id" is stored as an Int and "used" as a Boolean, and every other value is a String.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("title", this.title)
            result.putString("company", this.company)
            result.putString("start", this.start)
            result.putString("content", this.content)
            result.putString("imgUrl", this.imgUrl)
            result.putString("end", this.end)
            result.putInt("id", this.id)
            result.putString("notice", this.notice)
            result.putBoolean("used", this.used)
            result.putString("useTime", this.useTime)
            return result
        }
    }

    /**
     * Three Int values travel here: id, favoriteId and arObjectId, and each is written with
     * putInt.
     */
    private data class ShowCollectionInfo(val id: Int, val contentType: Int, val company: String, val title: String, val content: String, val start: String, val end: String, val imgUrl: String, val favoriteId: Int, val created: String, val updated: String, val shareType: String, val shareLink: String, val shareImg: String, val arObjectId: Int) : NavDirections {
        override fun getActionId(): Int = R.id.show_collection_info

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("id", this.id)
            result.putInt("contentType", this.contentType)
            result.putString("company", this.company)
            result.putString("title", this.title)
            result.putString("content", this.content)
            result.putString("start", this.start)
            result.putString("end", this.end)
            result.putString("imgUrl", this.imgUrl)
            result.putInt("favoriteId", this.favoriteId)
            result.putString("created", this.created)
            result.putString("updated", this.updated)
            result.putString("shareType", this.shareType)
            result.putString("shareLink", this.shareLink)
            result.putString("shareImg", this.shareImg)
            result.putInt("arObjectId", this.arObjectId)
            return result
        }
    }

    companion object {
        /**
         * Several parameters are adjacent Strings, such as start, content, imgUrl and end.
         * Swapping them in a positional call still compiles but sends wrong values.
         */
        fun showCouponInfo(title: String, company: String, start: String, content: String, imgUrl: String, end: String, id: Int, notice: String, used: Boolean, useTime: String): NavDirections = ShowCouponInfo(title, company, start, content, imgUrl, end, id, notice, used, useTime)

        /**
         * This order starts with id and contentType, unlike the coupon factory, so callers passing
         * arguments by position must follow each signature separately.
         */
        fun showCollectionInfo(id: Int, contentType: Int, company: String, title: String, content: String, start: String, end: String, imgUrl: String, favoriteId: Int, created: String, updated: String, shareType: String, shareLink: String, shareImg: String, arObjectId: Int): NavDirections = ShowCollectionInfo(id, contentType, company, title, content, start, end, imgUrl, favoriteId, created, updated, shareType, shareLink, shareImg, arObjectId)
    }
}
