/*
 * Stores attendance records in a local SQLite database: people registered per event, the events
 * themselves, and a staging table filled for export. SQLiteOpenHelper creates the three tables on
 * first open and recreates them on a version change. Each public method then opens the database,
 * runs one insert, query or count, and maps rows to ClassPersonne or ClassEvenement by column
 * position. Person rows carry the event id as text, and the per-event queries filter on it.
 * initialiser_exportation must run before anything reads table_export, since it clears that table
 * and refills it from one event's people.
 */
package brax.listedepresence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    /**
     * Name of the database file the helper opens or creates.
     */
    private static final String DATABASE_NAME = "listepresence";

    // Noms des tables et des colonnes
    private static final String TABLE_PERSONNE = "personne";
    private static final String TABLE_EVENEMENT = "evenement";
    private static final String KEY_ID = "id_personne";
    private static final String KEY_ID_EVENEMENT = "id_evenement";
    private static final String KEY_NOM = "nom_personne";
    private static final String KEY_NOM_EVENEMENT = "nom_evenement";
    private static final String KEY_PRENOM = "prenom_personne";
    private static final String KEY_LIEU = "lieu";
    private static final String KEY_DATE = "date";
    private static final String KEY_STRUCTURE = "structure";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_TELEPHONE = "telephone";
    private static final String KEY_SEXE = "sexe";
    private static final String KEY_AGE = "age";
    private static final String KEY_EVENEMENT = "evenement";
    private static final String KEY_ETAT = "etat";


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * personne, evenement and table_export and so deletes their rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHandler(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //Création de la base
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indices used by the readers below: 0 id, 1 nom
        // through 7 age, 8 id_evenement, 9 evenement, 10 etat. Inserting a column mid-list would
        // shift all of them. id_evenement has TEXT affinity, so an integer put into it is stored
        // as text.
        String CREATE_PERSONNE_TABLE = "CREATE TABLE " + TABLE_PERSONNE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NOM + " TEXT,"
                + KEY_PRENOM + " TEXT," + KEY_STRUCTURE + " TEXT," + KEY_EMAIL + " TEXT,"
                + KEY_TELEPHONE + " TEXT," + KEY_SEXE + " TEXT," + KEY_AGE + " TEXT,"
                + KEY_ID_EVENEMENT + " TEXT," + KEY_EVENEMENT + " TEXT," + KEY_ETAT + " TEXT" + ")";
        db.execSQL(CREATE_PERSONNE_TABLE);

        // table_export copies columns 1 to 7 of personne in the same order, which
        // initialiser_exportation relies on when it inserts values by position.
        String CREATE_EXPORT_TABLE = "CREATE TABLE table_export(nom_personne TEXT,prenom_personne TEXT,structure TEXT,email TEXT,telephone TEXT,sexe TEXT,age TEXT)";
        db.execSQL(CREATE_EXPORT_TABLE);

        // id_evenement here is INTEGER PRIMARY KEY without AUTOINCREMENT, and ajouter_evenement
        // supplies it, so each event's id comes from the caller.
        String CREATE_EVENEMENT_TABLE = "CREATE TABLE " + TABLE_EVENEMENT + "("
                + KEY_ID_EVENEMENT + " INTEGER PRIMARY KEY," + KEY_NOM_EVENEMENT + " TEXT,"
                + KEY_LIEU + " TEXT," + KEY_DATE + " TEXT"
                + ")";
        db.execSQL(CREATE_EVENEMENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERSONNE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENEMENT);
        db.execSQL("DROP TABLE IF EXISTS table_export");
        // onCreate runs on the same handle, inside the transaction SQLiteOpenHelper opens around
        // the upgrade.
        onCreate(db);
    }

    /**
     * No id is put, so SQLite assigns the next AUTOINCREMENT value; the newest person therefore
     * has the largest id and comes first in the descending queries. etat and id_evenement land in
     * TEXT columns and are read back with getInt.
     */
    public void ajouter_personne(ClassPersonne person){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_NOM, person.getNom_personne());
        values.put(KEY_PRENOM, person.getPrenom_personne());
        values.put(KEY_STRUCTURE, person.getStructure());
        values.put(KEY_EMAIL, person.getEmail());
        values.put(KEY_TELEPHONE, person.getTelephone());
        values.put(KEY_SEXE, person.getSexe());
        values.put(KEY_AGE, person.getAge());
        values.put(KEY_ETAT, person.getEtat());
        values.put(KEY_ID_EVENEMENT, person.getId_evenement());
        values.put(KEY_EVENEMENT, person.getEvenement());

        db.insert(TABLE_PERSONNE, null, values);
        // Closing here means the next getWritableDatabase call reopens the file.
        db.close();
    }

    public void ajouter_evenement(ClassEvenement evenement){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ID_EVENEMENT, evenement.getId_evenement());
        values.put(KEY_NOM_EVENEMENT, evenement.getNom());
        values.put(KEY_LIEU, evenement.getLieu());
        values.put(KEY_DATE, evenement.getDate());

        // If the id already exists, the primary key rejects the row and insert returns -1 instead
        // of throwing, so nothing is added.
        db.insert(TABLE_EVENEMENT, null, values);
        db.close();
    }

    /**
     * Returns the people of one event, newest first. The string parameter is bound, and because
     * stored ids are text it matches them exactly: event 5 matches rows whose id_evenement is '5'.
     * Each row is read by index following the onCreate order, and a query with no match gives an
     * empty list.
     */
    public List<ClassPersonne> getAllPersonnes(String id_evenement){
        List<ClassPersonne> listePersonne = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PERSONNE + " where " + KEY_ID_EVENEMENT + "=? order by " + KEY_ID +" desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(id_evenement) });
        if (cursor.moveToFirst()) {
            do {
                ClassPersonne person = new ClassPersonne();
                // The key is read as text and parsed back to int.
                person.setId_personne(Integer.parseInt(cursor.getString(0)));
                person.setNom_personne(cursor.getString(1));
                person.setPrenom_personne(cursor.getString(2));
                person.setStructure(cursor.getString(3));
                person.setEmail(cursor.getString(4));
                person.setTelephone(cursor.getString(5));
                person.setSexe(cursor.getString(6));
                person.setAge(cursor.getString(7));
                person.setId_evenement(cursor.getInt(8));
                person.setEvenement(cursor.getString(9));
                person.setEtat(cursor.getInt(10));

                listePersonne.add(person);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listePersonne;
    }

    /**
     * Reads every person of all events, newest first, with the same column mapping as
     * getAllPersonnes.
     */
    public List<ClassPersonne> getAllTotalPersonnesForSave(){
        List<ClassPersonne> listePersonne = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PERSONNE + " order by " + KEY_ID +" desc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ClassPersonne person = new ClassPersonne();
                // The stored key is replaced by the millisecond clock cast to int, which keeps
                // only its low 32 bits; the other fields come straight from columns 1 to 10.
                person.setId_personne((int)System.currentTimeMillis());
                person.setNom_personne(cursor.getString(1));
                person.setPrenom_personne(cursor.getString(2));
                person.setStructure(cursor.getString(3));
                person.setEmail(cursor.getString(4));
                person.setTelephone(cursor.getString(5));
                person.setSexe(cursor.getString(6));
                person.setAge(cursor.getString(7));
                person.setId_evenement(cursor.getInt(8));
                person.setEvenement(cursor.getString(9));
                person.setEtat(cursor.getInt(10));

                listePersonne.add(person);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listePersonne;
    }

    public List<ClassEvenement> getAllEvenement(){
        List<ClassEvenement> listeEvenement = new ArrayList<>();
        // Events come back highest id first; column 0 is the id, set last but read from the same
        // row.
        String selectQuery = "SELECT  * FROM " + TABLE_EVENEMENT + " order by " + KEY_ID_EVENEMENT +" desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ClassEvenement evenement = new ClassEvenement();
                evenement.setNom(cursor.getString(1));
                evenement.setLieu(cursor.getString(2));
                evenement.setDate(cursor.getString(3));
                evenement.setId_evenement(cursor.getInt(0));

                listeEvenement.add(evenement);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listeEvenement;
    }

    /**
     * Counts by fetching every matching row and taking cursor.getCount. It uses the same filter as
     * getAllPersonnes, so Statistique can size its array from it.
     */
    public int getPersonnesCount(String id_evenement){
        String countQuery = "SELECT  * FROM " + TABLE_PERSONNE + " where " + KEY_ID_EVENEMENT + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{ String.valueOf(id_evenement) });
        int nombre = cursor.getCount();
        cursor.close();
        return nombre;
    }

    /**
     * Total people across all events, counted the same way.
     */
    public int getAllPersonnesCount(){
        String countQuery = "SELECT  * FROM " + TABLE_PERSONNE ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int nombre = cursor.getCount();
        cursor.close();
        return nombre;
    }

    /**
     * Number of stored events, counted by fetching all rows.
     */
    public int getEvenementCount(){
        String countQuery = "SELECT  * FROM " + TABLE_EVENEMENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int nombre = cursor.getCount();
        cursor.close();
        return nombre;
    }

    /**
     * Refills table_export with one event's people, newest first: all of them when export_total is
     * true, otherwise only the 25 highest ids via limit 25. The old contents are deleted first, so
     * the table never mixes two runs.
     */
    public void initialiser_exportation(int id_evenement, boolean export_total){
        String sup = "";
        if(!export_total)
            sup="limit 25";
        // The id is inlined as a number; comparing it with the TEXT column converts it to text, so
        // 5 matches '5'.
        String selectQuery = "SELECT  * FROM " + TABLE_PERSONNE + " where " + KEY_ID_EVENEMENT + "=" + id_evenement +" order by " + KEY_ID +" desc "+sup;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from table_export");
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {

                // Values are written by position into the seven export columns, and every single
                // quote is stripped first so it cannot end the SQL literal: l'ami is stored as
                // lami.
                db.execSQL("insert into table_export values('"+cursor.getString(1).replace("'","")+"','"+cursor.getString(2).replace("'","")+"','"+cursor.getString(3).replace("'","")+"','"+cursor.getString(4).replace("'","")+"','"+cursor.getString(5).replace("'","")+"','"+cursor.getString(6).replace("'","")+"','"+cursor.getString(7).replace("'","")+"');");

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

}
