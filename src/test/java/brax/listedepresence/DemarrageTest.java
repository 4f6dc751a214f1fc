/*
 * Covers what the home screen does when it opens: the welcome gift on a first launch, and a
 * blocking update prompt when the cloud database advertises a newer version.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;

public class DemarrageTest extends Outils {

    @Test
    public void premierLancementOffreTrentePointsEtOuvreLIntro() {
        MainActivity main = lancer(MainActivity.class, null);

        assertEquals(30, points());
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bonus de bienvenue! Bienvenue! Nous vous offrons 30 points cadeau!Felicitations", message(dialogue()));
    }

    @Test
    public void uneVersionPlusRecenteBloqueLApplication() {
        MainActivity main = accueil(30);
        assertNull(dialogue());

        // This value is higher than the 10 that Outils.serveur sets. The prompt appears without a
        // relaunch and cannot be cancelled, and confirming it finishes the activity and opens the
        // store page.
        cloud().child("appversion").setValue(11);
        idle();

        Dialog miseAJour = dialogue();
        assertTrue(message(miseAJour).startsWith("Mise à jour exigée"));
        assertFalse(shadowOf(miseAJour).isCancelable());
        confirmer(miseAJour);
        assertTrue(main.isFinishing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=brax.listedepresence", store.getDataString());
    }
}
