// Stands in for the maker's device-manager library (com.ys.devicemgr): a device's capabilities,
// each a number the cloud reports (0 = not supported).
package com.ys.devicemgr.model.ability;

public class DeviceSupport {
    private int supportAlarmLight;
    private int supportAlarmVoice;
    private int supportApMode;
    private int supportApRmVericodeMode;
    private int supportCall;
    private int supportCloseInfraredLight;
    private int supportDefence;
    private int supportDetectHumanCar;
    private int supportDevIndexPassthrough;
    private int supportDisturbChannelMode;
    private int supportDisturbMode;
    private int supportDisturbNewMode;
    private int supportDoorbellTalk;
    private int supportFaceDVR;
    /** 1: a fisheye camera. */
    private int supportFisheye;
    private int supportGL;
    private int supportSceneSwitch;
    private int supportHostShare;
    private int supportIsapi;
    private int supportLightActivityRemind;
    private int supportLightAdjust;
    private int supportLightLinkage;
    private int supportLightPirArea;
    private int supportLightWeightProtocol;
    /** 1: the camera can mirror its picture. */
    private int supportMirror;
    private int supportMotionDetection;
    private int supportPirSetting;
    private int supportPtz;
    private int supportPtzLeftRight;
    private int supportPtzTopBottom;
    /** The record types the device can search by (3 vehicle, 4 human); empty when it can't filter. */
    private java.util.List<Integer> supportRecordSearchFilter = new java.util.ArrayList<>();
    private int supportSeekPlayback;
    /** The device plays back at other rates: by speed steps, or by a rate of its own. */
    private int supportPlaybackSpeed;
    private int supportPlaybackRate;
    private int supportRelatedDevice;
    private int supportSensibilityAdjust;
    private int supportSmartNightVision;
    private int supportTalk;
    private int supportThermalAp;
    private int supportUnLock;
    private int supportUnbind;

