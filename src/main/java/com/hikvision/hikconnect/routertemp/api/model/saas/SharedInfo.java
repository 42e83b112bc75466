package com.hikvision.hikconnect.routertemp.api.model.saas;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** The provider a site's devices are shared with: its company card and the shared devices with their permissions. */
public class SharedInfo implements Parcelable {

    private Company company;
    private List<DevicesEntity> devices;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public List<DevicesEntity> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesEntity> devices) {
        this.devices = devices;
    }

    /** The company card shown for a provider. */
    public static class Company {
        public String name;
        public String logo;
        public String intro;
        public String website;
        public String email;
        public String phone;
        public String addr;
    }

    // Parcelled as its JSON text.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SharedInfo> CREATOR = new Creator<SharedInfo>() {
        @Override
        public SharedInfo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), SharedInfo.class);
        }

        @Override
        public SharedInfo[] newArray(int size) {
            return new SharedInfo[size];
        }
    };
}
