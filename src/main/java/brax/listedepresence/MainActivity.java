/*
 * Drives the app's home screen: image buttons and a speed-dial menu create events, pick an event
 * to add people to or to view, and export an event's attendee list to an .xls file in the Download
 * folder. Event data goes through the DBHandler field. A small SharedPreferences file holds the
 * points balance, the picked event's id and label, and a rating flag, all read and written through
 * the static setPreference and getPreference helpers. Exporting first asks Dexter for storage
 * write permission, then either writes the file for free or charges one point per counted
 * participant. A Firebase value listener can block the screen with a forced-update dialog.
 */
package brax.listedepresence;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.internal.NavigationMenu;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.util.List;

/**
 * Keeps per-tap state in fields because the anonymous listeners run after onCreate has returned.
 * The picker arrays liste, id and nom are rebuilt on each list tap and read later by position from
 * the picker callback. The field it holds the export pick for the confirmation dialog's buttons.
 * The screen is closed with explicit finish calls: in onBackPressed, and on the forced-update
 * path.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The preference file that holds "points", "id", "evenement" and "noter".
     */
    private static final String PREFS_NAME = "listepresence";
    /**
     * Points at the appversion child of the Firebase root. The value listener attached in onCreate
     * stays registered on it, so every later change to that node is delivered again and can raise
     * the update dialog while the screen is open.
     */
    DatabaseReference myRef;
    ImageButton ajouter_evenement,ajouter_personne,lister,exporter,contacter,about,help,credit,sauvegarder,share;
    /**
     * Built during field initialisation with this activity as context, before onCreate runs. Every
     * call to getEvenementCount, getAllEvenement, ajouter_evenement, initialiser_exportation and
     * getReadableDatabase below goes through this one instance.
     */
    DBHandler db=new DBHandler(this);
    /**
     * Alias for this activity, used inside anonymous listeners where a bare this would mean the
     * listener object. Dialogs are built on it rather than on the application context because a
     * dialog window needs an activity to attach to.
     */
    Activity activity=this;
    /**
     * permissionWrite turns true only in a Dexter grant callback. attenteAutorisation is true while
     * an export tap waits for Dexter's request to be answered, so that its grant taps export again.
     */
    Boolean permissionWrite=false;
    boolean attenteAutorisation=false;
    /**
     * liste holds the picker labels and nom the bare event names; both are indexed like the id
     * array. Only the export path fills nom, so only the export picker and its dialogs read it.
     */
    String[] liste,nom;
    /**
     * id is rebuilt together with liste on each list tap, so that picker position item maps to an
     * event id. it copies the export pick so the later confirmation buttons still know which row
     * was chosen; those buttons run after the picker has closed.
     */
    int it,id[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ajouter_evenement=(ImageButton)findViewById(R.id.ajouter_evenement);
        ajouter_personne=(ImageButton)findViewById(R.id.ajouter_personne);
        lister=(ImageButton)findViewById(R.id.lister);
        exporter=(ImageButton)findViewById(R.id.exporter);
        credit=(ImageButton)findViewById(R.id.credit);
        sauvegarder=(ImageButton)findViewById(R.id.sauvegarder);

        // The application id is set before sdkInitialize so that initialisation can read it.
        // activateApp then records an app activation event for this activity.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference().child("appversion");

        // Read from the database
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node's value is turned to text and parsed, so the node must hold a whole
                // number such as 11 or the string 11. A missing node gives a null value, and a
                // non-numeric one makes parseInt throw inside this callback.
                int version= Integer.parseInt(dataSnapshot.getValue().toString());
                Log.e("Version ",version+" Mon code="+"10");
                // Only a remote value above 10 blocks the screen: 11 shows the dialog, while 10 or
                // 9 leaves the screen alone. Because the listener fires on every change, raising
                // the node while the app is open shows the dialog without a restart.
                if(version>10){
                    final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("Mise à jour exigée");
                    // Not cancellable, so back presses and taps outside do nothing, and the
                    // confirm button is the only way out of this dialog.
                    pDialog.setCancelable(false);
                    pDialog.setConfirmText("Mettre à jour");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The activity is finished first, and the store intent is started
                            // right after from the same callback. The user lands on the store
                            // listing, and the home screen is gone when they come back.
                            activity.finish();

                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=brax.listedepresence")));
                        }
                    });
                    pDialog.setContentText("Nouvelle version disponible. Effectuez la mise à jour pour continuer à utiliser cette application");
                    pDialog.show();
                }
            }

            // A cancelled read, for example one refused by the database rules, is ignored: no
            // dialog appears and the app stays usable.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // Opens the same preference file that setPreference and getPreference use. Whether the
        // points key is present is the only sign of an earlier launch.
        SharedPreferences settings = getBaseContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        // First launch: the intro activity is started, the balance is seeded with 30, and the
        // welcome dialog is shown on this activity, beneath the intro. Later launches skip all
        // three steps because setPreference has already committed points.
        if(!settings.contains("points")){
            startActivity(new Intent(MainActivity.this,IntroActivity.class));
            // Stored as text, like every preference here. The export path parses it back with
            // Integer.parseInt, so it must stay a plain digit string.
            setPreference(getApplicationContext(),"points","30");
            new SweetAlertDialog(MainActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Bonus de bienvenue!")
                    .setContentText("Bienvenue! Nous vous offrons 30 points cadeau!Felicitations")
                    .show();
        }

        // The speed-dial menu carries the secondary actions. Like the buttons, it gets a listener
        // only when the view exists in the layout.
        FabSpeedDial fabSpeedDial = (FabSpeedDial) findViewById(R.id.fab1);
        if(fabSpeedDial!=null) {
            fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
                @Override
                public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                    return true;
                }

                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    // Logs the title and id of every selected item at error level, so menu taps
                    // show up in logcat.
                    Log.e("Menu:",menuItem.getTitle().toString()+" Id:"+menuItem.getItemId());
                    // Items are told apart by their visible title text, not by menu id. If a title
                    // in the menu resource is renamed or translated, its branch no longer matches
                    // and the tap does nothing.
                    if (TextUtils.equals("Nous contacter",menuItem.getTitle().toString())){
                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Nous contacter")
                                .setContentText("Des suggestions? Des remarques? Des questions?")
                                .setConfirmText("Envoyer nous un mail")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // ACTION_SENDTO with a mailto URI is matched by mail apps,
                                        // and createChooser asks the user which one to use every
                                        // time.
                                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                        emailIntent.setData(Uri.parse("mailto: contact@mail.example")); // only email apps should handle this
                                        startActivity(Intent.createChooser(emailIntent, "Nous contacter via"));
                                    }
                                })
                                .show();
                    }else if(TextUtils.equals("Noter",menuItem.getTitle().toString())){
                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Merci d'utiliser Presence!")
                                .setContentText("Vous serez rédirigé vers la fiche PlayStore de l'application. Donnez nous 5 étoiles et votre avis")
                                .setConfirmText("Continuer")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // Same store listing as the forced-update path; the rating
                                        // dialog is dismissed before the store opens.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=brax.listedepresence")));
                                    }
                                })
                                .show();

                    }else if(TextUtils.equals("Aide",menuItem.getTitle().toString())){
                        // The help item reuses the intro screen shown on first launch.
                        startActivity(new Intent(MainActivity.this,IntroActivity.class));
                    }else if(TextUtils.equals("A propos",menuItem.getTitle().toString())){
                        // Informational only: the single button dismisses the dialog and nothing
                        // else happens.
                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("A propos")
                                .setContentText("Presence\nDeveloppé par Studio Exemple\nStudio Exemple 2017\n©Tout droit réservé")
                                .setConfirmText("Fermer")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }else if(TextUtils.equals("Partager",menuItem.getTitle().toString())){
                        // Plain ACTION_SEND with no chooser wrapper, so the system resolves the
                        // share target; the text carries the app's store link.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Télécharge gratuitement l'application Presence pour gerer tes listes de presence. \nhttps://play.google.com/store/apps/details?id=brax.listedepresence");
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);

                    }

                    // Every branch, matched or not, ends here and returns false to the speed-dial
                    // library.
                    return false;
                }
            });


        }

        // Event creation. The Publier button reads three fields and saves an event only when the
        // name is non-empty. An empty name opens a warning whose Re-editer button rebuilds the
        // same form, nested twice. On the third empty attempt a toast is shown instead, so a
        // single tap offers at most three forms.
        if(ajouter_evenement!=null){
            ajouter_evenement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //boite de dialogue
                    LayoutInflater li = LayoutInflater.from(getApplicationContext());
                    // Inflated with a null parent because the view is handed to the dialog
                    // builder, which becomes its container. Each form inflates a fresh view, so no
                    // field keeps text from an earlier attempt.
                    View promptsView = li.inflate(R.layout.creer_evenement, null);
                    //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    // A local EditText named nom, which hides the String[] field nom inside these
                    // listeners; event creation never touches the field.
                    final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                    final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                    final EditText date=(EditText)promptsView.findViewById(R.id.date);
                    // DateInputMask is constructed on the date field before the dialog is shown,
                    // so whatever it sets up on that field is in place before the user types.
                    final DateInputMask dfm = new DateInputMask(date);

                    // definir la boite de dialogue
                    alertDialogBuilder.setView(promptsView);
                    // on precise que si le message est annulable
                    alertDialogBuilder
                            .setCancelable(true)
                            .setIcon(android.R.drawable.sym_action_email)

                            .setPositiveButton("Publier",
                                    new DialogInterface.OnClickListener() {
                                        // The int parameter id is the clicked button's code, and
                                        // it hides the int[] field id within this method; neither
                                        // is read here.
                                        public void onClick(DialogInterface dialog, int id) {
                                            String nom_evenement=nom.getText().toString();
                                            String lieu_evenement=lieu.getText().toString();
                                            String date_evenement=date.getText().toString();

                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                            // toggleSoftInput switches the keyboard between shown
                                            // and hidden rather than forcing one state, so its
                                            // effect depends on whether the keyboard was up when
                                            // Publier was pressed.
                                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                            // The event id is the current time in milliseconds
                                            // minus a fixed offset, so ids grow with creation
                                            // time: two events created 1500 ms apart get ids 1500
                                            // apart. Two saves within the same millisecond get the
                                            // same id.
                                            Long id_evL=System.currentTimeMillis()-1510650702826L;
                                            // intValue keeps the low 32 bits of the long. A
                                            // difference of up to 2147483647 passes through
                                            // unchanged, while 2147483648 wraps to -2147483648 and
                                            // counts upward from there.
                                            int id_ev=id_evL.intValue();


                                            // TextUtils.isEmpty is true only for null or a length
                                            // of zero, so a name made of a single space is
                                            // accepted. Place and date are never checked and may
                                            // be stored empty.
                                            if(!TextUtils.isEmpty(nom_evenement)){
                                                // The success dialog is shown right after the insert
                                                // call, without reading any result from it.
                                                db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                        .setTitleText("Evenement créé!")
                                                        .setContentText("Vous pouvez maintenant ajouter des participants")
                                                        .show();
                                            }else{
                                                // Shown only for an empty name. Re-editer opens a
                                                // fresh form, while Annuler just closes it and no
                                                // event is stored.
                                                final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                                pDialog.setTitleText("Oups!!!");
                                                pDialog.setContentText("Le nom de l'évènement ne doit pas être vide");
                                                pDialog.setConfirmText("Re-editer");
                                                pDialog.setCancelText("Annuler");
                                                pDialog.setConfirmClickListener(
                                                        new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                // The warning is dismissed before the new form is
                                                                // built, so only one dialog is on screen when the
                                                                // second form appears.
                                                                sDialog.dismiss();
                                                                //boite de dialogue
                                                                LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                                                View promptsView = li.inflate(R.layout.creer_evenement, null);
                                                                //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                                                final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                                                final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                                                final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                                                final DateInputMask dfm = new DateInputMask(date);

                                                                // definir la boite de dialogue
                                                                alertDialogBuilder.setView(promptsView);
                                                                // on precise que si le message est annulable
                                                                alertDialogBuilder
                                                                        .setCancelable(true)
                                                                        .setIcon(android.R.drawable.sym_action_email)

                                                                        .setPositiveButton("Publier",
                                                                                new DialogInterface.OnClickListener() {
                                                                                    // Second form. It uses the same save rule as the
                                                                                    // first and still has one warning level behind it.
                                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                                        String nom_evenement=nom.getText().toString();
                                                                                        String lieu_evenement=lieu.getText().toString();
                                                                                        String date_evenement=date.getText().toString();

                                                                                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                                        Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                                        int id_ev=id_evL.intValue();


                                                                                        if(!TextUtils.isEmpty(nom_evenement)){
                                                                                            db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                                            new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                                                    .setTitleText("Evenement créé!")
                                                                                                    .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                                                    .show();
                                                                                        }else{
                                                                                            // Second empty name. This warning's Re-editer leads
                                                                                            // to the last form, whose failure path is a toast
                                                                                            // rather than another warning.
                                                                                            final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                                                                            pDialog.setTitleText("Oups!!!");
                                                                                            pDialog.setContentText("Le nom de l'évènement ne doit pas être vide");
                                                                                            pDialog.setConfirmText("Re-editer");
                                                                                            pDialog.setCancelText("Annuler");
                                                                                            pDialog.setConfirmClickListener(
                                                                                                    new SweetAlertDialog.OnSweetClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                                            sDialog.dismiss();
                                                                                                            //boite de dialogue
                                                                                                            LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                                                                                            View promptsView = li.inflate(R.layout.creer_evenement, null);
                                                                                                            //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                                                                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                                                                                            final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                                                                                            final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                                                                                            final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                                                                                            // Third form, built exactly like the first two; the
                                                                                                            // difference lies in its Publier handler below.
                                                                                                            final DateInputMask dfm = new DateInputMask(date);

                                                                                                            // definir la boite de dialogue
                                                                                                            alertDialogBuilder.setView(promptsView);
                                                                                                            // on precise que si le message est annulable
                                                                                                            alertDialogBuilder
                                                                                                                    .setCancelable(true)
                                                                                                                    .setIcon(android.R.drawable.sym_action_email)

                                                                                                                    .setPositiveButton("Publier",
                                                                                                                            new DialogInterface.OnClickListener() {
                                                                                                                                // The last Publier handler. It saves under the same
                                                                                                                                // rules but offers no further retry.
                                                                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                                                                    String nom_evenement=nom.getText().toString();
                                                                                                                                    String lieu_evenement=lieu.getText().toString();
                                                                                                                                    String date_evenement=date.getText().toString();

                                                                                                                                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                                                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                                                                                    Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                                                                                    int id_ev=id_evL.intValue();


                                                                                                                                    if(!TextUtils.isEmpty(nom_evenement)){
                                                                                                                                        db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                                                                                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                                                                                                .setTitleText("Evenement créé!")
                                                                                                                                                .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                                                                                                .show();
                                                                                                                                    }else{
                                                                                                                                        // Final failure path: a long toast on the
                                                                                                                                        // application context; no event is stored and no new
                                                                                                                                        // form opens.
                                                                                                                                        Toast.makeText(getApplicationContext(),"Evenement non crée car le nom est vide",Toast.LENGTH_LONG).show();
                                                                                                                                    }

                                                                                                                                }
                                                                                                                            })
                                                                                                                    .setNegativeButton("Annuler",
                                                                                                                            new DialogInterface.OnClickListener() {
                                                                                                                                public void onClick(DialogInterface dialog,int id) {
                                                                                                                                    // cancel closes the form without saving, the same at
                                                                                                                                    // every form level.
                                                                                                                                    dialog.cancel();
                                                                                                                                }
                                                                                                                            }
                                                                                                                    );

                                                                                                            // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                                                                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                                                                                            // on affiche le message
                                                                                                            alertDialog.show();
                                                                                                            // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                                                                                            alertDialogBuilder.setView(promptsView);
                                                                                                        }
                                                                                                    });
                                                                                            // Annuler on a warning only dismisses it. The form
                                                                                            // it replaced was already closed by that form's own
                                                                                            // Publier tap, because AlertDialog buttons dismiss
                                                                                            // their dialog.
                                                                                            pDialog.setCancelClickListener(
                                                                                                    new SweetAlertDialog.OnSweetClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                                            sDialog.dismiss();
                                                                                                        }
                                                                                                    });
                                                                                            pDialog.show();
                                                                                        }
                                                                                    }
                                                                                })
                                                                        .setNegativeButton("Annuler",
                                                                                new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog,int id) {
                                                                                        dialog.cancel();
                                                                                    }
                                                                                }
                                                                        );

                                                                // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                                // on affiche le message
                                                                alertDialog.show();
                                                                // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                                                alertDialogBuilder.setView(promptsView);
                                                            }
                                                        });
                                                pDialog.setCancelClickListener(
                                                        new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                            }
                                                        });
                                                pDialog.show();
                                            }
                                        }

                                    })
                            .setNegativeButton("Annuler",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );

                    // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // on affiche le message
                    alertDialog.show();
                    // definir ou se trouve le texte d'affichage dans la boite de dialogue
                    alertDialogBuilder.setView(promptsView);

                }
            });
        }
        // Adding people needs an event. With at least one event, the user picks it from a list,
        // and its id and label are stored in preferences before AjouterPersonne starts. With none,
        // a warning offers the same nested event form as the create button.
        if(ajouter_personne!=null){
            ajouter_personne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //S'il existe au moins un évênement on le choisit, sinon on propose d'en créer un
                    if(db.getEvenementCount()>0){
                        // getAllEvenement and getEvenementCount are separate calls. The arrays are
                        // sized from the count and filled from the list, so the list must not be
                        // longer than the count, or the loop writes past the end.
                        List<ClassEvenement> evenement = db.getAllEvenement();
                        liste=new String[db.getEvenementCount()];
                        id=new int[db.getEvenementCount()];
                        int i=0;
                        //Liste des évenements disponibles
                        for (ClassEvenement ev : evenement) {

                            // The label joins name, date and place with single spaces. For
                            // example, name Atelier, an empty date and place Salle B give Atelier,
                            // two spaces, then Salle B.
                            liste[i]=ev.getNom()+" "+ev.getDate()+" "+ev.getLieu();
                            id[i]=ev.getId_evenement();
                            i++;
                        }
                        //choisir l'evenement pour lequel on veut ajouter des participants
                        AlertDialog.Builder builder= new AlertDialog.Builder(activity);

                        builder.setTitle("Choississez l'evenement");
                        // setItems passes the tapped row's position as item, which indexes liste
                        // and id in the order the loop filled them.
                        builder.setItems(liste, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // The id is stored as text. commit is synchronous, so both values
                                // are saved before the next activity is started.
                                setPreference(getApplicationContext(),"id",""+id[item]);
                                setPreference(getApplicationContext(),"evenement",liste[item]);
                                startActivity(new Intent(MainActivity.this,AjouterPersonne.class));
                            }
                        });
                        AlertDialog alert= builder.create();
                        alert.show();
                    }else{
                        // No event yet: the warning's Ajouter evenement button opens the event
                        // form, and Retour only closes the warning.
                        final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText("Oups!!!");
                        pDialog.setConfirmText("Ajouter evenement");
                        pDialog.setCancelText("Retour");
                        pDialog.setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The same three-level form as the create button. A saved
                                        // event here only shows the success dialog; the user taps
                                        // the add-person button again to pick it.
                                        sDialog.dismiss();
                                        //boite de dialogue
                                        LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                        View promptsView = li.inflate(R.layout.creer_evenement, null);
                                        //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                        final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                        final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                        final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                        // As in the other forms, the date field gets its
                                        // DateInputMask before this form is shown.
                                        final DateInputMask dfm = new DateInputMask(date);

                                        // definir la boite de dialogue
                                        alertDialogBuilder.setView(promptsView);
                                        // on precise que si le message est annulable
                                        alertDialogBuilder
                                                .setCancelable(true)
                                                .setIcon(android.R.drawable.sym_action_email)

                                                .setPositiveButton("Publier",
                                                        new DialogInterface.OnClickListener() {
                                                            // Publier here follows the same name rule, id rule
                                                            // and keyboard toggle as the create button's
                                                            // handler.
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                String nom_evenement=nom.getText().toString();
                                                                String lieu_evenement=lieu.getText().toString();
                                                                String date_evenement=date.getText().toString();

                                                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                // Same id rule as the create button: milliseconds
                                                                // past a fixed offset, narrowed to int.
                                                                Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                int id_ev=id_evL.intValue();


                                                                if(!TextUtils.isEmpty(nom_evenement)){
                                                                    db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                            .setTitleText("Evenement créé!")
                                                                            .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                            .show();
                                                                }else{
                                                                    // First empty name reached from the no-event
                                                                    // warning; Re-editer gives one more form.
                                                                    final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                                                    pDialog.setTitleText("Oups!!!");
                                                                    pDialog.setContentText("Le nom de l'évènement ne doit pas être vide");
                                                                    pDialog.setConfirmText("Re-editer");
                                                                    pDialog.setCancelText("Annuler");
                                                                    pDialog.setConfirmClickListener(
                                                                            new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    // The warning closes before the replacement form is
                                                                                    // inflated, as on the create path.
                                                                                    sDialog.dismiss();
                                                                                    //boite de dialogue
                                                                                    LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                                                                    View promptsView = li.inflate(R.layout.creer_evenement, null);
                                                                                    //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                                                                    final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                                                                    final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                                                                    final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                                                                    final DateInputMask dfm = new DateInputMask(date);

                                                                                    // definir la boite de dialogue
                                                                                    alertDialogBuilder.setView(promptsView);
                                                                                    // on precise que si le message est annulable
                                                                                    alertDialogBuilder
                                                                                            .setCancelable(true)
                                                                                            .setIcon(android.R.drawable.sym_action_email)

                                                                                            .setPositiveButton("Publier",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                                            String nom_evenement=nom.getText().toString();
                                                                                                            String lieu_evenement=lieu.getText().toString();
                                                                                                            String date_evenement=date.getText().toString();

                                                                                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                                                            Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                                                            int id_ev=id_evL.intValue();


                                                                                                            if(!TextUtils.isEmpty(nom_evenement)){
                                                                                                                db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                                                                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                                                                        .setTitleText("Evenement créé!")
                                                                                                                        .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                                                                        .show();
                                                                                                            }else{
                                                                                                                // The third empty name on this path also ends in a
                                                                                                                // toast, with nothing stored.
                                                                                                                Toast.makeText(getApplicationContext(),"Evenement non crée car le nom est vide",Toast.LENGTH_LONG).show();
                                                                                                            }

                                                                                                        }
                                                                                                    })
                                                                                            .setNegativeButton("Annuler",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        public void onClick(DialogInterface dialog,int id) {
                                                                                                            dialog.cancel();
                                                                                                        }
                                                                                                    }
                                                                                            );

                                                                                    // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                                                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                                                                    // on affiche le message
                                                                                    alertDialog.show();
                                                                                    // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                                                                    alertDialogBuilder.setView(promptsView);
                                                                                }
                                                                            });
                                                                    pDialog.setCancelClickListener(
                                                                            new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismiss();
                                                                                }
                                                                            });
                                                                    pDialog.show();
                                                                }
                                                            }

                                                        })
                                                .setNegativeButton("Annuler",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                dialog.cancel();
                                                            }
                                                        }
                                                );

                                        // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        // on affiche le message
                                        alertDialog.show();
                                        // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                        alertDialogBuilder.setView(promptsView);
                                    }
                                });
                        pDialog.setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                        pDialog.setContentText("Ajouter d'abord un evenement");
                        pDialog.show();

                    }

                }
            });
        }
        // Viewing a list follows the same pick-then-store flow as adding people, but the chosen
        // event opens Statistique.
        if(lister!=null){
            lister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //S'il existe au moins un évênement on le choisit, sinon on propose d'en créer un
                    if(db.getEvenementCount()>0){
                        // Rebuilds liste and id from scratch, so a pick always reads arrays from
                        // the latest tap.
                        List<ClassEvenement> evenement = db.getAllEvenement();
                        liste=new String[db.getEvenementCount()];
                        id=new int[db.getEvenementCount()];
                        int i=0;
                        //Liste des évenements disponibles
                        for (ClassEvenement ev : evenement) {

                            liste[i]=ev.getNom()+" "+ev.getDate()+" "+ev.getLieu();
                            id[i]=ev.getId_evenement();
                            i++;
                        }
                        //choisir l'evenement dont on veut consulter la liste
                        AlertDialog.Builder builder= new AlertDialog.Builder(activity);

                        builder.setTitle("Choississez l'evenement");
                        builder.setItems(liste, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // The id and label are committed before Statistique starts, in the
                                // same order as in the add-person picker.
                                setPreference(getApplicationContext(),"id",""+id[item]);
                                setPreference(getApplicationContext(),"evenement",liste[item]);
                                startActivity(new Intent(MainActivity.this,Statistique.class));
                            }
                        });
                        AlertDialog alert= builder.create();
                        alert.show();
                    }else{
                        // Without events, this shows the same warning and nested event form as the
                        // other list buttons.
                        final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText("Oups!!!");
                        pDialog.setConfirmText("Ajouter evenement");
                        pDialog.setCancelText("Retour");
                        pDialog.setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        //boite de dialogue
                                        LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                        View promptsView = li.inflate(R.layout.creer_evenement, null);
                                        //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                        final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                        final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                        final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                        // This form and its two retries are identical to the
                                        // create button's, down to the toast on the third empty
                                        // name.
                                        final DateInputMask dfm = new DateInputMask(date);

                                        // definir la boite de dialogue
                                        alertDialogBuilder.setView(promptsView);
                                        // on precise que si le message est annulable
                                        alertDialogBuilder
                                                .setCancelable(true)
                                                .setIcon(android.R.drawable.sym_action_email)

                                                .setPositiveButton("Publier",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                String nom_evenement=nom.getText().toString();
                                                                String lieu_evenement=lieu.getText().toString();
                                                                String date_evenement=date.getText().toString();

                                                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                // An event saved here gets its id from the same
                                                                // time-based rule and int narrowing.
                                                                Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                int id_ev=id_evL.intValue();


                                                                if(!TextUtils.isEmpty(nom_evenement)){
                                                                    db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                            .setTitleText("Evenement créé!")
                                                                            .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                            .show();
                                                                }else{
                                                                    final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                                                    pDialog.setTitleText("Oups!!!");
                                                                    pDialog.setContentText("Le nom de l'évènement ne doit pas être vide");
                                                                    pDialog.setConfirmText("Re-editer");
                                                                    pDialog.setCancelText("Annuler");
                                                                    pDialog.setConfirmClickListener(
                                                                            new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    // Second-level form reached after one empty name
                                                                                    // from the list button.
                                                                                    sDialog.dismiss();
                                                                                    //boite de dialogue
                                                                                    LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                                                                    View promptsView = li.inflate(R.layout.creer_evenement, null);
                                                                                    //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                                                                    final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                                                                    final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                                                                    final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                                                                    final DateInputMask dfm = new DateInputMask(date);

                                                                                    // definir la boite de dialogue
                                                                                    alertDialogBuilder.setView(promptsView);
                                                                                    // on precise que si le message est annulable
                                                                                    alertDialogBuilder
                                                                                            .setCancelable(true)
                                                                                            .setIcon(android.R.drawable.sym_action_email)

                                                                                            .setPositiveButton("Publier",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                                            String nom_evenement=nom.getText().toString();
                                                                                                            String lieu_evenement=lieu.getText().toString();
                                                                                                            String date_evenement=date.getText().toString();

                                                                                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                                                            Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                                                            int id_ev=id_evL.intValue();


                                                                                                            if(!TextUtils.isEmpty(nom_evenement)){
                                                                                                                db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                                                                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                                                                        .setTitleText("Evenement créé!")
                                                                                                                        .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                                                                        .show();
                                                                                                            }else{
                                                                                                                // The last failure on this path is a toast, and no
                                                                                                                // further form follows.
                                                                                                                Toast.makeText(getApplicationContext(),"Evenement non crée car le nom est vide",Toast.LENGTH_LONG).show();
                                                                                                            }

                                                                                                        }
                                                                                                    })
                                                                                            .setNegativeButton("Annuler",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        public void onClick(DialogInterface dialog,int id) {
                                                                                                            dialog.cancel();
                                                                                                        }
                                                                                                    }
                                                                                            );

                                                                                    // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                                                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                                                                    // on affiche le message
                                                                                    alertDialog.show();
                                                                                    // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                                                                    alertDialogBuilder.setView(promptsView);
                                                                                }
                                                                            });
                                                                    pDialog.setCancelClickListener(
                                                                            new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismiss();
                                                                                }
                                                                            });
                                                                    pDialog.show();
                                                                }
                                                            }

                                                        })
                                                .setNegativeButton("Annuler",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                dialog.cancel();
                                                            }
                                                        }
                                                );

                                        // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        // on affiche le message
                                        alertDialog.show();
                                        // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                        alertDialogBuilder.setView(promptsView);
                                    }
                                });
                        pDialog.setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                        pDialog.setContentText("Ajouter d'abord un evenement");
                        pDialog.show();

                    }
                }
            });
        }
        // Export works in two phases on each tap: a Dexter permission check, then, once
        // permissionWrite is true, an event picker. The picked event is reset and its participants
        // counted. The file is then written either at once or after a points confirmation.
        if(exporter!=null){
            exporter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //S'il existe au moins un évênement on le choisit, sinon on propose d'en créer un
                    if(db.getEvenementCount()>0){


                        //Requerir l'autorisation d'ecrire sur le stockage pour donner access au fichier d'être enregistré
                        attenteAutorisation=false;
                        // Asks for WRITE_EXTERNAL_STORAGE on every tap, even after a grant.
                        // Nothing here sets permissionWrite back to false, so once one grant has
                        // arrived, later taps open the picker whatever this check reports.
                        Dexter.withActivity(activity)
                                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        // The flag is set from inside the Dexter callback, not
                                        // returned by check(). A grant that Dexter had to ask for
                                        // comes after the tap, which then runs again.
                                        permissionWrite=true;
                                        if(attenteAutorisation) exporter.performClick();
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                        // First denial: an error dialog whose Autoriser button
                                        // starts a second request with its own listener.
                                        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erreur")
                                                .setContentText("Nous avons bésoin d'acceder à votre espace de stockage pour enregistrer le fichier excel de votre liste de présence. Veuillez accorder l'autorisation!")
                                                .setConfirmText("Autoriser")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                        // Second request. A grant sets the flag and clicks
                                                        // export with no condition; a denial ends in a toast
                                                        // that points to the settings.
                                                        Dexter.withActivity(activity)
                                                                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                                .withListener(new PermissionListener() {
                                                                    @Override
                                                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                                                        // As in the first request, this callback sets the
                                                                        // flag, then taps export again to open the picker.
                                                                        permissionWrite=true;
                                                                        exporter.performClick();
                                                                    }

                                                                    @Override
                                                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                                                        // A second denial brings no further prompt; storage
                                                                        // access then has to be granted in the system
                                                                        // settings.
                                                                        Toast.makeText(getApplicationContext(),"Accorder l'autorisation d'accès au stockage dans vos reglages pour pouvoir exporter",Toast.LENGTH_LONG).show();
                                                                    }

                                                                    @Override
                                                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                                                        // continuePermissionRequest lets Dexter go straight
                                                                        // on to the system prompt without showing a
                                                                        // rationale first.
                                                                        token.continuePermissionRequest();
                                                                    }
                                                                }).check();
                                                    }
                                                })
                                                .show();
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        // As in the second request, no rationale is shown and the
                                        // system prompt appears directly.
                                        token.continuePermissionRequest();
                                    }
                                }).check();
                        // Set after check() returns. If the grant has already arrived,
                        // permissionWrite is true, this stays false and the picker opens below. If
                        // not, it becomes true, so the later grant callback clicks export again.
                        attenteAutorisation=!permissionWrite;
                        //fin autorisation
                        if(permissionWrite) {
                            // Picker arrays are rebuilt here, with nom added, because the export
                            // file is named after the bare event name rather than the full label.
                            List<ClassEvenement> evenement = db.getAllEvenement();
                            liste = new String[db.getEvenementCount()];
                            id = new int[db.getEvenementCount()];
                            nom=new String[db.getEvenementCount()];
                            int i = 0;
                            //Liste des évenements disponibles
                            for (ClassEvenement ev : evenement) {

                                liste[i] = ev.getNom() + " " + ev.getDate() + " " + ev.getLieu();
                                nom[i]=ev.getNom();
                                id[i] = ev.getId_evenement();
                                i++;
                            }
                            //choisir l'evenement a exporter
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            builder.setTitle("Choississez l'evenement");
                            builder.setItems(liste, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // it keeps the row for the confirmation callbacks, which run
                                    // after this method returns. If another export pick changes it
                                    // first, those buttons act on the newer row.
                                    it = item;
                                    //On reinitialise
                                    db.initialiser_exportation(id[item], false);

                                    // Reads through the same helper's readable database. The
                                    // cursor is used only for its row count and is closed on both
                                    // branches below.
                                    SQLiteDatabase db1 = db.getReadableDatabase();
                                    // The id is an int joined into the SQL, so no quoting is
                                    // involved. Only rows of personne for that event with etat=0
                                    // are counted, after the reset with false just above.
                                    String query = "SELECT * FROM personne where id_evenement=" + id[it] + " and etat=0";
                                    Cursor cursor = db1.rawQuery(query, null);

                                    // Fewer than 4 counted rows makes the export free. With 3
                                    // participants the file is written without asking; with 4 or
                                    // more, the paid confirmation charges one point each.
                                    if (cursor.getCount() < 4) {
                                        cursor.close();
                                        // Called with true before the free export, unlike the
                                        // reset with false before counting. exporterListe then
                                        // writes table_export as it stands.
                                        db.initialiser_exportation(id[item], true);

                                        // The free export is written at once, on this same click.
                                        exporterListe(nom[item]);

                                        // Success is announced after the file is written; an
                                        // export error shows its own dialog first.
                                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Exportation reussie")
                                                .setContentText("Consultez votre dossier telechargement")
                                                .show();
                                    } else {
                                        // Closed before the recount below, which opens a second
                                        // cursor on the same query.
                                        cursor.close();

                                        // Counts again with an identical query, so nombre equals
                                        // the figure that chose this branch unless the table
                                        // changed in between.
                                        SQLiteDatabase dbg = db.getReadableDatabase();
                                        String querNbr = "SELECT * FROM personne where id_evenement=" + id[it] + " and etat=0";
                                        Cursor cnbr = dbg.rawQuery(querNbr, null);
                                        //nombre est le nombre de personne à exporter une fois que le participant verse le prix requis
                                        int nombre = cnbr.getCount();
                                        cnbr.close();
                                        //prix est le prix en points (1 point par participant) requis pour exporter le present fichier
                                        int prix = nombre;
                                        // The price and the count shown are equal, since each
                                        // participant costs one point: 12 participants read as 12
                                        // points for 12 participants. showCancelButton(false)
                                        // hides the cancel button, leaving confirm as the only
                                        // button.
                                        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Confirmation")
                                                .setContentText("Vous dépenserez " + prix + " points pour exporter " + nombre + " participants")
                                                .setConfirmText("Tout exporter")
                                                .showCancelButton(false)
                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        // Reached only through the cancel button, which is
                                                        // hidden above.
                                                        // This keeps the false argument, the same one used
                                                        // for the reset before counting.
                                                        db.initialiser_exportation(id[it], false);
                                                        // Exports with the table as left by the reset with
                                                        // false, under the four-first message set just
                                                        // below.
                                                        exporterListe(nom[it]);

                                                        // The same dialog object is rewritten in place, and
                                                        // changeAlertType switches it to the success style,
                                                        // so no second dialog opens.
                                                        sDialog
                                                                .setTitleText("Succès!")
                                                                .setContentText("Exportation des 4 premiers participants reussie. Consultez votre dossier telechargement")
                                                                .setCancelText("Fermer")
                                                                .setConfirmText("Aquerir points!")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        // Dismissed before CreditActivity starts, so
                                                                        // returning from that screen lands on the home
                                                                        // screen, not on this dialog.
                                                                        sDialog.dismiss();
                                                                        //Ouvrir la page d'achat
                                                                        startActivity(new Intent(MainActivity.this, CreditActivity.class));


                                                                    }
                                                                })
                                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        sDialog.dismiss();

                                                                    }
                                                                })
                                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                    }
                                                })
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {

                                                        // Counted again at confirm time rather than reusing
                                                        // the figure shown in the dialog, so the charge
                                                        // matches the table at this moment.
                                                        SQLiteDatabase dbg = db.getReadableDatabase();
                                                        String querNbr = "SELECT * FROM personne where id_evenement=" + id[it] + " and etat=0";
                                                        Cursor cnbr = dbg.rawQuery(querNbr, null);
                                                        //nombre est le nombre de personne à exporter une fois que le participant verse le prix requis
                                                        int nombre = cnbr.getCount();
                                                        cnbr.close();
                                                        //prix est le prix en points (1 point par participant) requis pour exporter le present fichier
                                                        int prix = nombre;
                                                        // Parses the stored balance. The first-launch branch
                                                        // seeded it with 30. When the key is missing,
                                                        // getPreference returns the text defaultValue, which
                                                        // parseInt cannot read.
                                                        int mesPoints = Integer.parseInt(getPreference(getApplicationContext(), "points"));
                                                        // An equal balance is enough. With 30 points and 30
                                                        // participants the export goes ahead and leaves 0.
                                                        // With 29 points, control goes to the error branch,
                                                        // and nothing is written or charged.
                                                        if (mesPoints >= prix) {
                                                            // Points are deducted and committed before the
                                                            // export call, so the charge stands whatever
                                                            // exporterListe later reports.
                                                            setPreference(getApplicationContext(), "points", "" + (mesPoints - prix));
                                                            // The paid event is reset with true just before its
                                                            // table is written.
                                                            db.initialiser_exportation(id[it], true);
                                                            exporterListe(nom[it]);
                                                            // The success text reads the balance back from
                                                            // preferences, so it shows the value just committed,
                                                            // for example 18 after paying 12 out of 30.
                                                            sDialog
                                                                    .setTitleText("Succès!")
                                                                    .setContentText("Exportation complète reussie (dans votre dossier telechargement)! Points restants " + getPreference(getApplicationContext(), "points") + "points")
                                                                    .setCancelText("Retour")
                                                                    .setConfirmText("Aquérir points")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.dismiss();
                                                                            //Ouvrir la page d'achat
                                                                            startActivity(new Intent(MainActivity.this, CreditActivity.class));


                                                                        }
                                                                    })
                                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.dismiss();

                                                                        }
                                                                    })
                                                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                        } else {
                                                            // Insufficient points: the balance and the price are
                                                            // shown side by side, and the confirm button opens
                                                            // CreditActivity. No export and no deduction happen.
                                                            sDialog
                                                                    .setTitleText("Erreur!!!")
                                                                    .setContentText("Points insuffisants.\nVos points :" + getPreference(getApplicationContext(), "points") + "points.\nPoints requis : " + prix + "points")
                                                                    .setConfirmText("Aquerir points!")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.dismiss();
                                                                            //Ouvrir la page d'achat
                                                                            startActivity(new Intent(MainActivity.this, CreditActivity.class));


                                                                        }
                                                                    })
                                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                        }
                                                    }
                                                })
                                                .show();

                                    }

                                }
                            });
                            AlertDialog alert = builder.create();
                            // The picker opens once permissionWrite is true: on this click, or on
                            // the click that a later grant makes.
                            alert.show();
                        }
                    }else{
                        // Same no-event warning as the add-person and list buttons.
                        final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText("Oups!!!");
                        pDialog.setConfirmText("Ajouter evenement");
                        pDialog.setCancelText("Retour");
                        pDialog.setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        //boite de dialogue
                                        LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                        View promptsView = li.inflate(R.layout.creer_evenement, null);
                                        //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                        final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                        final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                        final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                        // The export path's fallback form is the same three-level
                                        // event form used elsewhere.
                                        final DateInputMask dfm = new DateInputMask(date);

                                        // definir la boite de dialogue
                                        alertDialogBuilder.setView(promptsView);
                                        // on precise que si le message est annulable
                                        alertDialogBuilder
                                                .setCancelable(true)
                                                .setIcon(android.R.drawable.sym_action_email)

                                                .setPositiveButton("Publier",
                                                        new DialogInterface.OnClickListener() {
                                                            // Saving here does not return to the export flow;
                                                            // the user taps export again to pick the new event.
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                String nom_evenement=nom.getText().toString();
                                                                String lieu_evenement=lieu.getText().toString();
                                                                String date_evenement=date.getText().toString();

                                                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                int id_ev=id_evL.intValue();


                                                                if(!TextUtils.isEmpty(nom_evenement)){
                                                                    db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                            .setTitleText("Evenement créé!")
                                                                            .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                            .show();
                                                                }else{
                                                                    // First empty name on the export fallback, with one
                                                                    // more form behind this warning.
                                                                    final SweetAlertDialog pDialog= new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                                                    pDialog.setTitleText("Oups!!!");
                                                                    pDialog.setContentText("Le nom de l'évènement ne doit pas être vide");
                                                                    pDialog.setConfirmText("Re-editer");
                                                                    pDialog.setCancelText("Annuler");
                                                                    pDialog.setConfirmClickListener(
                                                                            new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismiss();
                                                                                    //boite de dialogue
                                                                                    LayoutInflater li = LayoutInflater.from(getApplicationContext());
                                                                                    View promptsView = li.inflate(R.layout.creer_evenement, null);
                                                                                    //initialisation du context de l'application -- qui permet de définir l'adresse d'un popup
                                                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                                                                    final EditText nom=(EditText)promptsView.findViewById(R.id.nom);
                                                                                    final EditText lieu=(EditText)promptsView.findViewById(R.id.lieu);
                                                                                    final EditText date=(EditText)promptsView.findViewById(R.id.date);
                                                                                    final DateInputMask dfm = new DateInputMask(date);

                                                                                    // definir la boite de dialogue
                                                                                    alertDialogBuilder.setView(promptsView);
                                                                                    // on precise que si le message est annulable
                                                                                    alertDialogBuilder
                                                                                            .setCancelable(true)
                                                                                            .setIcon(android.R.drawable.sym_action_email)

                                                                                            .setPositiveButton("Publier",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        // Last form on the export fallback, with the same
                                                                                                        // save rule and no further retry.
                                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                                            String nom_evenement=nom.getText().toString();
                                                                                                            String lieu_evenement=lieu.getText().toString();
                                                                                                            String date_evenement=date.getText().toString();

                                                                                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                                                                                            Long id_evL=System.currentTimeMillis()-1510650702826L;
                                                                                                            int id_ev=id_evL.intValue();


                                                                                                            if(!TextUtils.isEmpty(nom_evenement)){
                                                                                                                db.ajouter_evenement(new ClassEvenement(id_ev,nom_evenement,lieu_evenement,date_evenement));
                                                                                                                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                                                                                                        .setTitleText("Evenement créé!")
                                                                                                                        .setContentText("Vous pouvez maintenant ajouter des participants")
                                                                                                                        .show();
                                                                                                            }else{
                                                                                                                // The third empty name ends in a toast here as well.
                                                                                                                Toast.makeText(getApplicationContext(),"Evenement non crée car le nom est vide",Toast.LENGTH_LONG).show();
                                                                                                            }

                                                                                                        }
                                                                                                    })
                                                                                            .setNegativeButton("Annuler",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        public void onClick(DialogInterface dialog,int id) {
                                                                                                            dialog.cancel();
                                                                                                        }
                                                                                                    }
                                                                                            );

                                                                                    // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                                                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                                                                    // on affiche le message
                                                                                    alertDialog.show();
                                                                                    // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                                                                    alertDialogBuilder.setView(promptsView);
                                                                                }
                                                                            });
                                                                    pDialog.setCancelClickListener(
                                                                            new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismiss();
                                                                                }
                                                                            });
                                                                    pDialog.show();
                                                                }
                                                            }

                                                        })
                                                .setNegativeButton("Annuler",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                dialog.cancel();
                                                            }
                                                        }
                                                );

                                        // On cree le boite de dioalogue à partir d'alertDialogBuilder en utilisant la boite de dialogue
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        // on affiche le message
                                        alertDialog.show();
                                        // definir ou se trouve le texte d'affichage dans la boite de dialogue
                                        alertDialogBuilder.setView(promptsView);
                                    }
                                });
                        pDialog.setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                        pDialog.setContentText("Ajouter d'abord un evenement");
                        pDialog.show();

                    }

                }
            });
        }

        // Opens CreditActivity directly, the same screen the export dialogs lead to for buying
        // points.
        if(credit!=null){
            credit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this,CreditActivity.class));
                }
            });
        }
        // Opens BackupActivity with no extras on the intent.
        if(sauvegarder!=null){
            sauvegarder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this,BackupActivity.class));
                }
            });
        }
    }
    /**
     * Writes table_export into Download/liste_de_presence(<event name>).xls. Each export branch
     * calls it once its rule allows: at once when free, after the points are paid otherwise.
     */
    private void exporterListe(String nomEvenement){
        // SQLiteToExcel is given the database named listepresence and the Download folder of
        // external storage, which is the location the write permission is requested for.
        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(activity, "listepresence", Environment
                .getExternalStorageDirectory() + "/Download");
        // The event name goes into the file name as typed: Atelier gives
        // liste_de_presence(Atelier).xls, and exporting the same event again targets the same
        // name.
        sqliteToExcel.exportSingleTable("table_export", "liste_de_presence(" + nomEvenement + ").xls", new SQLiteToExcel.ExportListener() {
            @Override
            public void onStart() {

            }

            // Completion is not handled here; the success dialogs come from the callers after this
            // method returns.
            @Override
            public void onCompleted(String filePath) {


            }

            // A failure is reported only through this error dialog, which shows the exception
            // text; nothing else is changed here.
            @Override
            public void onError(Exception e) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Erreur : " + e)
                        .show();
            }
        });

    }
    /**
     * Back does not call super, so the screen closes only through finish. Until the noter key is
     * stored, each back press shows the rating prompt; after that, back finishes at once.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences settings = getBaseContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        if(!settings.contains("noter")) {
            new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Merci d'utiliser Presence!")
                    .setContentText("Avant de fermer l'application voulez vous nous accorder 10 secondes pour nous donner 5 étoiles et votre avis sur PlayStore?")
                    .setConfirmText("Continuer")
                    .setCancelText("Quitter")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Quitter closes without storing noter, so the prompt returns on the
                            // next back press.
                            activity.finish();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Order on Continuer: log the rating event, store noter so the prompt
                            // does not appear again, then open the store page. The activity itself
                            // stays open.
                            gotonoter();
                            setPreference(getApplicationContext(),"noter","done");
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=brax.listedepresence")));
                        }
                    })
                    .show();

        }else{
            // Once rated, back simply finishes the activity.
            activity.finish();
        }
    }

    /**
     * Logs a custom event named Notation through a new AppEventsLogger on the application context;
     * only the rating prompt's confirm button calls it.
     */
    public void gotonoter(){
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logEvent("Notation");

    }

    /**
     * Writes one string into the shared preference file. commit writes synchronously and returns
     * true when the value was saved.
     */
    public static boolean setPreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }
    /**
     * Returns the stored string, or the literal defaultValue when the key is absent, so numeric
     * callers rely on the key having been written first.
     */
    public static String getPreference(Context context, String key){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return settings.getString(key, "defaultValue");

    }
}
