/*
 * Consumes the location query result for an AttendanceCheckInFragment and writes every outcome
 * into that fragment's fields. On a successful response it refills locationList, measures each
 * location's distance from the fragment's current position, sorts locations into the in-scope and
 * out-of-scope maps, picks nearestLocation and derives resultState. Each of the three result paths
 * ends the same way: cancel the pending timeout, dismiss the waiting dialog, then call updateUi.
 * The fragment's fields must therefore be set before that last call.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.google.common.base.Optional
import com.hikvision.hikconnect.entrance.R
import com.hikvision.hikconnect.entrance.common.AttendanceSubscirber
import com.hikvision.hikconnect.entrance.main.attend.checkin.AttendanceCheckInFragment
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.AttendanceLocationResp

/**
 * Handles the queryAllLocations result of [AttendanceCheckInFragment].
 */
class AttendanceLocationSubscriber2(val fragment: AttendanceCheckInFragment) :
    AttendanceSubscirber<Optional<AttendanceLocationResp>>() {

    override fun onNext(t: Optional<AttendanceLocationResp>) {
        val data = t.orNull()
        // Success needs errorCode "0" and a non-null data body. Anything else, including an empty
        // Optional, takes the 1004 path below.
        if (data?.errorCode == "0" && data.data != null) {
            // Only attendType 1 and 3 evaluate locations. Any other type gets resultState 1 and
            // still takes sysTime and address.
            if (fragment.attendType == 1 || fragment.attendType == 3) {
                // The list is cleared before refilling, so a repeated response replaces the
                // previous list instead of appending to it. A null locationInfoList leaves the
                // list empty.
                fragment.locationList.clear()
                if (data.data?.locationInfoList != null) {
                    val locations = data.data!!.locationInfoList!!
                    fragment.locationList.addAll(locations)
                }
                // split locations by whether the current position is within their scope
                fragment.withInScopeLocations.clear()
                fragment.outOfScopeLocations.clear()
                fragment.locationList.forEach {
                    val latitude = it.latitude
                    val longitude = it.longitude
                    val range = it.scope
                    // A location without coordinates, or a missing current position, is skipped.
                    // Such a location lands in neither map and keeps its old distance.
                    if (ObjectUtils.isNotNull(fragment.currentLongitude) && ObjectUtils.isNotNull(
                            fragment.currentLatitude
                        ) && ObjectUtils.isNotNull(longitude) && ObjectUtils.isNotNull(latitude)
                    ) {
                        // great-circle distance in metres on a sphere with the earth's equatorial radius
                        val rad = Math.PI / 180
                        val currentLatRad = (fragment.currentLatitude ?: 0.0) * rad
                        val latRad = (latitude ?: 0.0) * rad
                        val currentLngRad = (fragment.currentLongitude ?: 0.0) * rad
                        val lngRad = (longitude ?: 0.0) * rad
                        // This is the spherical law of cosines. Math.min caps the cosine term at
                        // 1.0 because rounding can push it slightly above 1, which would make acos
                        // return NaN. For identical points the term is 1, acos gives 0 and d2 is 0
                        // metres.
                        val d2 = Math.acos(
                            Math.min(1.0, Math.cos(lngRad - currentLngRad) * (Math.cos(latRad) * Math.cos(currentLatRad)) +
                                Math.sin(latRad) * Math.sin(currentLatRad))
                        ) * 6378.137 * 1000
                        // The comparison is strict, so a location 500 m away with scope 500 counts
                        // as out of scope.
                        if (d2 < range) {
                            it.distance = d2
                            // Both maps are keyed by id, so two locations sharing an id keep only
                            // the later one.
                            fragment.withInScopeLocations[it.id] = it
                        } else {
                            it.distance = d2
                            fragment.outOfScopeLocations[it.id] = it
                        }
                        AppLogger.logInfo("calLocations", "d2:$d2")
                    }
                }

                // nearest in-scope location
                if (fragment.withInScopeLocations.isNotEmpty()) {
                    // Sorting is ascending by distance, so element 0 is the closest in-scope
                    // location. When nothing is in scope, nearestLocation is not reset and keeps
                    // any earlier value.
                    val sortedMap = fragment.withInScopeLocations.values.sortedBy {
                        it.distance
                    }
                    if (ObjectUtils.isNotNull(sortedMap[0])) {
                        AppLogger.logInfo("calLocations", "id:" + sortedMap[0].id)
                        fragment.nearestLocation = sortedMap[0]
                    }
                }

                // debug location overview
                if (fragment.withInScopeLocations.isEmpty() && fragment.outOfScopeLocations.isEmpty()) {
                    fragment.view?.findViewById<TextView>(R.id.debug_location)?.visibility =
                        View.GONE
                } else {
                    val inScopeList = arrayListOf<String>()
                    val outOfScopeList = arrayListOf<String>()
                    fragment.withInScopeLocations.forEach {
                        inScopeList.add("${it.value.location}:${it.value.distance}")
                    }
                    fragment.outOfScopeLocations.forEach {
                        outOfScopeList.add("${it.value.location}:${it.value.distance}")
                    }

                }
                // result state from the configured and in-scope locations
                if (fragment.locationList.size != 0) {
                    if (fragment.withInScopeLocations.size == 0) {
                        fragment.resultState =
                            if (fragment.attendType == 1) {
                                1003
                            } else {
                                1
                            }
                    } else {
                        fragment.resultState = 0
                    }
                } else {
                    fragment.resultState = 1004
                }

            } else {
                fragment.resultState = 1
            }
            // The !! here relies on the non-null data.data check at the top of onNext.
            fragment.sysTime = data.data!!.sysTime
            // The timeout runnable is removed from the handler first so it cannot fire after the
            // result has been handled.
            fragment.handler?.removeCallbacks(fragment.timeoutRunnable)
            fragment.dismissWaitingDialog()
            fragment.address = data.data!!.address
            fragment.updateUi()
        } else {
            AppLogger.logDebug(AttendanceCheckInFragment.TAG, "queryAllLocations dismissWaitingDialog")
            fragment.handler?.removeCallbacks(fragment.timeoutRunnable)
            fragment.dismissWaitingDialog()
            fragment.resultState = 1004
            fragment.updateUi()
        }
    }

    /**
     * A failed request is shown like an unsuccessful response: resultState 1004 followed by a UI
     * refresh.
     */
    override fun onError(e: Throwable) {
        AppLogger.logDebug(AttendanceCheckInFragment.TAG, "queryAllLocations(onError)")
        fragment.handler?.removeCallbacks(fragment.timeoutRunnable)
        fragment.dismissWaitingDialog()
        fragment.resultState = 1004
        fragment.updateUi()
    }

    override fun onComplete() {}

}
