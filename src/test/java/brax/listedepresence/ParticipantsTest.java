/*
 * Adds participants through the registration screen and lists them per event. It checks the table
 * shown, the stored fields, and the prompt that appears when no event exists yet.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class ParticipantsTest extends Outils {

    /**
     * Fills in and saves the form. Saving finishes the page and starts a fresh one, which is
     * returned so the next person can be entered. Spinner position 1 is stored as Féminin.
     */
    private static Activity inscrire(Activity page, String nom, String prenom, String fonction) throws Exception {
        taper((EditText) page.findViewById(R.id.nom), nom);
        taper((EditText) page.findViewById(R.id.prenom), prenom);
        taper((EditText) page.findViewById(R.id.fonction), fonction);
        taper((EditText) page.findViewById(R.id.age), "30");
        ((Spinner) page.findViewById(R.id.sexe)).setSelection(1);
        taper((EditText) page.findViewById(R.id.email), prenom + "@mail.example");
        taper((EditText) page.findViewById(R.id.telephone), "0600000000");
        cliquer(page.findViewById(R.id.enregistrer));
        assertTrue(page.isFinishing());
        return suivante(page);
    }

    @Test
    public void ajouteDesParticipantsAUnEvenement() throws Exception {
        int id = evenement("Cours");
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.ajouter_personne));
        choisir(0);

        Activity page = suivante(main);
        page = inscrire(page, "Dupont", "Jean", "Etudiant");
        page = inscrire(page, "Curie", "Marie", "Chercheuse");
        page = inscrire(page, "Diallo", "Ali", "Professeur");

        // The table shows three header texts, then the three people in reverse order of entry. The
        // first person read back is the last one added, and her event text joins name, date and
        // place. Three PersonnAdded logs are expected.
        assertEquals(Arrays.asList("Nom", "Prénom", "Fonction", "Diallo", "Ali", "Professeur", "Curie", "Marie",
                "Chercheuse", "Dupont", "Jean", "Etudiant"), textes(page.findViewById(R.id.tableView)));
        ClassPersonne ali = db.getAllPersonnes("" + id).get(0);
        assertEquals("Ali@mail.example 0600000000 Féminin 30 Cours 25/12/2026 Salle 2",
                ali.getEmail() + " " + ali.getTelephone() + " " + ali.getSexe() + " " + ali.getAge() + " " + ali.getEvenement());
        assertEquals(3, ShadowLog.getLogsForTag("AppEventsLogger").stream().filter(log -> log.msg.equals("PersonnAdded")).count());
    }

    @Test
    public void listeLesParticipantsNumerotes() throws Exception {
        participants(evenement("Cours"), 2);
        participants(evenement("Atelier"), 3);
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.lister));
        choisir(0);

        // Index 0 lists Atelier's 3 participants, newest first and numbered from 1. That gives 8
        // headers plus 3 rows of 8, 32 texts, with the third row starting at index 24.
        List<String> table = textes(suivante(main).findViewById(R.id.tableView));
        assertEquals(Arrays.asList("N°", "Nom", "Prénom", "Fonction", "Email", "Tél", "Genre", "Age"), table.subList(0, 8));
        assertEquals(Arrays.asList("1", "Nom3", "Prenom3", "Fonction", "p2-3@mail.example", "0600000000", "Masculin", "30"), table.subList(8, 16));
        assertEquals(8 * 4, table.size());
        assertEquals("3", table.get(24));
    }

    @Test
    public void sansEvenementChaqueBoutonProposeDEnCreerUn() {
        MainActivity main = accueil(30);
        // With no event stored, each of the three buttons warns, and confirming opens the event
        // form, which is dismissed before the next button.
        for (int bouton : new int[] { R.id.ajouter_personne, R.id.lister, R.id.exporter }) {
            cliquer(main.findViewById(bouton));
            assertEquals("Oups!!! Ajouter d'abord un evenement", message(dialogue()));
            confirmer(dialogue());
            assertTrue(formulaire().isShowing());
            formulaire().dismiss();
        }
    }
}
