/*
 * Firebase Realtime Database record for one tracked user, holding name, photo URL, coordinates,
 * address, phone number, battery and a receiver token, all as strings. The fields are public and
 * also have accessors, and the database mapper derives stored keys from these names, so renaming
 * one changes which key it reads or writes. @IgnoreExtraProperties makes the mapper skip stored
 * keys that have no matching property.
 */
package com.dortania.gpsonlinevehicle.activities.usermodel;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties

public class ClientUser {

    public String reciever_dtoekn;
    public String uSername;
    public String userphotourl;
    /**
     * Coordinates are kept as strings, so callers must parse them before using them as numbers.
     */
    public String fLatitude;
    public String fLongitude;
    public String mAdress;
    public String phonenumber;
    public String battery;


    public String getReciever_dtoekn() {
        return reciever_dtoekn;
    }

    public void setReciever_dtoekn(String reciever_dtoekn) {
        this.reciever_dtoekn = reciever_dtoekn;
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
    public ClientUser(){}

    /**
     * The argument order differs from the field order: address comes first and the coordinates
     * last. reciever_dtoekn and phonenumber stay null.
     */
    public ClientUser(String mAdress,String uSername, String userphotourl,String battery, String fLatitude, String fLongitude){
        this.mAdress = mAdress;
        this.uSername = uSername;
        this.userphotourl = userphotourl;
        this.battery = battery;
        this.fLatitude = fLatitude;
        this.fLongitude = fLongitude;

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

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }
}
