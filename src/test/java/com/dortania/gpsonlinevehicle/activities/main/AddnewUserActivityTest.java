/*
 * Exercises accepting an invite code. Codes live under keyinvitergenerator, each mapped to the
 * user who issued it. A code that belongs to someone else writes a friends entry on both sides and
 * closes the screen. A blank, unknown or own code shows a toast and writes nothing.
 */
package com.dortania.gpsonlinevehicle.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dortania.gpsonlinevehicle.R;
import com.dortania.gpsonlinevehicle.activities.usermodel.modelUser.InviteModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddnewUserActivityTest extends TrackerTestBase {

    @Test
    public void knownCodeMakesBothUsersFriends() {
        signIn();
        // Code 123456 belongs to the friend and 654321 to the signed-in user, which gives one
        // valid code and one own code.
        db.child("keyinvitergenerator/123456").setValue(new InviteModel(FRIEND, "2026-12-17 10:00:00 UTC"));
        db.child("keyinvitergenerator/654321").setValue(new InviteModel(me, "2026-12-17 10:00:00 UTC"));
        AddnewUserActivity accept = Robolectric.buildActivity(AddnewUserActivity.class).setup().get();
        EditText code = accept.findViewById(R.id.invite_code_input);
        // Each row pairs the typed input with the toast it must produce.
        String[][] refused = {
                {"", "Enter the invite code"},
                {"111111", "This invite code is not valid"},
                {"654321", "This is your own invite code"},
        };
        for (String[] c : refused) {
            code.setText(c[0]);
            accept.findViewById(R.id.accept_invite).performClick();
            idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // After every refused code the whole friends node must still be absent.
            assertFalse(read("friends").exists());
        }

        code.setText("123456");
        accept.findViewById(R.id.accept_invite).performClick();
        idle();
        InviteModel mine = read("friends/" + me + "/" + FRIEND).getValue(InviteModel.class);
        InviteModel theirs = read("friends/" + FRIEND + "/" + me).getValue(InviteModel.class);
        assertEquals(FRIEND, mine.getUserId());
        assertEquals(me, theirs.getUserId());
        // Both entries must carry the same date, and each names the other user.
        assertEquals(mine.getDate(), theirs.getDate());
        assertTrue(accept.isFinishing());
    }
}
