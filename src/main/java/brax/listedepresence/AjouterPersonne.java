/*
 * Records a participant for the event currently selected in shared preferences. It also lists that
 * event's participants in a three-column table. On create, it binds the form views and fills the
 * table from DBHandler using the stored event "id". Pressing save inserts a ClassPersonne built
 * from the form and the stored event values, logs an analytics event, then replaces the screen
 * with a fresh copy so the table is rebuilt with the new row.
 */
package brax.listedepresence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.appevents.AppEventsLogger;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import java.util.List;

public class AjouterPersonne extends AppCompatActivity {



    Spinner sexe;
    EditText nom,prenom,structure,email,age,telephone;
    /**
     * Created as a field initializer, so the database helper receives the activity as its context
     * before onCreate runs.
     */
    DBHandler db=new DBHandler(this);
    Button enregistrer_personne;
    Activity activity=this;
    private static final String[] TABLE_HEADERS = {"Nom", "Prénom", "Fonction"};
    private static final String PREFS_NAME="listepresence";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajouter_personne);
        enregistrer_personne=(Button)findViewById(R.id.enregistrer);
        nom=(EditText)findViewById(R.id.nom);
        prenom=(EditText)findViewById(R.id.prenom);
        structure=(EditText)findViewById(R.id.fonction);
        age=(EditText)findViewById(R.id.age);
        sexe=(Spinner)findViewById(R.id.sexe);
        email=(EditText)findViewById(R.id.email);
        telephone=(EditText)findViewById(R.id.telephone);


        enregistrer_personne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed is 1 and etat is 0. The event name comes from preference
                // "evenement" and its numeric id from "id"; Integer.parseInt throws
                // NumberFormatException when the stored text is not a decimal integer, for example
                // the "defaultValue" fallback.
                db.ajouter_personne(new ClassPersonne(1, nom.getText().toString(),
                        prenom.getText().toString(), structure.getText().toString(),
                        email.getText().toString(), telephone.getText().toString(),
                        sexe.getSelectedItem().toString(), age.getText().toString(), 0,
                        getPreference(getApplicationContext(),"evenement"),
                        Integer.parseInt(getPreference(getApplicationContext(),"id"))));

               personeAjouter();
               // Finishing and then starting the same activity runs onCreate again, so the table
               // is rebuilt with the person just added and the form fields start out empty.
               activity.finish();
               startActivity(new Intent(AjouterPersonne.this,AjouterPersonne.class));
            }
        });

        final TableView<String[]> tableView = (TableView<String[]>) findViewById(R.id.tableView);

        List<ClassPersonne> personne=  db.getAllPersonnes(getPreference(getApplicationContext(),"id"));

        // Each row holds name, first name and function, in header order. The row count comes from
        // getPersonnesCount for the same event id that the list was read for.
        String[][] liste=new String[db.getPersonnesCount(getPreference(getApplicationContext(),"id"))][3];
        int i=0;
        for(ClassPersonne p1:personne){
            liste[i][0]=p1.getNom_personne();
            liste[i][1]=p1.getPrenom_personne();
            // Appending "" turns a null function into the text "null" instead of leaving the cell
            // null.
            liste[i][2]=p1.getStructure()+"";
            i++;
        }
        tableView.setHeaderAdapter(new SimpleTableHeaderAdapter(this, TABLE_HEADERS));
        tableView.setDataAdapter(new SimpleTableDataAdapter(this, liste));
    }


    public void personeAjouter(){
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logEvent("PersonnAdded");
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean setPreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Any key that was never written yields the literal "defaultValue".
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key,"defaultValue");
    }
}
