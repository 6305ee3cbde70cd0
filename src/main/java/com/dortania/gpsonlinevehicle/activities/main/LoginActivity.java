/*
 * On start it either skips straight to the map when both a Firebase user and a saved username
 * exist, or shows the form, asks for location permission and waits for the start button. The
 * button signs in anonymously and, only on success, saves the three fields and opens
 * MainVehicleTracker, finishing itself so Back does not return here.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dortania.gpsonlinevehicle.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The start: signs the user in and saves the profile that MainVehicleTracker reads from the
 * "Najaf" preferences. A user already signed in with a saved name goes straight to the map.
 */
public class LoginActivity extends AppCompatActivity {
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("Najaf", MODE_PRIVATE);
        // Both are needed: a session without a saved name, or a name without a session, shows the
        // form again.
        if (FirebaseAuth.getInstance().getCurrentUser() != null && sharedPreferences.getString("username", null) != null) {
            openTracker();
            // The return keeps the form from being built on an activity that is already finishing.
            return;
        }
        setContentView(R.layout.login);
        // The request does not wait for an answer, and the form works whatever the user chooses.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        final EditText name = findViewById(R.id.login_name);
        final EditText photo = findViewById(R.id.login_photo);
        final EditText vehicle = findViewById(R.id.login_vehicle);
        findViewById(R.id.login_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friends list shows the first two letters of the name.
                if (name.getText().toString().trim().length() < 2) {
                    name.setError("Enter at least two letters");
                    return;
                }
                FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On failure nothing happens and the user can press the button again.
                        if (task.isSuccessful()) {
                            // apply() writes to disk in the background, but the in-memory values
                            // are already readable when MainVehicleTracker starts.
                            sharedPreferences.edit()
                                    .putString("username", name.getText().toString().trim())
                                    .putString("photourl", photo.getText().toString().trim())
                                    .putString("vehiclenumber", vehicle.getText().toString().trim())
                                    .apply();
                            openTracker();
                        }
                    }
                });
            }
        });
    }

    private void openTracker() {
        startActivity(new Intent(this, MainVehicleTracker.class));
        // Removes login from the back stack.
        finish();
    }
}
