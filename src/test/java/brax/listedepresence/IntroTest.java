/*
 * Walks the intro slides by their button texts and checks both ways out: finishing with a welcome
 * toast, or skipping at once.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IntroTest extends Outils {

    @Test
    public void quatreDiapositivesPuisUnMotDeBienvenue() {
        IntroActivity intro = lancer(IntroActivity.class, null);
        View page = intro.findViewById(android.R.id.content);
        assertTrue(textes(page).containsAll(java.util.Arrays.asList("Bienvenue sur Presence", "Passer l'intro")));
        // Three taps on Suivant lead from the first slide to the last one, where Continuer ends
        // the intro.
        for (int i = 0; i < 3; i++)
            cliquer(vue(page, "Suivant"));
        assertTrue(textes(page).contains("Fin de l'introduction"));
        cliquer(vue(page, "Continuer"));
        assertEquals("Bienvenue sur presence", ShadowToast.getTextOfLatestToast());
        assertTrue(intro.isFinishing());

        intro = lancer(IntroActivity.class, null);
        cliquer(vue(intro.findViewById(android.R.id.content), "Passer l'intro"));
        assertTrue(intro.isFinishing());
    }
}