    public int getSupportAlarmLight() { return supportAlarmLight; }
    public void setSupportAlarmLight(int value) { this.supportAlarmLight = value; }
    public int getSupportAlarmVoice() { return supportAlarmVoice; }
    public void setSupportAlarmVoice(int value) { this.supportAlarmVoice = value; }
    public int getSupportApMode() { return supportApMode; }
    public void setSupportApMode(int value) { this.supportApMode = value; }
    public int getSupportApRmVericodeMode() { return supportApRmVericodeMode; }
    public void setSupportApRmVericodeMode(int value) { this.supportApRmVericodeMode = value; }
    public int getSupportCall() { return supportCall; }
    public void setSupportCall(int value) { this.supportCall = value; }
    public int getSupportCloseInfraredLight() { return supportCloseInfraredLight; }
    public void setSupportCloseInfraredLight(int value) { this.supportCloseInfraredLight = value; }
    public int getSupportDefence() { return supportDefence; }
    public void setSupportDefence(int value) { this.supportDefence = value; }
    public int getSupportDetectHumanCar() { return supportDetectHumanCar; }
    public void setSupportDetectHumanCar(int value) { this.supportDetectHumanCar = value; }
    public int getSupportDevIndexPassthrough() { return supportDevIndexPassthrough; }
    public void setSupportDevIndexPassthrough(int value) { this.supportDevIndexPassthrough = value; }
    public int getSupportDisturbChannelMode() { return supportDisturbChannelMode; }
    public void setSupportDisturbChannelMode(int value) { this.supportDisturbChannelMode = value; }
    public int getSupportDisturbMode() { return supportDisturbMode; }
    public void setSupportDisturbMode(int value) { this.supportDisturbMode = value; }
    public int getSupportDisturbNewMode() { return supportDisturbNewMode; }
    public void setSupportDisturbNewMode(int value) { this.supportDisturbNewMode = value; }
    public int getSupportDoorbellTalk() { return supportDoorbellTalk; }
    public void setSupportDoorbellTalk(int value) { this.supportDoorbellTalk = value; }
    public int getSupportFaceDVR() { return supportFaceDVR; }
    public void setSupportFaceDVR(int value) { this.supportFaceDVR = value; }
    public int getSupportFisheye() { return supportFisheye; }
    public void setSupportFisheye(int value) { this.supportFisheye = value; }
    public int getSupportGL() { return supportGL; }
    public int getSupportSceneSwitch() { return supportSceneSwitch; }
    public void setSupportSceneSwitch(int value) { this.supportSceneSwitch = value; }
    public void setSupportGL(int value) { this.supportGL = value; }
    public int getSupportHostShare() { return supportHostShare; }
    public void setSupportHostShare(int value) { this.supportHostShare = value; }
    public int getSupportIsapi() { return supportIsapi; }
    public void setSupportIsapi(int value) { this.supportIsapi = value; }
    public int getSupportLightActivityRemind() { return supportLightActivityRemind; }
    public void setSupportLightActivityRemind(int value) { this.supportLightActivityRemind = value; }
    public int getSupportLightAdjust() { return supportLightAdjust; }
    public void setSupportLightAdjust(int value) { this.supportLightAdjust = value; }
    public int getSupportLightLinkage() { return supportLightLinkage; }
    public void setSupportLightLinkage(int value) { this.supportLightLinkage = value; }
    public int getSupportLightPirArea() { return supportLightPirArea; }
    public void setSupportLightPirArea(int value) { this.supportLightPirArea = value; }
    public int getSupportLightWeightProtocol() { return supportLightWeightProtocol; }
    public void setSupportLightWeightProtocol(int value) { this.supportLightWeightProtocol = value; }
    public int getSupportMirror() { return supportMirror; }
    public void setSupportMirror(int value) { this.supportMirror = value; }
    public int getSupportMotionDetection() { return supportMotionDetection; }
    public void setSupportMotionDetection(int value) { this.supportMotionDetection = value; }
    public int getSupportPirSetting() { return supportPirSetting; }
    public void setSupportPirSetting(int value) { this.supportPirSetting = value; }
    public int getSupportPtz() { return supportPtz; }
    public void setSupportPtz(int value) { this.supportPtz = value; }
    public int getSupportPtzLeftRight() { return supportPtzLeftRight; }
    public void setSupportPtzLeftRight(int value) { this.supportPtzLeftRight = value; }
    public int getSupportPtzTopBottom() { return supportPtzTopBottom; }
    public void setSupportPtzTopBottom(int value) { this.supportPtzTopBottom = value; }
    public java.util.List<Integer> getSupportRecordSearchFilter() { return supportRecordSearchFilter; }
    public void setSupportRecordSearchFilter(java.util.List<Integer> value) { this.supportRecordSearchFilter = value; }
    public int getSupportSeekPlayback() { return supportSeekPlayback; }
    public void setSupportSeekPlayback(int value) { this.supportSeekPlayback = value; }
    public int getSupportPlaybackSpeed() { return supportPlaybackSpeed; }
    public void setSupportPlaybackSpeed(int value) { this.supportPlaybackSpeed = value; }
    public int getSupportPlaybackRate() { return supportPlaybackRate; }
    public void setSupportPlaybackRate(int value) { this.supportPlaybackRate = value; }
    public int getSupportRelatedDevice() { return supportRelatedDevice; }
    public void setSupportRelatedDevice(int value) { this.supportRelatedDevice = value; }
    public int getSupportSensibilityAdjust() { return supportSensibilityAdjust; }
    public void setSupportSensibilityAdjust(int value) { this.supportSensibilityAdjust = value; }
    public int getSupportSmartNightVision() { return supportSmartNightVision; }
    public void setSupportSmartNightVision(int value) { this.supportSmartNightVision = value; }
    public int getSupportTalk() { return supportTalk; }
    public void setSupportTalk(int value) { this.supportTalk = value; }
    public int getSupportThermalAp() { return supportThermalAp; }
    public void setSupportThermalAp(int value) { this.supportThermalAp = value; }
    public int getSupportUnLock() { return supportUnLock; }
    public void setSupportUnLock(int value) { this.supportUnLock = value; }
    public int getSupportUnbind() { return supportUnbind; }
    public void setSupportUnbind(int value) { this.supportUnbind = value; }
}
