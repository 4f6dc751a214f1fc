/*
 * Checks the rating prompt that the back button raises on the home screen, and that it stops once
 * the user has agreed to rate.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RetourTest extends Outils {

    @Test
    public void retourDemandeUneNoteJusquAuxCinqEtoiles() {
        MainActivity main = accueil(30);
        main.onBackPressed();
        idle();
        assertEquals("Merci d'utiliser Presence!", message(dialogue()).substring(0, 26));
        // Declining closes the app and leaves noter at its default, so the next launch asks again.
        annuler(dialogue());
        assertTrue(main.isFinishing());
        assertEquals("defaultValue", MainActivity.getPreference(app, "noter"));

        main = accueil(30);
        main.onBackPressed();
        idle();
        confirmer(dialogue());
        assertFalse(main.isFinishing());
        assertEquals("done", MainActivity.getPreference(app, "noter"));
        assertEquals("market://details?id=brax.listedepresence", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("Notation", ShadowLog.getLogsForTag("AppEventsLogger").get(ShadowLog.getLogsForTag("AppEventsLogger").size() - 1).msg);

        // With noter set to done, back closes the app without asking.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
