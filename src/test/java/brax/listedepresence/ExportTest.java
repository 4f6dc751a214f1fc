/*
 * Exports an event's participants to an .xls file in the Download folder and reads it back with
 * Apache POI. It checks the points charged, the confirmation prompts and the storage permission
 * request.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class ExportTest extends Outils {

    /**
     * The permission is granted before each test so that the export button goes straight to the
     * event list; the permission test revokes it itself.
     */
    @Before
    public void autoriser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The event name is part of the file name, so each event exports to its own file.
     */
    private static File fichier(String evenement) {
        return new File(Environment.getExternalStorageDirectory(), "Download/liste_de_presence(" + evenement + ").xls");
    }

    private static Sheet feuille(String evenement) throws Exception {
        try (HSSFWorkbook classeur = new HSSFWorkbook(new java.io.FileInputStream(fichier(evenement)))) {
            return classeur.getSheetAt(0);
        }
    }

    /**
     * Three participants fit the free export: a header row plus 3 rows, 30 points untouched, and
     * Prenom3, the last one added, in the first data row.
     */
    @Test
    public void exporteGratuitementMoinsDeQuatreParticipants() throws Exception {
        participants(evenement("Cours"), 3);
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.exporter));
        choisir(0);

        Sheet feuille = feuille("Cours");
        assertEquals(4, feuille.getPhysicalNumberOfRows());
        assertEquals("nom_personne", feuille.getRow(0).getCell(0).getStringCellValue());
        assertEquals("Prenom3", feuille.getRow(1).getCell(1).getStringCellValue());
        assertEquals(30, points());
        assertEquals("Exportation reussie Consultez votre dossier telechargement", message(dialogue()));
    }

    @Test
    public void lExportCompletCouteUnPointParParticipant() throws Exception {
        // Twelve participants cost 12 points once confirmed, leaving 30 - 12 = 18, and the sheet
        // has 13 rows. No file exists before the confirmation.
        participants(evenement("Cours"), 12);
        participants(evenement("Atelier"), 12);
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.exporter));
        choisir(1);

        Dialog confirmation = dialogue();
        assertEquals("Confirmation Vous dépenserez 12 points pour exporter 12 participants", message(confirmation));
        assertFalse(fichier("Cours").exists());
        confirmer(confirmation);
        assertEquals(13, feuille("Cours").getPhysicalNumberOfRows());
        assertEquals(18, points());

        // With 10 points, the 12 participants of Atelier, now at index 0, cost more than is held.
        // The export fails, writes no file and keeps the 10 points.
        MainActivity.setPreference(app, "points", "10");
        cliquer(main.findViewById(R.id.exporter));
        choisir(0);
        confirmer(dialogue());
        assertTrue(message(dialogue()).startsWith("Erreur!!! Points insuffisants."));
        assertFalse(fichier("Atelier").exists());
        assertEquals(10, points());
    }

    @Test
    public void lePremierExportDemandeLAutorisationPuisOuvreLeChoix() throws Exception {
        participants(evenement("Cours"), 2);
        // With the permission denied, the export button starts a request activity. Its result is
        // fed back by hand, after which the event list opens and 2 participants give 3 rows.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.exporter));

        Activity demande = suivante(main);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        demande.onRequestPermissionsResult(shadowOf(demande).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        choisir(0);
        assertEquals(3, feuille("Cours").getPhysicalNumberOfRows());
    }
}
