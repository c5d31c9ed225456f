/*
 * Holds one device's MAC address, filled by Gson from the JSON key mac.
 */
package com.galrifen.json.home

import com.google.gson.annotations.SerializedName

class DeviceData {
    @SerializedName("mac")
    var mac: String? = null
}
