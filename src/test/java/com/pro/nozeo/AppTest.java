package com.pro.nozeo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app under Robolectric, with the backend stand-in started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend();
    }
}
