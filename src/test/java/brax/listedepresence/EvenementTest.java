/*
 * Creates events through the home screen's add form and checks what reaches the database,
 * including the date mask and the warning for an empty name.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;

import java.util.List;

public class EvenementTest extends Outils {

    /**
     * Fills the latest AlertDialog's three fields and presses its positive button, so the caller
     * must have opened the form first.
     */
    private void remplir(String nom, String lieu, String date) {
        AlertDialog form = formulaire();
        taper((EditText) form.findViewById(R.id.nom), nom);
        taper((EditText) form.findViewById(R.id.lieu), lieu);
        taper((EditText) form.findViewById(R.id.date), date);
        cliquer(form.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void creeUnEvenementDepuisLeFormulaire() {
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.ajouter_evenement));

        EditText date = (EditText) formulaire().findViewById(R.id.date);
        // Eight digits come back as 25/12/2026. Typing 9a then adds nothing, because the letter is
        // dropped and a ninth digit is cut off.
        taper(date, "25122026");
        assertEquals("25/12/2026", date.getText().toString());
        taper(date, "9a");
        assertEquals("25/12/2026", date.getText().toString());
        date.setText("");
        remplir("Cours", "Salle 2", "25122026");

        List<ClassEvenement> evenements = db.getAllEvenement();
        assertEquals(1, evenements.size());
        assertEquals("Cours", evenements.get(0).getNom());
        assertEquals("Salle 2", evenements.get(0).getLieu());
        assertEquals("25/12/2026", evenements.get(0).getDate());
        assertEquals("Evenement créé! Vous pouvez maintenant ajouter des participants", message(dialogue()));
    }

    @Test
    public void unNomVideAvertitEtProposeDeReediter() {
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.ajouter_evenement));
        // An empty name saves nothing. Confirming the warning reopens the form, which then accepts
        // an empty place and date.
        remplir("", "Salle 2", "25122026");

        assertEquals("Oups!!! Le nom de l'évènement ne doit pas être vide", message(dialogue()));
        assertEquals(0, db.getEvenementCount());

        confirmer(dialogue());
        remplir("Cours", "", "");
        assertEquals("Cours", db.getAllEvenement().get(0).getNom());
    }
}
