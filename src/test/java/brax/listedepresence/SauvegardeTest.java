/*
 * Backs up local events and participants to the cloud database under the signed-in account and
 * restores them, with the sign-in screen's result faked. A restore costs 30 points.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.util.Map;

public class SauvegardeTest extends Outils {

    private static final String ADRESSE = "jean.dupont@mail.example";

    /**
     * Relaunches the home screen with the points currently stored, so the balance carries across
     * calls, and opens the backup page.
     */
    private Activity page() throws Exception {
        MainActivity main = accueil(points());
        cliquer(main.findViewById(R.id.sauvegarder));
        return suivante(main);
    }

    /** Taps a button, then answers the sign-in screen that it opens. */
    private static void connecter(Activity page, int bouton, Intent reponse) {
        cliquer(page.findViewById(bouton));
        // The sign-in reply is supplied by hand: null counts as cancelled and anything else as OK,
        // and the page reads the account name from its extras.
        Intent demande = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(demande, reponse == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, reponse);
        idle();
    }

    private void sauvegarder() throws Exception {
        participants(evenement("Cours"), 2);
        participants(evenement("Atelier"), 1);
        connecter(page(), R.id.sauvegarder, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ADRESSE));
        // Both local tables are emptied right after the backup, so a restore has rows to bring
        // back.
        db.getWritableDatabase().execSQL("delete from personne");
        db.getWritableDatabase().execSQL("delete from evenement");
    }

    @Test
    public void laConnexionReussitAvecUneAdresseEtEchoueSansElle() throws Exception {
        MainActivity.setPreference(app, "points", "30");
        Activity page = page();
        connecter(page, R.id.sauvegarder, null);
        assertEquals("Oops... Connexion echoué!", message(dialogue()));
        connecter(page, R.id.sauvegarder, new Intent());
        assertEquals("Oops... Connexion echoué!", message(dialogue()));

        // Only a reply that carries an account name succeeds; a cancelled reply and one without
        // the name both fail.
        connecter(page, R.id.sauvegarder, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ADRESSE));
        assertEquals("Sauvegarde reussie avec " + ADRESSE, message(dialogue()));
    }

    @Test
    public void restaureCeQuiManqueContreTrentePoints() throws Exception {
        MainActivity.setPreference(app, "points", "60");
        sauvegarder();
        // The key is the address with its dots removed, since the cloud database does not allow
        // dots in keys.
        Map<?, ?> sauvegarde = (Map<?, ?>) dansLeCloud("sauvegarder/jeandupont@mailexample");
        assertEquals(3, ((Map<?, ?>) sauvegarde.get("personnes")).size());
        assertEquals(2, ((Map<?, ?>) sauvegarde.get("evenements")).size());

        // Restoring twice charges 30 each time, going from 60 to 0, yet leaves 2 events and 3
        // people rather than double, with 2 people under the event at index 1.
        for (int fois = 0; fois < 2; fois++) {
            connecter(page(), R.id.restaurer, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ADRESSE));
            assertEquals("Confirmation La restauration vous coutera 30 points", message(dialogue()));
            confirmer(dialogue());
            assertEquals("Succès Restauration éffectuée", message(dialogue()));
        }
        assertEquals(0, points());
        assertEquals(2, db.getEvenementCount());
        assertEquals(3, db.getAllPersonnesCount());
        assertEquals(2, db.getPersonnesCount("" + db.getAllEvenement().get(1).getId_evenement()));
    }

    @Test
    public void sansTrentePointsLaRestaurationEchoue() throws Exception {
        MainActivity.setPreference(app, "points", "29");
        sauvegarder();
        connecter(page(), R.id.restaurer, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ADRESSE));
        confirmer(dialogue());

        // With 29 points, one short of 30, the restore fails, charges nothing and adds no rows.
        assertTrue(message(dialogue()).startsWith("Erreur Restauration échouée."));
        assertEquals(29, points());
        assertEquals(0, db.getEvenementCount() + db.getAllPersonnesCount());
    }
}
