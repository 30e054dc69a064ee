/*
 * Builds the navigation action that opens an activity's detail screen with its fields as
 * arguments. Callers get it only through showActivityInfo, which wraps the values in a private
 * NavDirections. That object's getArguments writes them into a fresh Bundle under fixed keys, and
 * its action id is show_activity_info.
 */
package tw.com.fenretor.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import tw.com.fenretor.R

class HomeFragmentDirections private constructor() {
  private data class ShowActivityInfo(
    val title: String,
    val provider: String,
    val content: String,
    val imgUrl: String,
    val start: String,
    val end: String,
    val map: String,
    val facebook: String,
    val instagram: String,
    val line: String,
    val shareType: Int,
    val shareLink: String?,
    val shareImg: String?
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("provider", this.provider)
      result.putString("content", this.content)
      result.putString("imgUrl", this.imgUrl)
      result.putString("start", this.start)
      result.putString("end", this.end)
      result.putString("map", this.map)
      result.putString("facebook", this.facebook)
      result.putString("instagram", this.instagram)
      result.putString("line", this.line)
      // The share keys use underscores while the rest match the property names, so the receiving
      // screen must read these exact strings.
      result.putInt("share_type", this.shareType)
      // shareLink and shareImg may be null and are stored as null entries rather than left out.
      result.putString("share_link", this.shareLink)
      result.putString("share_img", this.shareImg)
      return result
    }

    override fun getActionId(): Int = R.id.show_activity_info
  }

  companion object {
    fun showActivityInfo(
      title: String,
      provider: String,
      content: String,
      imgUrl: String,
      start: String,
      end: String,
      map: String,
      facebook: String,
      instagram: String,
      line: String,
      shareType: Int,
      shareLink: String?,
      shareImg: String?
    ): NavDirections = ShowActivityInfo(title, provider, content, imgUrl, start, end, map, facebook,
        instagram, line, shareType, shareLink, shareImg)
  }
}
