/*
 * Data model for one activity entry, filled from JSON by Gson and passed between components as a
 * Parcelable. writeToParcel and createFromParcel share one fixed field order, which is the parcel
 * layout. Nested Photo and ActivityMap objects are written inline through their own writeToParcel.
 * The ArDescription list is written as a count followed by its items. Fields declared non-null are
 * read back with !!, and nullable ones are kept as read.
 */
package tw.com.fenretor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import tw.com.fenretor.model.responseBody.Photo

data class Activity(
    var title: String,
    var content: String,
    var company: String,
    var start_time: String,
    var end_time: String,
    var photo: Photo,
    @SerializedName("activity_map")
    var map: ActivityMap,
    @SerializedName("fb_url")
    var facebook: String?,
    @SerializedName("ig_url")
    var instagram: String?,
    @SerializedName("line_url")
    var line: String?,
    @SerializedName("share_type")
    var shareType: Int,
    @SerializedName("share_link")
    var shareLink: String,
    @SerializedName("share_img")
    var shareImg: String?,
    @SerializedName("ar_description")
    var arDescription: ArrayList<ArDescription>
) : Parcelable {

    /**
     * Lists only the basic and social fields; company, the share fields and arDescription are left
     * out of the text.
     */
    override fun toString(): String {
        return "Activity{title=$title\', content=$content\', start_time=$start_time\', end_time=$end_time\', " +
                "photo=$photo\', map=$map\', facebook=$facebook\', instagram=$instagram\', line=$line\'}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added or reordered here must be added or reordered at the same point in
     * createFromParcel, or later reads will pick up the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(company)
        dest.writeString(start_time)
        dest.writeString(end_time)
        // Written inline with no class name stored, so the reader must call Photo's creator at
        // exactly this position.
        photo.writeToParcel(dest, 0)
        map.writeToParcel(dest, 0)
        // These three may be null; writeString accepts null, and readString returns it again.
        dest.writeString(facebook)
        dest.writeString(instagram)
        dest.writeString(line)
        dest.writeInt(shareType)
        dest.writeString(shareLink)
        dest.writeString(shareImg)
        // The size is written before the entries so createFromParcel can loop exactly that many
        // times.
        dest.writeInt(arDescription.size)
        for (i in 0 until arDescription.size) {
            arDescription[i].writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Activity> {
        override fun createFromParcel(parcel: Parcel): Activity {
            // !! throws NullPointerException if a null was written for a field that must not be
            // null.
            val title = parcel.readString()!!
            val content = parcel.readString()!!
            val company = parcel.readString()!!
            val startTimeString = parcel.readString()!!
            val endTimeString = parcel.readString()!!
            // Read right after end_time, matching where writeToParcel put the photo.
            val photo = Photo.CREATOR.createFromParcel(parcel)
            val map = ActivityMap.CREATOR.createFromParcel(parcel)
            val facebook = parcel.readString()
            val instagram = parcel.readString()
            val line = parcel.readString()
            val shareType = parcel.readInt()
            val shareLink = parcel.readString()!!
            val shareImg = parcel.readString()
            // This count controls how many ArDescription records are consumed next.
            val size = parcel.readInt()
            val arDescription = ArrayList<ArDescription>(size)
            for (i in 0 until size) {
                arDescription.add(ArDescription.CREATOR.createFromParcel(parcel))
            }
            return Activity(
                title = title,
                content = content,
                company = company,
                start_time = startTimeString,
                end_time = endTimeString,
                photo = photo,
                map = map,
                facebook = facebook,
                instagram = instagram,
                line = line,
                shareType = shareType,
                shareLink = shareLink,
                shareImg = shareImg,
                arDescription = arDescription
            )
        }

        override fun newArray(size: Int): Array<Activity?> {
            return arrayOfNulls(size)
        }
    }
}
