/*
 * Reads the profile once when the screen opens and fills four views from it, so the screen does
 * not change if the data changes later. The id to show comes from the intent extra visitUserId and
 * is passed straight to child(), so the caller must supply it.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dortania.gpsonlinevehicle.R;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.DataSaverUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * "View Profile": the name, photo, vehicle number and last position stored under
 * users/<visitUserId>.
 */
public class UserHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userhistory);
        final CircleImageView photo = findViewById(R.id.history_photo);
        final TextView name = findViewById(R.id.history_name);
        final TextView vehicle = findViewById(R.id.history_vehicle);
        final TextView position = findViewById(R.id.history_position);
        String visitUserId = getIntent().getStringExtra("visitUserId");
        FirebaseDatabase.getInstance().getReference("users").child(visitUserId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        DataSaverUser user = dataSnapshot.getValue(DataSaverUser.class);
                        // A missing node gives null; the screen then shows only this message and
                        // leaves the other views as the layout draws them.
                        if (user == null) {
                            name.setText("This user is not registered to this app");
                            return;
                        }
                        name.setText(user.getuSername());
                        // String concatenation prints a missing field as the text null.
                        vehicle.setText("Vehicle : " + user.getVehicleNumber());
                        // The coordinates are the strings LocationService writes under the same
                        // user.
                        position.setText("Last position : " + user.getfLatitude() + ", " + user.getfLongitude());
                        // Loaded with the application context rather than the activity's; the
                        // placeholder shows while the photo loads.
                        Glide.with(getApplicationContext())
                                .load(user.getUserphotourl())
                                .apply(new RequestOptions().placeholder(R.drawable.default_profile_image))
                                .into(photo);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
