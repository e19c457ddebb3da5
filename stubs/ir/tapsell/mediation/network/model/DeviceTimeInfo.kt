// Stand-in for the SDK core's device time model.
package ir.tapsell.mediation.network.model

import ir.tapsell.utils.common.Time

data class DeviceTimeInfo(val time: Time)
