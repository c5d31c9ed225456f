/*
 * Keeps login state and time with a map of DeviceData keyed by string, one master GardenData and a
 * list of further GardenData; the getters return the live objects rather than copies.
 */
package com.galrifen.json.home

import java.util.NoSuchElementException

class SignalTopo {
    var nLoginState = 0

    var nLoginTime: Long = 0

    private val mSlaves = HashMap<String, DeviceData>()
    private val mMasterMesh = GardenData()

    private val mSlaveMesh = ArrayList<GardenData>()

    /**
     * Gives null when no entry exists for uuid.
     */
    fun getSlave(uuid: String) : DeviceData? {
        return try { mSlaves[uuid] }
        catch (e: NoSuchElementException) {
            null;
        }
    }

    fun getMasterMesh(): GardenData {
        return mMasterMesh
    }

    fun getSlaveMesh(): ArrayList<GardenData> {
        return mSlaveMesh
    }
}
