/*
 * Carries an AR description's id, photo and text as a Parcelable, and createFromParcel must read
 * fields in the same order writeToParcel writes them: id, then the photo inline, then content.
 */
package tw.com.fenretor.model

import android.os.Parcel
import android.os.Parcelable
import tw.com.fenretor.model.responseBody.Photo

data class ArDescription(
    val id: Int,
    val photo: Photo,
    val content: String
) : Parcelable {
    override fun toString(): String =
        "ArDescription{id=$id'photo=$photo'content=$content'}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        photo.writeToParcel(parcel, 0)
        parcel.writeString(content)
    }

    companion object CREATOR : Parcelable.Creator<ArDescription> {
        override fun createFromParcel(parcel: Parcel): ArDescription {
            val id = parcel.readInt()
            val photo = Photo.CREATOR.createFromParcel(parcel)
            // Throws if a null string was written, since content cannot be null.
            val content = parcel.readString()!!
            return ArDescription(id, photo, content)
        }

        override fun newArray(size: Int): Array<ArDescription?> {
            return arrayOfNulls(size)
        }
    }
}
