/*
 * Parcelable holder for one nullable url, written as a single string and read back as that string.
 * A null url is written as null and comes back as null.
 */
package tw.com.fenretor.model

import android.os.Parcel
import android.os.Parcelable

data class ActivityMap(
    val url: String?
) : Parcelable {

    override fun toString(): String {
        return "Photo{url=$url\'}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString stores null as well, so a missing url survives the round trip.
        dest.writeString(url)

    }

    companion object CREATOR : Parcelable.Creator<ActivityMap> {
        override fun createFromParcel(parcel: Parcel): ActivityMap {
            // Reads the one string that writeToParcel wrote, without !!, since url may be null.
            return ActivityMap(
                url = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActivityMap?> {
            return arrayOfNulls(size)
        }
    }
}
