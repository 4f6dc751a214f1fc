/*
 * Shows one event's attendees in an eight-column table. The event id comes from shared preferences
 * under the key id, read through getPreference. DBHandler returns that event's people newest
 * first, and each person becomes a row of text numbered from 1. The two static helpers read and
 * write string values in the listepresence preferences file.
 */
package brax.listedepresence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import java.util.List;

public class Statistique extends AppCompatActivity {
    /**
     * Eight labels, one for each index 0 to 7 of a row in liste.
     */
    private static final String[] TABLE_HEADERS = { "N°", "Nom", "Prénom", "Fonction", "Email", "Tél", "Genre", "Age" };
    DBHandler db = new DBHandler(this);
    private static final String PREFS_NAME = "listepresence";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistique);

        TableView<String[]> tableView = (TableView<String[]>) findViewById(R.id.tableView);

        // If no id was ever stored, getPreference returns defaultValue, which matches no event, so
        // the table is empty.
        List<ClassPersonne> liste_personne = db.getAllPersonnes(getPreference(getApplicationContext(),"id"));
        // The row count comes from a separate count query with the same filter, so it equals the
        // list size and i stays in bounds.
        String[][] liste = new String[db.getPersonnesCount(getPreference(getApplicationContext(),"id"))][8];
        int i = 0;
        for(ClassPersonne person: liste_personne){
            liste[i][0] = ""+(i+1);
            liste[i][1] = person.getNom_personne();
            liste[i][2] = person.getPrenom_personne();
            // The "" + prefix turns a null field into the text null; name and first name are
            // copied as they are.
            liste[i][3] = ""+person.getStructure();
            liste[i][4] = ""+person.getEmail();
            liste[i][5] = ""+person.getTelephone();
            liste[i][6] = ""+person.getSexe();
            liste[i][7] = ""+person.getAge();
            i++;
        }

        // Weights are relative: they sum to 26, so the number and age columns each get 1/26 of the
        // width and the six others 4/26 each.
        final TableColumnWeightModel columnModel = new TableColumnWeightModel(8);
        columnModel.setColumnWeight(0, 1);
        columnModel.setColumnWeight(1, 4);
        columnModel.setColumnWeight(2, 4);
        columnModel.setColumnWeight(3, 4);
        columnModel.setColumnWeight(4, 4);
        columnModel.setColumnWeight(5, 4);
        columnModel.setColumnWeight(6, 4);
        columnModel.setColumnWeight(7, 1);

        tableView.setColumnModel(columnModel);

        tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(this, TABLE_HEADERS));
        tableView.setDataAdapter(new SimpleTableDataAdapter(this, liste));

    }
    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean setPreference(Context context, String key, String value){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key,value);

        // Commit the edits!
        return editor.commit();
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getPreference(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key,"defaultValue");
    }
}
