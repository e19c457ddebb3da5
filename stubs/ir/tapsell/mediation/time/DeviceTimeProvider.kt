// Stand-in for the SDK core's device time provider.
package ir.tapsell.mediation.time

import ir.tapsell.mediation.network.model.DeviceTimeInfo
import ir.tapsell.utils.common.now

class DeviceTimeProvider {
    fun getDeviceTimeInfo() = DeviceTimeInfo(now())
}
