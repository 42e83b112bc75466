/*
 * Models one shared device channel with its service flags and granted permissions, and derives
 * from those permissions a comma-separated capability string in getPolicyStr. Permissions arrive
 * in two shapes: curPolicy, a plain array of ExpPolicyEntity POLICY_* codes, and the expPolicy and
 * curPolicyExt lists of ExpPolicyEntity objects. The has*CurPolicy checks scan the array, while
 * the has*ExpPolicy checks scan expPolicy and also require isSelected to equal STATUS_HAVE.
 * getArcExt and getCurArcExt fetch ARC sub-permission lists from the two entity lists, and
 * getPolicyStr combines all of these. writeToParcel and the private Parcel constructor must keep
 * the same field order.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DevicesEntity implements Parcelable {

    public static String        TAG = "DevicesEntity";
    public               String  deviceSerial;       //设备序列号
    public               int     shareId;            //设备共享的通道shareId
    public               String  deviceName;         //设备名称
    public               String  channelNo;          //通道号
    public               String  channelName;        //通道名称
    public               String  deviceType;         //设备型号
    public               String  thirdPartyCompanyName; //第三方平台来源
    public               boolean enable;
    public               boolean isLocal;            //是否是本地设备
    public               boolean isOpenFlowService;
    public               boolean isOpenTempService;
    public               String  relateCloudStorageDevice;   //通道关联的设备是否有云存储
    /**
     * A value of 9 makes getPolicyStr return the full token list without looking at any policy
     * field, and 11 together with supportOTAP 3 adds the DevCtrl token.
     */
    public               int     deviceCategory;             //设备类型
    /**
     * Only the value 3 changes behaviour, and only with deviceCategory 11: getPolicyStr then
     * appends DevCtrl to whichever full or reduced token list it returns.
     */
    public               int     supportOTAP;                //设备是否支持 OTAP
    /**
     * An entry counts in the has*ExpPolicy checks only when its isSelected equals STATUS_HAVE.
     * getArcExt, however, reads the ext list of the first POLICY_ARC entry here whether or not it
     * is selected.
     */
    public List<ExpPolicyEntity> expPolicy;      //过期相关信息
    /**
     * Read only through getCurArcExt, which ignores isSelected; no has* check scans this list.
     */
    public List<ExpPolicyEntity> curPolicyExt;   //当前过期相关扩展信息
    /**
     * Holds ExpPolicyEntity POLICY_* codes. The has*CurPolicy checks test only whether a code is
     * present, so order and duplicates do not matter.
     */
    public int[]                 curPolicy;      //当前授权相关信息
    /**
     * Stored and parcelled only; none of the permission checks here reads it.
     */
    public int[]                 relPolicy;      //再分享相关信息

    /**
     * Exposed through getAxproHcPolicy and carried through the parcel; no method here interprets
     * it.
     */
    public List<AxProSubPermission> axproHcPolicy; //HybirdCloud 当前分授权已开启的AXPRO_ALARM子类权限
    public List<OtherDevicePermission> hcPolicy; //HybirdCloud 非AXPRO 其他品类设备权限信息列表

    public String getThirdPartyCompanyName() {
        return thirdPartyCompanyName;
    }

    public void setThirdPartyCompanyName(String thirdPartyCompanyName) {
        this.thirdPartyCompanyName = thirdPartyCompanyName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Picks the first rule that matches, in this order: device category 9; ARC granted with no
     * sub-permission lists; ARC granted without any video-clip sub-permission; sub-permission
     * lists present; and finally a piece-by-piece build from the individual policy checks. Every
     * path returns a non-null string. Example: curPolicy {0, 1} (preview and config), with no
     * lists and category 0, gives "Get,Real,Capture,Alarm,Upgrade,Pipe,Config,P2p".
     */
    public String getPolicyStr() {

        // Returns before any permission is read, so category 9 devices get these nine tokens even
        // when all their policies are empty.
        if (deviceCategory == 9) {
            StringBuilder sb = new StringBuilder();
            sb.append("Real").append(",");
            sb.append("Capture").append(",");
            sb.append("Get").append(",");
            sb.append("Alarm").append(",");
            sb.append("Upgrade").append(",");
            sb.append("Pipe").append(",");
            sb.append("Config").append(",");
            sb.append("Replay").append(",");
            sb.append("P2p");
            return sb.toString();
        }

        //有历史或未来权，不存在实时、回放、云台控制、对讲，直接返回对应权限
        if ((hasArcCurPolicy() || hasArcExpPolicy()) && getArcExt() == null && getCurArcExt() == null) {
            StringBuilder sb = new StringBuilder();
            // DevCtrl is added only for supportOTAP 3 on category 11; every branch below repeats
            // this same test.
            if (supportOTAP == 3 && deviceCategory == 11) {
                sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p,DevCtrl");
            } else {
                sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p");
            }
            return sb.toString();//视频图片,视频监控支持回放
        }

        //有历史或未来权但无视频集锦子权限，返回全部权限
        if ((hasArcCurPolicy() || hasArcExpPolicy()) && !hasVideoImage()) {
            StringBuilder sb = new StringBuilder();
            if (supportOTAP == 3 && deviceCategory == 11) {
                sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p,DevCtrl");
            } else {
                sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p");
            }
            return sb.toString();//视频图片,视频监控支持回放
        }
        // With both lists present, only the expPolicy list from getArcExt is searched for an
        // active (status 1) video-clip entry; the curPolicyExt list only decides that this branch
        // is taken. These branches also run when no ARC policy is granted at all, because
        // getArcExt and getCurArcExt check neither isSelected nor the curPolicy array.
        if (getArcExt() != null && getCurArcExt() != null) {
            for (ArcSubPermission arcSubPermission : getArcExt()) {
                if (arcSubPermission.getStatus() == 1 && arcSubPermission.getType() == ExtPermissionTypeEnum.VIDEO_CLIPS.getType()) {
                    //视频集锦 需要增加回放权
                    StringBuilder sb = new StringBuilder();
                    if (supportOTAP == 3 && deviceCategory == 11) {
                        sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p,DevCtrl");
                    } else {
                        sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p");
                    }
                    return sb.toString();//视频图片,视频监控支持回放
                }
            }
            // When no active video clip is found, the reduced list drops Real, Replay and P2p. An
            // empty but non-null sub-permission list also lands here.
            StringBuilder sb = new StringBuilder();
            if (supportOTAP == 3 && deviceCategory == 11) {
                sb.append("Capture,Get,Alarm,Upgrade,Pipe,Config,DevCtrl");
            } else {
                sb.append("Capture,Get,Alarm,Upgrade,Pipe,Config");
            }
            return sb.toString();
        } else if (getArcExt() != null || getCurArcExt() != null) {
            if (getArcExt() != null) {
                for (ArcSubPermission arcSubPermission : getArcExt()) {
                    if (arcSubPermission.getStatus() == 1 && arcSubPermission.getType() == ExtPermissionTypeEnum.VIDEO_CLIPS.getType()) {
                        //视频集锦 需要增加回放权
                        StringBuilder sb = new StringBuilder();
                        if (supportOTAP == 3 && deviceCategory == 11) {
                            sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p,DevCtrl");
                        } else {
                            sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p");
                        }
                        return sb.toString();//视频图片,视频监控支持回放
                    }
                }
                StringBuilder sb = new StringBuilder();
                if (supportOTAP == 3 && deviceCategory == 11) {
                    sb.append("Capture,Get,Alarm,Upgrade,Pipe,Config,DevCtrl");
                } else {
                    sb.append("Capture,Get,Alarm,Upgrade,Pipe,Config");
                }
                return sb.toString();
            } else if (getCurArcExt() != null) {
                for (ArcSubPermission arcSubPermission : getCurArcExt()) {
                    if (arcSubPermission.getStatus() == 1 && arcSubPermission.getType() == ExtPermissionTypeEnum.VIDEO_CLIPS.getType()) {
                        //视频集锦 需要增加回放权
                        StringBuilder sb = new StringBuilder();
                        if (supportOTAP == 3 && deviceCategory == 11) {
                            sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p,DevCtrl");
                        } else {
                            sb.append("Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p");
                        }
                        return sb.toString();//视频图片,视频监控支持回放
                    }
                }
                StringBuilder sb = new StringBuilder();
                if (supportOTAP == 3 && deviceCategory == 11) {
                    sb.append("Capture,Get,Alarm,Upgrade,Pipe,Config,DevCtrl");
                } else {
                    sb.append("Capture,Get,Alarm,Upgrade,Pipe,Config");
                }
                return sb.toString();
            }
        }

        // Fallback build. Each block below appends a comma and its tokens when tempStr already
        // exists, and otherwise starts it, mostly with "Get". So Get appears at most once and
        // always first, while tokens such as Real, Pipe, Config and Replay can repeat across
        // blocks.
        StringBuilder tempStr = null;
        if (hasRealCurPolicy() || hasRealExpPolicy()) {
            tempStr = new StringBuilder();
            tempStr.append("Get").append(",");
            tempStr.append("Real").append(",");
            tempStr.append("Capture");
        }
        // Config from either source adds the Alarm-through-Config group, plus DevCtrl under the
        // supportOTAP and category test.
        if (hasConfigCurPolicy() || hasConfigExpPolicy()) {
            if (tempStr != null) {
                if (supportOTAP == 3 && deviceCategory == 11) {
                    tempStr.append(",");
                    tempStr.append("Alarm").append(",");
                    tempStr.append("Upgrade").append(",");
                    tempStr.append("Pipe").append(",");
                    tempStr.append("Config").append(",");
                    tempStr.append("DevCtrl");
                } else {

                    tempStr.append(",");
                    tempStr.append("Alarm").append(",");
                    tempStr.append("Upgrade").append(",");
                    tempStr.append("Pipe").append(",");
                    tempStr.append("Config");
                }

            } else {
                tempStr = new StringBuilder();
                if (supportOTAP == 3 && deviceCategory == 11) {
                    tempStr.append("Get").append(",");
                    tempStr.append("Alarm").append(",");
                    tempStr.append("Upgrade").append(",");
                    tempStr.append("Pipe").append(",");
                    tempStr.append("Config").append(",");
                    tempStr.append("DevCtrl");
                } else {
                    tempStr.append("Get").append(",");
                    tempStr.append("Alarm").append(",");
                    tempStr.append("Upgrade").append(",");
                    tempStr.append("Pipe").append(",");
                    tempStr.append("Config");
                }
            }
        }
        // Ordinary or third-party attendance, from either source, adds Real, Pipe and Config even
        // if earlier blocks already added them.
        if (hasAttendanceCurPolicy() || hasAttendanceExpPolicy()
                || hasThirdAttendanceCurPolicy() || hasThirdAttendanceExpPolicy()) {
            if (tempStr != null) {
                tempStr.append(",");
                tempStr.append("Real").append(",");
                tempStr.append("Pipe").append(",");
                tempStr.append("Config");
            } else {
                tempStr = new StringBuilder();
                tempStr.append("Get").append(",");
                tempStr.append("Real").append(",");
                tempStr.append("Pipe").append(",");
                tempStr.append("Config");
            }
        }
        // Example: a single selected REPLAY entry in expPolicy and nothing else gives
        // "Get,Replay", and the block below then makes it "Get,Replay,P2p".
        if (hasPlayCurPolicy() || hasPlayExpPolicy()) {
            if (tempStr != null) {
                tempStr.append(",");
                tempStr.append("Replay");
            } else {
                tempStr = new StringBuilder();
                tempStr.append("Get").append(",");
                tempStr.append("Replay");
            }
        }
        // Video-image permission adds Replay and the Alarm-through-Config group and suppresses
        // P2p, so P2p appears only when this permission is absent.
        if (hasVideoImageCurPolicy() || hasVideoImageExpPolicy()) {
            if (tempStr != null) {
                tempStr.append(",");
                tempStr.append("Replay").append(",");
                tempStr.append("Alarm").append(",");
                tempStr.append("Upgrade").append(",");
                tempStr.append("Pipe").append(",");
                tempStr.append("Config");
            } else {
                tempStr = new StringBuilder();
                tempStr.append("Get").append(",");
                tempStr.append("Replay").append(",");
                tempStr.append("Alarm").append(",");
                tempStr.append("Upgrade").append(",");
                tempStr.append("Pipe").append(",");
                tempStr.append("Config");
            }
        } else {
            //无视频图片权限时追加 P2p
            if (tempStr != null) {
                tempStr.append(",");
                tempStr.append("P2p");
            } else {
                tempStr = new StringBuilder();
                tempStr.append("P2p");
            }
        }
        // tempStr is non-null here because both arms of the block above either create it or extend
        // it.
        return tempStr.toString();
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Returns the raw string field despite the is- prefix; no boolean conversion takes place.
     */
    public String isRelateCloudStorageDevice() {
        return relateCloudStorageDevice;
    }

    public void setRelateCloudStorageDevice(String relateCloudStorageDevice) {
        this.relateCloudStorageDevice = relateCloudStorageDevice;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public List<ExpPolicyEntity> getExpPolicy() {
        return expPolicy;
    }

    public void setExpPolicy(List<ExpPolicyEntity> expPolicy) {
        this.expPolicy = expPolicy;
    }

    public List<ExpPolicyEntity> getCurPolicyExt() {
        return curPolicyExt;
    }

    public void setCurPolicyExt(List<ExpPolicyEntity> curPolicyExt) {
        this.curPolicyExt = curPolicyExt;
    }

    public int[] getCurPolicy() {
        return curPolicy;
    }

    public void setCurPolicy(int[] curPolicy) {
        this.curPolicy = curPolicy;
    }

    public int[] getRelPolicy() {
        return relPolicy;
    }

    public void setRelPolicy(int[] relPolicy) {
        this.relPolicy = relPolicy;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns the ext list of the first curPolicyExt entry whose type is POLICY_ARC and whose ext
     * is non-null, regardless of isSelected or status. It returns null when the list is null or
     * has no such entry. The list returned is the entity's own, and an empty one still counts as
     * present in getPolicyStr.
     */
    public List<ArcSubPermission> getCurArcExt() {
        if (curPolicyExt != null) {
            for (ExpPolicyEntity expPolicyEntity : curPolicyExt) {
                if (expPolicyEntity.getType() == ExpPolicyEntity.POLICY_ARC && expPolicyEntity.getExt() != null) {
                    return expPolicyEntity.getExt();
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getCurArcExt, but over expPolicy. isSelected is not consulted here, unlike in
     * hasArcExpPolicy.
     */
    public List<ArcSubPermission> getArcExt() {
        if (expPolicy != null) {
            for (ExpPolicyEntity expPolicyEntity : expPolicy) {
                if (expPolicyEntity.getType() == ExpPolicyEntity.POLICY_ARC && expPolicyEntity.getExt() != null) {
                    return expPolicyEntity.getExt();
                }
            }
        }
        return null;
    }

    /**
     * Matches a video-clip sub-permission by type only, whatever its status, checking the
     * curPolicyExt list first and then the expPolicy list. getPolicyStr's own clip checks
     * additionally require status 1.
     */
    public boolean hasVideoImage() {
        if (getCurArcExt() != null) {
            for (ArcSubPermission arcSubPermission : getCurArcExt()) {
                if (arcSubPermission.getType() == ExtPermissionTypeEnum.VIDEO_CLIPS.getType()) {
                    return true;
                }
            }
        }
        if (getArcExt() != null) {
            for (ArcSubPermission arcSubPermission : getArcExt()) {
                if (arcSubPermission.getType() == ExtPermissionTypeEnum.VIDEO_CLIPS.getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOpenFlowService() {
        return isOpenFlowService;
    }

    public void setOpenFlowService(boolean openFlowService) {
        isOpenFlowService = openFlowService;
    }

    public boolean isOpenTempService() {
        return isOpenTempService;
    }

    public void setOpenTempService(boolean openTempService) {
        isOpenTempService = openTempService;
    }

    /**
     * Linear scan of the curPolicy array; a null or empty array yields false. The other
     * has*CurPolicy methods follow the same pattern, each with a different POLICY_* code.
     */
    public boolean hasArcCurPolicy() {
        if (curPolicy == null) {
            return false;
        }
        for (int tempPolicy : curPolicy) {
            if (tempPolicy == ExpPolicyEntity.POLICY_ARC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs an expPolicy entry of type POLICY_ARC whose isSelected equals STATUS_HAVE; a null list
     * yields false. The other has*ExpPolicy methods repeat this with their own code.
     */
    public boolean hasArcExpPolicy() {
        if (expPolicy != null) {
            for (ExpPolicyEntity tempPolicy : expPolicy) {
                if (tempPolicy.getType() == ExpPolicyEntity.POLICY_ARC && tempPolicy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * POLICY_PREVIEW is what getPolicyStr turns into Get, Real and Capture.
     */
    public boolean hasRealCurPolicy() {
        if (curPolicy == null) {
            return false;
        }
        for (int tempPolicy : curPolicy) {
            if (tempPolicy == ExpPolicyEntity.POLICY_PREVIEW) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drives the Alarm, Upgrade, Pipe and Config group in getPolicyStr.
     */
    public boolean hasConfigCurPolicy() {
        if (curPolicy == null) {
            return false;
        }
        for (int tempPolicy : curPolicy) {
            if (tempPolicy == ExpPolicyEntity.POLICY_CONFIG) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ordinary and third-party attendance (checked separately below) lead to the same tokens in
     * getPolicyStr.
     */
    public boolean hasAttendanceCurPolicy() {
        if (curPolicy == null) {
            return false;
        }
        for (int tempPolicy : curPolicy) {
            if (tempPolicy == ExpPolicyEntity.POLICY_ATTENDANCE) {
                return true;
            }
        }
        return false;
    }

    /**
     * A match here removes P2p from getPolicyStr's fallback result.
     */
    public boolean hasVideoImageCurPolicy() {
        if (curPolicy == null) {
            return false;
        }
        for (int tempPolicy : curPolicy) {
            if (tempPolicy == ExpPolicyEntity.POLICY_VIDEO_IMAGE) {
                return true;
            }
        }
        return false;
    }

    public boolean hasThirdAttendanceCurPolicy() {
        if (curPolicy == null) {
            return false;
        }
        for (int tempPolicy : curPolicy) {
            if (tempPolicy == ExpPolicyEntity.POLICY_ATTENDANCE_THIRD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds Replay in getPolicyStr's fallback build.
     */
    public boolean hasPlayCurPolicy() {
        if (curPolicy == null) {
            return false;
        }
        for (int tempPolicy : curPolicy) {
            if (tempPolicy == ExpPolicyEntity.POLICY_REPLAY) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRealExpPolicy() {
        if (expPolicy != null) {
            for (ExpPolicyEntity tempPolicy : expPolicy) {
                if (tempPolicy.getType() == ExpPolicyEntity.POLICY_PREVIEW && tempPolicy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasConfigExpPolicy() {
        if (expPolicy != null) {
            for (ExpPolicyEntity tempPolicy : expPolicy) {
                if (tempPolicy.getType() == ExpPolicyEntity.POLICY_CONFIG && tempPolicy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasAttendanceExpPolicy() {
        if (expPolicy != null) {
            for (ExpPolicyEntity tempPolicy : expPolicy) {
                if (tempPolicy.getType() == ExpPolicyEntity.POLICY_ATTENDANCE && tempPolicy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * As with hasVideoImageCurPolicy, a match suppresses P2p in getPolicyStr.
     */
    public boolean hasVideoImageExpPolicy() {
        if (expPolicy != null) {
            for (ExpPolicyEntity tempPolicy : expPolicy) {
                if (tempPolicy.getType() == ExpPolicyEntity.POLICY_VIDEO_IMAGE && tempPolicy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasThirdAttendanceExpPolicy() {
        if (expPolicy != null) {
            for (ExpPolicyEntity tempPolicy : expPolicy) {
                if (tempPolicy.getType() == ExpPolicyEntity.POLICY_ATTENDANCE_THIRD && tempPolicy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasPlayExpPolicy() {
        if (expPolicy != null) {
            for (ExpPolicyEntity tempPolicy : expPolicy) {
                if (tempPolicy.getType() == ExpPolicyEntity.POLICY_REPLAY && tempPolicy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getSupportOTAP() {
        return supportOTAP;
    }

    public void setSupportOTAP(int supportOTAP) {
        this.supportOTAP = supportOTAP;
    }

    public List<AxProSubPermission> getAxproHcPolicy() {
        return axproHcPolicy;
    }

    /**
     * Returns the hcPolicy field. There is no matching setter, so the value comes from the Parcel
     * constructor or from direct access to the public field.
     */
    public List<OtherDevicePermission> getHcPolicys() {
        return hcPolicy;
    }

    /**
     * Leaves every field at its Java default (zero, false or null), which getPolicyStr turns into
     * "P2p".
     */
    public DevicesEntity() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the private Parcel constructor field for field; a new field has
        // to be added at the same position in both.
        dest.writeString(this.deviceSerial);
        dest.writeInt(this.shareId);
        dest.writeString(this.deviceName);
        dest.writeString(this.channelNo);
        dest.writeString(this.channelName);
        dest.writeString(this.deviceType);
        dest.writeString(this.thirdPartyCompanyName);
        // Typed lists and int arrays are written with a length marker, so null ones come back as
        // null from createTypedArrayList and createIntArray.
        dest.writeTypedList(this.expPolicy);
        dest.writeTypedList(this.curPolicyExt);
        dest.writeIntArray(this.curPolicy);
        dest.writeIntArray(this.relPolicy);
        // Booleans travel as one byte each, 1 for true and 0 for false; reading treats any
        // non-zero byte as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenFlowService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenTempService ? (byte) 1 : (byte) 0);
        dest.writeString(this.relateCloudStorageDevice);
        dest.writeInt(this.deviceCategory);
        dest.writeInt(this.supportOTAP);
        dest.writeTypedList(this.axproHcPolicy);
        dest.writeTypedList(this.hcPolicy);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value.
     */
    private DevicesEntity(Parcel in) {
        this.deviceSerial = in.readString();
        this.shareId = in.readInt();
        this.deviceName = in.readString();
        this.channelNo = in.readString();
        this.channelName = in.readString();
        this.deviceType = in.readString();
        this.thirdPartyCompanyName = in.readString();
        // Nested lists are rebuilt with each element class's own CREATOR.
        this.expPolicy = in.createTypedArrayList(ExpPolicyEntity.CREATOR);
        this.curPolicyExt = in.createTypedArrayList(ExpPolicyEntity.CREATOR);
        this.curPolicy = in.createIntArray();
        this.relPolicy = in.createIntArray();
        this.enable = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.isOpenFlowService = in.readByte() != 0;
        this.isOpenTempService = in.readByte() != 0;
        this.relateCloudStorageDevice = in.readString();
        this.deviceCategory = in.readInt();
        this.supportOTAP = in.readInt();
        this.axproHcPolicy = in.createTypedArrayList(AxProSubPermission.CREATOR);
        this.hcPolicy = in.createTypedArrayList(OtherDevicePermission.CREATOR);
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when unparcelling,
     * including when they sit inside typed lists.
     */
    public static final Parcelable.Creator<DevicesEntity> CREATOR = new Parcelable.Creator<DevicesEntity>() {
        @Override
        public DevicesEntity createFromParcel(Parcel source) {
            return new DevicesEntity(source);
        }

        @Override
        public DevicesEntity[] newArray(int size) {
            return new DevicesEntity[size];
        }
    };
}
