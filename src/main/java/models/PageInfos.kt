package models

import android.os.Parcel
import android.os.Parcelable

/**
 * A stored page handed to the camera for editing: its id, the path of its image and the rotation
 * it is shown with.
 */
class PageInfos(val id: String, val path: String, val editRotation: Int) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(path)
        parcel.writeInt(editRotation)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PageInfos> {
        override fun createFromParcel(parcel: Parcel) = PageInfos(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PageInfos>(size)
    }
}
