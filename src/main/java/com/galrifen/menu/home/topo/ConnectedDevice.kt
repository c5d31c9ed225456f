/*
 * Mutable holder for one connected device's name, MAC, owner and signal value.
 */
package com.galrifen.menu.home.topo

class ConnectedDevice {
    var mName: String = ""
    var mMac: String = ""
    var mOwner: String = ""
    var nSignal: Int = 0
}
