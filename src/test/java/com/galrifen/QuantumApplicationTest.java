/*
 * QuantumApplication's language rule, driven through its static setLanguage and getLanguage calls.
 * A language set through setLanguage is what getLanguage returns. Each test's Robolectric locale
 * qualifier sets the system language that getLanguage falls back to.
 */
package com.galrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The language rule, through the application that the manifest starts. */
@RunWith(RobolectricTestRunner.class)
public class QuantumApplicationTest {

    @Test
    public void storedChoiceWinsOverTheSystemLanguage() {
        // The manifest's application class must be the one Robolectric created, or the static
        // calls below would not run against it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuantumApplication);
        QuantumApplication.setLanguage(QuantumApplication.FR);
        assertEquals(QuantumApplication.FR, QuantumApplication.getLanguage());
        // After -1 is stored, getLanguage gives English under Robolectric's default English
        // locale.
        QuantumApplication.setLanguage(-1);
        assertEquals(QuantumApplication.English, QuantumApplication.getLanguage());
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanSystemGivesKorean() {
        assertEquals(QuantumApplication.Korean, QuantumApplication.getLanguage());
    }

    @Test
    @Config(qualifiers = "th")
    public void thaiSystemGivesThai() {
        assertEquals(QuantumApplication.Thailand, QuantumApplication.getLanguage());
    }

    @Test
    @Config(qualifiers = "de")
    public void anyOtherSystemLanguageGivesEnglish() {
        assertEquals(QuantumApplication.English, QuantumApplication.getLanguage());
    }
}
