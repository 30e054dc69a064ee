/*
 * Wraps one nullable image URL so it can travel both as an Android Parcelable and through Java
 * serialization.
 */
package tw.com.fenretor.model.responseBody

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Photo(
    val url: String?
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only url, so createFromParcel must read exactly one string back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }
    override fun toString(): String {
        return "Photo{" +
                "url=" + url + '\'' +
                '}'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(source: Parcel): Photo {
                return Photo(source.readString())
            }

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
