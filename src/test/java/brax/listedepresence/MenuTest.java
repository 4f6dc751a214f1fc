/*
 * Opens each entry of the home screen's floating speed-dial menu and checks the intent or dialog
 * that it produces.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class MenuTest extends Outils {

    /**
     * Opens the menu by clicking every FloatingActionButton child of fab1, then clicks the shown
     * view whose text equals the title.
     */
    private static void choisirDansLeMenu(MainActivity main, String titre) {
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.fab1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton)
                cliquer(menu.getChildAt(i));
        }
        View item = vue(menu, titre);
        cliquer(item);
    }

    @Test
    public void chaqueEntreeDuMenuFaitCeQuElleDit() {
        MainActivity main = accueil(30);

        // Contact and rating ask for confirmation first. Contact wraps a mailto SENDTO intent in a
        // chooser, and rating opens the store page.
        choisirDansLeMenu(main, "Nous contacter");
        confirmer(dialogue());
        Intent choix = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
        Intent mail = choix.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto", mail.getAction() + " " + mail.getData().getScheme());

        choisirDansLeMenu(main, "Noter");
        confirmer(dialogue());
        assertEquals("market://details?id=brax.listedepresence", shadowOf(main).getNextStartedActivity().getDataString());

        // Help reopens IntroActivity, "A propos" only shows a dialog, and Partager sends plain
        // text.
        choisirDansLeMenu(main, "Aide");
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        choisirDansLeMenu(main, "A propos");
        assertEquals("A propos", message(dialogue()).substring(0, 8));

        choisirDansLeMenu(main, "Partager");
        Intent partage = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " text/plain", partage.getAction() + " " + partage.getType());
    }
}
