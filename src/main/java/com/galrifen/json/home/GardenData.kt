/*
 * Mutable record: nParent defaults to -1, the counters to zero, nHWLinked to true and the strings
 * to empty.
 */
package com.galrifen.json.home

class GardenData {
    var nClients = 0
    var nTClients = 0
    var nParent = -1
    var nHWLinked = true
    var mUUID = ""
    var name = ""
}
