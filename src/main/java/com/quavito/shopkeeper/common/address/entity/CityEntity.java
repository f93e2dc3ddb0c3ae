/*
 * Holds one picked address of up to four levels (province, city, district, village), each as a
 * name and a code, plus a regionId. It is Parcelable, so it can be passed through an Intent or
 * Bundle. The Parcel constructor and writeToParcel carry the same nine strings in the same order,
 * because a Parcel is read back by position. Names start as empty strings, while regionId and
 * every code start null until a setter is called.
 */
package com.quavito.shopkeeper.common.address.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的地址：省、市、区县、乡镇的名字（未选为空串）和代码；regionId 为选到的最后一级的代码
 */
public class CityEntity implements Parcelable {
    private String regionId;
    private String province = "";
    /**
     * Codes have no initializer, so an unpicked level leaves its code null even though its name is
     * an empty string.
     */
    private String provinceCode;
    private String city = "";
    private String cityCode;
    private String district = "";
    private String districtCode;
    private String village = "";
    private String villageCode;

    public CityEntity() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. A new field must go
     * in at the same position in both methods, or every later field is read into the wrong slot.
     * readString gives back null for a code that was written as null.
     */
    protected CityEntity(Parcel in) {
        regionId = in.readString();
        province = in.readString();
        provinceCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        district = in.readString();
        districtCode = in.readString();
        village = in.readString();
        villageCode = in.readString();
    }

    /**
     * The Parcelable mechanism looks this static field up by the name CREATOR to rebuild
     * instances, so it must stay public, static and named this way.
     */
    public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
        @Override
        public CityEntity createFromParcel(Parcel in) {
            return new CityEntity(in);
        }

        @Override
        public CityEntity[] newArray(int size) {
            // Only allocates the array; every element is null until filled.
            return new CityEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is what the Parcel constructor expects; change both places together.
        dest.writeString(regionId);
        dest.writeString(province);
        dest.writeString(provinceCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(districtCode);
        dest.writeString(village);
        dest.writeString(villageCode);
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    @Override
    public String toString() {
        // Unset codes print as "null", while unpicked names print as nothing.
        return "CityEntity{"
                + "regionId=" + regionId + ", "
                + "province=" + province + ", "
                + "provinceCode=" + provinceCode + ", "
                + "city=" + city + ", "
                + "cityCode=" + cityCode + ", "
                + "district=" + district + ", "
                + "districtCode=" + districtCode + ", "
                + "village=" + village + ", "
                + "villageCode=" + villageCode
                + "}";
    }
}
