/*
 * Drives the local SQLite store directly through DBHandler, filling the export table for one event
 * and recreating the tables on upgrade.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

public class DBHandlerTest extends Outils {

    /**
     * Counts the rows that the last initialiser_exportation call left in table_export.
     */
    private int exportes() {
        try (Cursor cursor = db.getReadableDatabase().rawQuery("select * from table_export", null)) {
            return cursor.getCount();
        }
    }

    /**
     * Cours gets 30 generated participants plus one named with an apostrophe, 31 in all. A partial
     * export keeps 25 and a full one keeps 31, and the other event's rows stay out. The first row
     * read back is the person added last, with the apostrophe removed from her name.
     */
    @Test
    public void laTableDExportGardeVingtCinqParticipantsSaufExportTotal() {
        int cours = evenement("Cours");
        participants(cours, 30);
        participants(evenement("Atelier"), 2);
        db.ajouter_personne(new ClassPersonne(1, "O'Neil", "Ann", "", "", "", "", "", 0, "Cours", cours));

        db.initialiser_exportation(cours, false);
        assertEquals(25, exportes());
        try (Cursor cursor = db.getReadableDatabase().rawQuery("select nom_personne from table_export", null)) {
            cursor.moveToFirst();
            assertEquals("ONeil", cursor.getString(0));
        }
        db.initialiser_exportation(cours, true);
        assertEquals(31, exportes());
    }

    @Test
    public void laMiseAJourRecreeLesTroisTables() {
        participants(evenement("Cours"), 2);
        db.initialiser_exportation(1, true);

        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getEvenementCount());
        assertEquals(0, db.getAllPersonnesCount());
        assertEquals(0, exportes());
    }
}
