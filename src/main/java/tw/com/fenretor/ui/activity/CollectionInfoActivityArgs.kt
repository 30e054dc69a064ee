/*
 * Converts fifteen navigation arguments for a collection info screen between a typed object and an
 * Android Bundle. toBundle writes each property under a key equal to its own name, and fromBundle
 * reads the same keys back to rebuild the object, so a round trip only works while both sides keep
 * identical key strings and value types. fromBundle treats every key as required and rejects null
 * strings, throwing IllegalArgumentException instead of filling in defaults. Implementing NavArgs
 * marks the class as an argument holder for the Navigation library.
 */
package tw.com.fenretor.ui.activity

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * All fifteen properties are non-null: four Ints (id, contentType, favoriteId, arObjectId) and
 * eleven Strings, and each one must be present for fromBundle to succeed.
 */
data class CollectionInfoActivityArgs(
  val id: Int,
  val contentType: Int,
  val company: String,
  val title: String,
  val content: String,
  val start: String,
  val end: String,
  val imgUrl: String,
  val favoriteId: Int,
  val created: String,
  val updated: String,
  val shareType: String,
  val shareLink: String,
  val shareImg: String,
  val arObjectId: Int
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    // A new Bundle is built on every call, so changing the returned Bundle does not touch this
    // object.
    val result = Bundle()
    // Ints go in with putInt and come back through getInt; for example id = 5 is stored under "id"
    // and read back as 5, while a value stored under "id" with another type would still pass
    // containsKey but read back as 0.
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

  companion object {
    /**
     * JvmStatic lets Java callers write CollectionInfoActivityArgs.fromBundle(bundle) without
     * going through Companion.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): CollectionInfoActivityArgs {
      // The class loader is set before any value is read, so the Bundle uses this class's loader
      // if it has to unmarshal its contents.
      bundle.setClassLoader(CollectionInfoActivityArgs::class.java.classLoader)
      val __id : Int
      // containsKey is checked first because getInt returns 0 both for a stored 0 and for a
      // missing key; without this check a missing id would quietly become 0 instead of failing.
      if (bundle.containsKey("id")) {
        __id = bundle.getInt("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __contentType : Int
      if (bundle.containsKey("contentType")) {
        __contentType = bundle.getInt("contentType")
      } else {
        throw IllegalArgumentException("Required argument \"contentType\" is missing and does not have an android:defaultValue")
      }
      // The local is nullable because getString returns String?; after the null check, smart
      // casting lets it be passed as a non-null String to the constructor at the end.
      val __company : String?
      if (bundle.containsKey("company")) {
        __company = bundle.getString("company")
        // A key that exists but maps to null, as after putString("company", null), is rejected
        // with its own message, separate from the missing-key case below.
        if (__company == null) {
          throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __content : String?
      if (bundle.containsKey("content")) {
        __content = bundle.getString("content")
        if (__content == null) {
          throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
      }
      val __start : String?
      if (bundle.containsKey("start")) {
        __start = bundle.getString("start")
        if (__start == null) {
          throw IllegalArgumentException("Argument \"start\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"start\" is missing and does not have an android:defaultValue")
      }
      val __end : String?
      if (bundle.containsKey("end")) {
        __end = bundle.getString("end")
        if (__end == null) {
          throw IllegalArgumentException("Argument \"end\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"end\" is missing and does not have an android:defaultValue")
      }
      val __imgUrl : String?
      if (bundle.containsKey("imgUrl")) {
        __imgUrl = bundle.getString("imgUrl")
        if (__imgUrl == null) {
          throw IllegalArgumentException("Argument \"imgUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"imgUrl\" is missing and does not have an android:defaultValue")
      }
      // favoriteId follows the same containsKey-then-getInt rule as id, so an absent key throws
      // rather than defaulting to 0.
      val __favoriteId : Int
      if (bundle.containsKey("favoriteId")) {
        __favoriteId = bundle.getInt("favoriteId")
      } else {
        throw IllegalArgumentException("Required argument \"favoriteId\" is missing and does not have an android:defaultValue")
      }
      val __created : String?
      if (bundle.containsKey("created")) {
        __created = bundle.getString("created")
        if (__created == null) {
          throw IllegalArgumentException("Argument \"created\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"created\" is missing and does not have an android:defaultValue")
      }
      val __updated : String?
      if (bundle.containsKey("updated")) {
        __updated = bundle.getString("updated")
        if (__updated == null) {
          throw IllegalArgumentException("Argument \"updated\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"updated\" is missing and does not have an android:defaultValue")
      }
      val __shareType : String?
      if (bundle.containsKey("shareType")) {
        __shareType = bundle.getString("shareType")
        if (__shareType == null) {
          throw IllegalArgumentException("Argument \"shareType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"shareType\" is missing and does not have an android:defaultValue")
      }
      val __shareLink : String?
      if (bundle.containsKey("shareLink")) {
        __shareLink = bundle.getString("shareLink")
        if (__shareLink == null) {
          throw IllegalArgumentException("Argument \"shareLink\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"shareLink\" is missing and does not have an android:defaultValue")
      }
      val __shareImg : String?
      if (bundle.containsKey("shareImg")) {
        __shareImg = bundle.getString("shareImg")
        if (__shareImg == null) {
          throw IllegalArgumentException("Argument \"shareImg\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"shareImg\" is missing and does not have an android:defaultValue")
      }
      // arObjectId is the last required Int; like the others, it throws when absent instead of
      // defaulting to 0.
      val __arObjectId : Int
      if (bundle.containsKey("arObjectId")) {
        __arObjectId = bundle.getInt("arObjectId")
      } else {
        throw IllegalArgumentException("Required argument \"arObjectId\" is missing and does not have an android:defaultValue")
      }
      // Arguments are positional and must follow the constructor's declaration order; swapping two
      // String locals here would still compile but put values in the wrong properties.
      return CollectionInfoActivityArgs(__id, __contentType, __company, __title, __content, __start, __end, __imgUrl, __favoriteId, __created, __updated, __shareType, __shareLink, __shareImg, __arObjectId)
    }
  }
}
