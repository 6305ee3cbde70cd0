/*
 * Cluster item for the map that holds a display name, a profile photo string and a LatLng
 * position. The clusterer gets the location only from getPosition, which stays null until the
 * three-argument constructor or setmPosition sets it.
 */
package com.dortania.gpsonlinevehicle.activities.usermodel.modelUser;

import com.dortania.gpsonlinevehicle.activities.MapCluster.ClusterItem;
import com.google.android.gms.maps.model.LatLng;

public class Person implements ClusterItem {

    public String name;
    public String profilePhoto;
    private LatLng mPosition;

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }


    public void setmPosition(LatLng mPosition){
        this.mPosition = mPosition;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public String setTitle(String title) {
        return null;
    }


    public Person(){}

    /**
     * The picture argument is stored as profilePhoto; name has no getter and is read through its
     * public field.
     */
    public Person(LatLng position, String name, String pictureResource) {
        this.name = name;
        this.profilePhoto = pictureResource;
        mPosition = position;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public LatLng setPosition() {
        return mPosition;
    }

    public String getProfilePhoto() {

        return profilePhoto;
    }


}
