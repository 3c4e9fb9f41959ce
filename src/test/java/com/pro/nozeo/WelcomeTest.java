/*
 * Checks the welcome screen that opens when no session is stored, which `setUp` launches before
 * each test. The tests cover the two-page slider and its circle indicator, which of four screens
 * each of four buttons starts, and the rules and FAQ web pages: their loaded address and that Up
 * closes them. `assertWebPage` and `assertPage` are shared helpers, and each fails with an
 * assertion when its page or screen is not found.
 */
package com.pro.nozeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.nozeo.view.loginRegister.FAQ.FAQActivity;
import com.pro.nozeo.view.loginRegister.login.LoginActivity;
import com.pro.nozeo.view.loginRegister.register.RegisterActivity;
import com.pro.nozeo.view.loginRegister.reglement.ReglementActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;

public class WelcomeTest extends AppTest {

    private Activity welcome;

    @Before
    public void setUp() {
        welcome = AppDriver.launch();
    }

    @Test
    public void theSliderShowsItsTwoPagesAndTheIndicatorTurnsThem() {
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertPage(pager, "Gagne le vrai maillot d'un joueur de football!",
                "... Et de nombreux cadeaux à gagner, chaque mois sur Pronozeo.", R.drawable.slide1);
        assertPage(pager, "Comment Gagner?",
                "Gagne des points en pronostiquant les matchs de football! Chaque mois, les premiers du classement remportent des lots!",
                R.drawable.pronozeo_tuto2);
        ((CirclePageIndicator) welcome.findViewById(R.id.titles)).setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theFourButtonsOpenLoginRegisterFaqAndRules() {
        // The two arrays pair up by index: button i must start screen i, so they have to stay the
        // same length and in the same order.
        int[] buttons = {R.id.btnConnexion, R.id.btnInscription, R.id.FAQ, R.id.reglement};
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, FAQActivity.class, ReglementActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            welcome.findViewById(buttons[i]).performClick();
            // Each click's started intent is taken in turn, so the screens are matched in the
            // order the buttons were pressed.
            assertEquals(screens[i].getName(), AppDriver.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void theRulesAndFaqPagesLoadTheirAddressAndUpGoesBack() {
        assertWebPage(R.id.reglement, R.id.reglementWebView, "http://app.sportapp.example/reglement");
        assertWebPage(R.id.FAQ, R.id.faqWebView, "http://app.sportapp.example/faq");
    }

    private void assertWebPage(int button, int webView, String address) {
        welcome.findViewById(button).performClick();
        Activity page = AppDriver.follow();
        assertEquals(address, shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl());
        // Clicking the home menu item acts as Up, and the page finishing shows it goes back.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    private static void assertPage(ViewPager pager, String title, String text, int picture) {
        // The page is found by its title among the pager's current child views rather than by
        // index, and the method fails if no child has that title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.titleSlider)).getText().toString())) {
                assertEquals(text, ((TextView) page.findViewById(R.id.contentSlider)).getText().toString());
                ImageView image = (ImageView) page.findViewById(R.id.imgSlider);
                // Robolectric records the resource id a drawable was created from, which
                // identifies the slide's image.
                assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
                return;
            }
        }
        throw new AssertionError("no slider page titled " + title);
    }
}
