/*
 * Checks where start-up leads, depending on the stored session token. With no token the welcome
 * screen opens. With a known token an ad appears first, the user profile is stored, and closing
 * the ad leads to `MesGrillesActivity`. An unknown token is removed from storage and the welcome
 * screen opens. `stored` reads values back from the same file storage that
 * `MainActivity.writeObjectToFile` fills.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdActivity;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.loginRegister.LoginRegisterActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void withoutStoredTokenTheWelcomeScreenOpens() {
        Activity screen = AppDriver.launch();
        assertTrue(screen instanceof LoginRegisterActivity);
    }

    @Test
    public void aStoredSessionStoresTheProfileShowsTheAdThenMesGrilles() {
        MainActivity.writeObjectToFile(RuntimeEnvironment.getApplication(), "tok-alice", Constent.TOKEN);
        Activity ad = AppDriver.launch();
        assertTrue(ad instanceof AdActivity);
        // The stored profile is read back and cast to `User`, which shows that start-up saved the
        // server's profile before showing the ad.
        assertEquals("alice", ((User) stored(Constent.USERINFOS)).getPseudo());
        assertTrue(AppDriver.closeAd(ad) instanceof MesGrillesActivity);
    }

    @Test
    public void anInvalidStoredTokenIsWipedAndTheWelcomeScreenOpens() {
        MainActivity.writeObjectToFile(RuntimeEnvironment.getApplication(), "tok-unknown", Constent.TOKEN);
        Activity screen = AppDriver.launch();
        assertTrue(screen instanceof LoginRegisterActivity);
        // A null read shows that the rejected token was deleted, so the next launch will not try
        // it again.
        assertNull(stored(Constent.TOKEN));
    }

    private static Object stored(String key) {
        return MainActivity.readObjectFromFile(RuntimeEnvironment.getApplication(), key);
    }
}
