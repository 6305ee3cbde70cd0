/*
 * Database record that pairs a user ID with a date string; the no-argument constructor and
 * accessors let Firebase build and read it.
 */
package com.dortania.gpsonlinevehicle.activities.usermodel.modelUser;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class InviteModel {
      String UserId;
      String date;

      public String getDate() {
            return date;
      }

      public void setDate(String date) {
            this.date = date;
      }


      public InviteModel(){}
      public void setUserId(String userId) {
            UserId = userId;
      }
      public String getUserId() {
            return UserId;
      }
      /**
       * createdAt is stored in the date field.
       */
      public InviteModel(String userId,String createdAt){
            UserId=userId;
            date = createdAt;

      }
}
