/*
 * Models a Wi-Fi topology status reply for Gson, with top-level result flags and a master node
 * whose nested slaves share its type. Connected devices are DeviceBean values that also implement
 * Parcelable, so Android can pass them across components. Every field is nullable, so missing keys
 * stay null.
 */
package com.galrifen.json.home

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TopoWifiStatusData(
    @SerializedName("result")
    val result: Int? = null,
    @SerializedName("internet_disconnected")
    val internet_disconnected: Int? = null,
    @SerializedName("slave_disconnected")
    val slave_disconnected : Boolean? = null,
    @SerializedName("master")
    val master: MasterTopoBean?=null
) {
    /**
     * deviceList is filled from the staNoList key, while slaveList has no annotation and so maps
     * by its own field name.
     */
    data class MasterTopoBean (
        @SerializedName("mac")
        var mac: String? = null,
        @SerializedName("location")
        var location: Int? = null,
        @SerializedName("ip")
        var ip: String? = null,
        @SerializedName("staNo")
        var staNo: Int?=null,
        @SerializedName("staNoList")
        var deviceList: ArrayList<DeviceBean>? = null,
        @SerializedName("slave")
        var slave: String? = null,
        @SerializedName("rssi")
        var rssi: Int? = null,
        var slaveList: ArrayList<MasterTopoBean>? = null
    )

    data class DeviceBean(
        @SerializedName("mac")
        val mac: String?,
        @SerializedName("type")
        val type: Int?,
        @SerializedName("ip")
        val ip: String?,
        @SerializedName("name")
        val name: String?
    ): Parcelable {
        /**
         * Reads in the same order as writeToParcel writes, and type goes through readValue so a
         * null Int survives the round trip.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(mac)
            parcel.writeValue(type)
            parcel.writeString(ip)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static field that Android looks up to rebuild
         * DeviceBean instances from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<DeviceBean> {
            override fun createFromParcel(parcel: Parcel): DeviceBean {
                return DeviceBean(parcel)
            }

            override fun newArray(size: Int): Array<DeviceBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
