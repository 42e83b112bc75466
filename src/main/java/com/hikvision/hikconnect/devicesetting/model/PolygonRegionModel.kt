package com.hikvision.hikconnect.devicesetting.model

/** The polygon regions the area editor draws, their points in view pixels. */
class PolygonRegionModel {
    var regions: MutableList<Region> = ArrayList()

    class Region {
        var id: Int = 0
        var regionCoordinatesList: RegionCoordinatesList = RegionCoordinatesList()

        class RegionCoordinatesList {
            var regionCoordinates: List<RegionCoordinates> = ArrayList()

            class RegionCoordinates {
                var x: Float = 0f
                var y: Float = 0f
                var isSelected: Boolean = false
            }
        }
    }
}
