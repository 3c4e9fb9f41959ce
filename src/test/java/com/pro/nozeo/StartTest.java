package com.pro.nozeo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pro.nozeo.view.loginRegister.LoginRegisterActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void withoutStoredTokenTheWelcomeScreenOpens() {
        Activity screen = AppDriver.launch();
        assertTrue(screen instanceof LoginRegisterActivity);
    }

    @Test
    public void aStoredSessionLeadsToMesGrilles() {
        Activity screen = AppDriver.signIn();
        assertTrue(screen instanceof MesGrillesActivity);
    }
}
