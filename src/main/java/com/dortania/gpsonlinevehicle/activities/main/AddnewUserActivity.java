/*
 * Reads the typed code, looks it up once under keyinvitergenerator, and for a valid code that
 * belongs to someone else writes both friend entries, shows a confirmation and closes. An empty
 * field, an unknown code and the user's own code each end in a short message, and the screen stays
 * open.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dortania.gpsonlinevehicle.R;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.InviteModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Accepts the invite code a friend shared. A known code, stored by the friend under
 * keyinvitergenerator/<code>, makes both users friends: friends/<me>/<inviter> and
 * friends/<inviter>/<me>, each holding the other's id and the date.
 */
public class AddnewUserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnewuser);
        final EditText codeInput = findViewById(R.id.invite_code_input);
        // Read once at start without a null check, so this screen needs a signed-in user;
        // LoginActivity signs one in before the map opens.
        final String myId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        findViewById(R.id.accept_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that spaces around a pasted code don't make the lookup miss; an
                // all-blank entry counts as empty.
                String code = codeInput.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(AddnewUserActivity.this, "Enter the invite code", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A single read: the listener answers once, so later changes under this code don't
                // call it again.
                FirebaseDatabase.getInstance().getReference("keyinvitergenerator").child(code)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                InviteModel invite = dataSnapshot.getValue(InviteModel.class);
                                // A missing node gives null, and a node without a userId is
                                // refused as well.
                                if (invite == null || invite.getUserId() == null) {
                                    Toast.makeText(AddnewUserActivity.this, "This invite code is not valid", Toast.LENGTH_SHORT).show();
                                } else if (invite.getUserId().equals(myId)) {
                                    Toast.makeText(AddnewUserActivity.this, "This is your own invite code", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Local time in the device's locale and time zone, with the
                                    // zone name at the end.
                                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault())
                                            .format(Calendar.getInstance().getTime());
                                    DatabaseReference friends = FirebaseDatabase.getInstance().getReference("friends");
                                    // Two separate writes; each entry holds the other user's id,
                                    // so reading friends/<me> yields my friends' ids.
                                    friends.child(myId).child(invite.getUserId()).setValue(new InviteModel(invite.getUserId(), date));
                                    friends.child(invite.getUserId()).child(myId).setValue(new InviteModel(myId, date));
                                    Toast.makeText(AddnewUserActivity.this, "You are now friends", Toast.LENGTH_SHORT).show();
                                    // finish() does not wait for the two writes to complete.
                                    finish();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
        });
    }
}
