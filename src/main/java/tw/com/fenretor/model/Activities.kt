/*
 * Parcelable wrapper for a list of Activity records. writeToParcel writes the list size and then
 * each element in order. createFromParcel reads the size and rebuilds the same number of elements
 * in the same order.
 */
package tw.com.fenretor.model

import android.os.Parcel
import android.os.Parcelable

data class Activities(
    val activities: ArrayList<Activity>
) : Parcelable {

    override fun toString(): String {
        return "Activities{, activities=${activities}\'}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Count first, so the reader knows how many records follow; for example, 3 items write the
        // int 3 and then three Activity records.
        dest.writeInt(activities.size)
        for (i in 0 until activities.size) {
            activities[i].writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Activities> {
        override fun createFromParcel(parcel: Parcel): Activities {
            val size = parcel.readInt()
            // Presized to the count that was read, so adding elements does not grow the list.
            val activities = ArrayList<Activity>(size)
            for (i in 0 until size) {
                // Each call reads exactly the fields that Activity.writeToParcel wrote, leaving
                // the parcel positioned at the next record.
                activities.add(Activity.CREATOR.createFromParcel(parcel))
            }
            return Activities(
                activities = activities
            )
        }

        override fun newArray(size: Int): Array<Activities?> {
            return arrayOfNulls(size)
        }
    }
}
