/*
 * Gson model for a JSON object whose "data" array lists stations, each with a MAC, name and owner;
 * every field carries @Expose, so a Gson built to require that annotation still maps them all.
 */
package com.galrifen.menu.home.topo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StationData {


    // 帶資料的站台 array
    @Expose
    @SerializedName("data")
    val data: ArrayList<Station> = ArrayList()

    class Station {

        // station mac 位址
        @Expose
        @SerializedName("mac")
        var strMac: String = ""

        // station name
        @Expose
        @SerializedName("name")
        var strName: String = ""

        // station 持有人
        @Expose
        @SerializedName("owner")
        var strOwner: String = ""

    }

}
