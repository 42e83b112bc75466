/*
 * Represents one permission entry: a POLICY_* type code, a duration code, an activation status, a
 * selection flag, an optional list of ARC sub-permissions and an optional remaining time, all
 * parcelable. DevicesEntity scans lists of these entries by type and selection to decide which
 * capabilities a shared device grants.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: Saas相关权限的过滤
 */
public class ExpPolicyEntity implements Parcelable {
    public static final int TIME_TYPE_AN_HOUR = 0;
    public static final int TIME_TYPE_TWO_HOURS = 1;
    public static final int TIME_TYPE_FOUR_HOURS = 2;
    public static final int TIME_TYPE_EIGHT_HOURS = 3;
    public static final int TIME_TYPE_PERMANENT = -1;
    /**
     * These codes are shared by the type field and by DevicesEntity's curPolicy array.
     * POLICY_SHARE_DEVICE is not tested by any DevicesEntity check.
     */
    public static final int POLICY_PREVIEW = 0;
    public static final int POLICY_CONFIG = 1;
    public static final int POLICY_ARC = 2;
    public static final int POLICY_REPLAY = 3;
    public static final int POLICY_ATTENDANCE = 4;
    public static final int POLICY_ATTENDANCE_THIRD = 5;
    public static final int POLICY_VIDEO_IMAGE = 6;
    public static final int POLICY_SHARE_DEVICE = 7;
    /**
     * Compared against isSelected by DevicesEntity's has*ExpPolicy checks.
     */
    public static final int STATUS_NOT_HAVE = 0;
    public static final int STATUS_HAVE = 1;
    public int                   timeType;//授权服务时长，0-1小时；1-2小时；2-4小时；3-8小时；-1永久，如果是实时预览就忽略
    public int                   type;//服务类型，见上
    public int                   status;//服务点位次状态，1-激活使用中；0-未激活
    public long                  agreeTime;//租赁时间
    /**
     * Defaults to STATUS_HAVE, so an entry built with the no-argument constructor counts as
     * selected until changed. The Parcel constructor overwrites it with the written value.
     */
    public int                   isSelected = STATUS_HAVE;//是否选中
    public boolean               hidePermissionApply;//隐藏权限申请按钮,默认否
    /**
     * Boxed so it can be null; it is parcelled with writeValue, which keeps null distinct from
     * zero.
     */
    public Long surplusTime;

    public List<ArcSubPermission> getExt() {
        return ext;
    }

    public void setExt(List<ArcSubPermission> ext) {
        this.ext = ext;
    }

    /**
     * DevicesEntity reads this list only from entries whose type is POLICY_ARC.
     */
    public List<ArcSubPermission> ext;

    public ExpPolicyEntity() {
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAgreeTime() {
        return agreeTime;
    }

    public void setAgreeTime(long agreeTime) {
        this.agreeTime = agreeTime;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isHidePermissionApply() {
        return hidePermissionApply;
    }

    public void setHidePermissionApply(boolean hidePermissionApply) {
        this.hidePermissionApply = hidePermissionApply;
    }

    public Long getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(Long surplusTime) {
        this.surplusTime = surplusTime;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, or every later value is read
        // into the wrong field.
        dest.writeInt(this.timeType);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeLong(this.agreeTime);
        dest.writeInt(this.isSelected);
        dest.writeByte((byte) (this.hidePermissionApply ? 1 : 0));
        dest.writeTypedList(this.ext);
        // writeValue records a type tag before the value, so readValue returns either a Long or
        // null.
        dest.writeValue(this.surplusTime);
    }

    public ExpPolicyEntity(Parcel in) {
        this.timeType = in.readInt();
        this.type = in.readInt();
        this.status = in.readInt();
        this.agreeTime = in.readLong();
        this.isSelected = in.readInt();
        this.hidePermissionApply = in.readByte() != 0;
        this.ext = in.createTypedArrayList(ArcSubPermission.CREATOR);
        this.surplusTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Also passed to createTypedArrayList by DevicesEntity to rebuild its expPolicy and
     * curPolicyExt lists.
     */
    public static final Parcelable.Creator<ExpPolicyEntity> CREATOR = new Parcelable.Creator<ExpPolicyEntity>() {
        @Override
        public ExpPolicyEntity createFromParcel(Parcel source) {
            return new ExpPolicyEntity(source);
        }

        @Override
        public ExpPolicyEntity[] newArray(int size) {
            return new ExpPolicyEntity[size];
        }
    };
}
