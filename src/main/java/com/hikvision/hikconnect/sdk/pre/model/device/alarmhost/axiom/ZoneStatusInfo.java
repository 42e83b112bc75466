package com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom;

import java.util.List;

/** A zone of an alarm panel with its configuration; a zone may be linked to camera channels. */
public class ZoneStatusInfo {
    public ZoneConfig config = new ZoneConfig();

    public static class ZoneConfig {
        public List<RelatedChanItem> RelatedChanList;
    }

    public static class RelatedChanItem {
        public RelatedChan RelatedChan = new RelatedChan();
    }

    /** The camera (serial) and channel a zone is linked to. */
    public static class RelatedChan {
        public String cameraSeq;
        public int relatedChan;
    }
}
