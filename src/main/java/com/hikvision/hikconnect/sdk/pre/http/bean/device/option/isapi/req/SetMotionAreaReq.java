package com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.req;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion-detection layout of one channel as the device's ISAPI motionDetection resource carries it:
 * the grid map (one bit a cell, row by row) and the polygon regions in the device's 0..1000 space.
 */
public class SetMotionAreaReq {

    @SerializedName("MotionDetectionLayout")
    public MotionDetectionLayout motionDetectionLayout = new MotionDetectionLayout();

    public static class MotionDetectionLayout {

        @SerializedName("sensitivityLevel")
        public Integer sensitivityLevel;

        @SerializedName("layout")
        public layout layout = new layout();

        public static class layout {

            /** Hex digits, one bit a grid cell, first cell in the top bit. */
            @SerializedName("gridMap")
            public String gridMap;

            @SerializedName("RegionList")
            public RegionList regionList = new RegionList();

            public static class RegionList {

                @SerializedName("Region")
                public List<Region> regions = new ArrayList<>();

                public static class Region {

                    @SerializedName("id")
                    public int id;

                    @SerializedName("RegionCoordinatesList")
                    public RegionCoordinatesList regionCoordinatesList = new RegionCoordinatesList();

                    public static class RegionCoordinatesList {

                        @SerializedName("RegionCoordinates")
                        public List<RegionCoordinates> regionCoordinates = new ArrayList<>();

                        public static class RegionCoordinates {

                            @SerializedName("positionX")
                            public int positionX;

                            @SerializedName("positionY")
                            public int positionY;
                        }
                    }
                }
            }
        }
    }
}
