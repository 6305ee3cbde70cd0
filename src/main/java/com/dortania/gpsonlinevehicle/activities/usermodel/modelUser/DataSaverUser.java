/*
 * Firebase Realtime Database record for a registered user: profile details, last coordinates as
 * strings, address, vehicle number, status, gender, profession, nickname, device token and
 * creation data. Fields are package-private, so the database mapper reaches them through the
 * public getter/setter pairs, and each pair's name decides the stored key. @IgnoreExtraProperties
 * drops stored keys that have no matching property. Each constructor fills a different subset of
 * fields and leaves the rest null.
 */
package com.dortania.gpsonlinevehicle.activities.usermodel.modelUser;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

@IgnoreExtraProperties
public class DataSaverUser {
    String phonenumber;
    /**
     * This field holds the push token written by the token-only and the profile constructors.
     */
    String DeviceToken;
    String uSername;
    String userphotourl;
    String fLatitude;
    String fLongitude;
    String mAdress;
    String VehicleNumber;
    String UserStatus;
    String User_Gender;
    String User_Profession;
    String Nick_Name;
    /**
     * date is the only field declared private; like the others, it is mapped through its getter
     * and setter.
     */
    private String date;
    /**
     * A string-to-string map, so creation data is stored as several named entries rather than one
     * value.
     */
    Map<String,String> UserCreatedAt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public void setUserCreatedAt(Map<String, String> userCreatedAt) {
        this.UserCreatedAt = userCreatedAt;
    }

    public Map<String, String> getUserCreatedAt() {
        return UserCreatedAt;
    }


    public String getUserStatus() {
        return UserStatus;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public String getNick_Name() {
        return Nick_Name;
    }

    public String getUser_Profession() {
        return User_Profession;
    }

    public String getUser_Gender() {
        return User_Gender;
    }

    public void setNick_Name(String nick_Name) {
        Nick_Name = nick_Name;
    }

    public void setUser_Profession(String user_Profession) {
        User_Profession = user_Profession;
    }

    public void setUser_Gender(String user_Gender) {
        User_Gender = user_Gender;
    }




    public String getuSername() {
        return uSername;
    }

    public void setuSername(String uSername) {
        this.uSername = uSername;
    }

    public String getUserphotourl() {
        return userphotourl;
    }

    public void setUserphotourl(String userphotourl) {
        this.userphotourl = userphotourl;
    }

    public String getfLatitude() {
        return fLatitude;
    }

    public void setfLatitude(String fLatitude) {
        this.fLatitude = fLatitude;
    }

    public String getfLongitude() {
        return fLongitude;
    }

    public void setfLongitude(String fLongitude) {
        this.fLongitude = fLongitude;
    }

    /**
     * Firebase needs this public no-argument constructor to create instances when it reads
     * snapshots.
     */
    @SuppressWarnings("unused")
    public DataSaverUser(){}

    /**
     * Sets only DeviceToken; every other field stays null, so a record can carry just the token.
     */
    public DataSaverUser(String deviceToken){
        DeviceToken = deviceToken;

    }


    /**
     * Parameter order is name, photo URL, latitude, longitude, token; the vehicle number, address,
     * phone number, status and other fields stay null.
     */
    public DataSaverUser(String username, String photourl, String latitude, String longitude,String devicetoken){
        uSername = username;
        userphotourl = photourl;
        fLatitude = latitude;
        fLongitude = longitude;
        DeviceToken = devicetoken;

    }

    /**
     * Same order as the five-argument form, with the vehicle number added last.
     */
    public DataSaverUser(String uSername, String userphotourl, String fLatitude, String fLongitude, String DeviceToken, String vehicleNumber) {
        this.uSername = uSername;
        this.userphotourl = userphotourl;
        this.fLatitude = fLatitude;
        this.fLongitude = fLongitude;
        this.DeviceToken = DeviceToken;
        this.VehicleNumber = vehicleNumber;
    }

    public String getmAdress() {
        return mAdress;
    }
    public void setmAdress(String mAdress) {
        this.mAdress = mAdress;
    }
    public String getPhonenumber() {
        return phonenumber;
    }
    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    /**
     * Setting this after construction gives records built with the shorter constructors a vehicle
     * number.
     */
    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }
}
