// Stand-in for the SDK core's device information that a request sends.
package ir.tapsell.network.model

data class DeviceInfoModel(val os: String, val osVersion: String, val model: String)
