/*
 * Backs up the local people and events tables to the Firebase Realtime Database and restores them,
 * both behind a Google sign-in. Each button sets the sauve flag and starts the sign-in activity,
 * whose result returns through onActivityResult with request code 1; handleSignInResult then
 * branches on sauve. Backup pushes every person and event under "sauvegarder/<email without
 * dots>". Restore first asks for confirmation and charges 30 points kept in the shared "points"
 * preference, then attaches listeners that insert each remote record with no matching local row.
 */
package brax.listedepresence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class BackupActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    ImageButton sauvegarder,restaurer;
    FirebaseDatabase database;
    DatabaseReference myRef;
    /**
     * Cursor shared by both restore listeners for the duplicate check; each lookup closes it
     * before the next one opens.
     */
    Cursor event;
    GoogleApiClient mGoogleApiClient;
    GoogleSignInOptions gso;
    Activity activity=this;
    DBHandler db=new DBHandler(this);
    /**
     * Action chosen for the sign-in in progress: true for backup, false for restore. It must be
     * set before signIn so that handleSignInResult can read it.
     */
    Boolean sauve;
    private static final String PREFS_NAME="listepresence";

    GoogleSignInAccount acct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        // Requests an ID token for the project's web client and the account email; the email later
        // names the backup node.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and routes
        // unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        sauvegarder=(ImageButton)findViewById(R.id.sauvegarder);
        restaurer=(ImageButton)findViewById(R.id.restaurer);

        sauvegarder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sauve=true;
                signIn();

            }
        });
        restaurer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sauve=false;
                signIn();
            }
        });



    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // Request code 1 is the only code that onActivityResult handles.
        startActivityForResult(signInIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Results with other request codes go only to the superclass.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);

        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A failed or cancelled sign-in skips both branches and shows the error dialog instead.
        if (result.isSuccess()) {

            acct = result.getSignInAccount();

            database= FirebaseDatabase.getInstance();
            if(sauve){
                backupclicked();
                myRef=database.getReference().child("sauvegarder").child(acct.getEmail().replace(".",""));

                // The array only serves as a typed target for toArray, which fills it when the
                // lengths match, so personnesToSave1 holds the people in the order DBHandler
                // returns them.
                ClassPersonne[] personnesToSave=new ClassPersonne[db.getAllTotalPersonnesForSave().size()];

                ClassPersonne[] personnesToSave1=db.getAllTotalPersonnesForSave().toArray(personnesToSave);
                ClassEvenement[] evenementsToSave;

                // push() generates a new key for each record, so a second backup adds new entries
                // under the same node and leaves the earlier ones in place.
                for(int j = 0; j < db.getAllTotalPersonnesForSave().size(); j++) {
                    myRef.child("personnes").push().setValue(personnesToSave1[j]);}

                // Events follow the same pattern under the "evenements" child.
                evenementsToSave=db.getAllEvenement().toArray(new ClassEvenement[db.getAllEvenement().size()]);

                for(int j = 0; j < db.getAllEvenement().size(); j++){
                    myRef.child("evenements").push().setValue(evenementsToSave[j]);}

                // The dialog appears as soon as the writes are issued; setValue is asynchronous
                // and its completion is not awaited here.
                new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Sauvegarde reussie avec")
                        .setContentText(acct.getEmail())
                        .show();

            }else {

                // The balance is read once, when the dialog is built. parseInt throws unless the
                // stored "points" text is an integer.
                final int mesPoints=Integer.parseInt(getPreference(getApplicationContext(),"points"));

                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Confirmation")
                        .setContentText("La restauration vous coutera 30 points")
                        .setCancelText("Annuler")
                        .setConfirmText("Continuer")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {

                                // Example: with 45 points the restore runs and 15 is stored back;
                                // with 20 points the dialog turns into the error message and
                                // nothing is fetched.
                                if(mesPoints>=30) {
                                    restoreClicked();
                                    int npoints = mesPoints - 30;
                                    // The reduced balance is stored before the listeners are
                                    // attached.
                                    setPreference(getApplicationContext(), "points", npoints + "");
                                    myRef = database.getReference().child("sauvegarder").child(acct.getEmail().replace(".",""));


                                    // A child listener calls onChildAdded once for each existing
                                    // child, and again for each later addition while it stays
                                    // attached.
                                    myRef.child("personnes").addChildEventListener(new ChildEventListener() {
                                        @Override
                                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {

                                                // The record is mapped through ClassPersonne's
                                                // no-argument constructor and setters, then looked
                                                // up locally by last name, first name and email.
                                                ClassPersonne post = dataSnapshot.getValue(ClassPersonne.class);

                                                // Values go in as bind arguments; the "" prefix
                                                // turns a null field into the text "null" for the
                                                // comparison.
                                                event=db.getReadableDatabase().rawQuery("select * from personne where nom_personne=? and prenom_personne=? and email=?;",
                                                        new String[]{""+post.getNom_personne(), ""+post.getPrenom_personne(), ""+post.getEmail()});
                                                // A record is inserted only when there is no local
                                                // match, so restoring twice does not duplicate a
                                                // person who already has the same three values.
                                                if(event.getCount()==0){
                                                    db.ajouter_personne(post);
                                                }

                                                event.close();

                                            }

                                        }

                                        // Remote changes, removals, moves and cancellations are
                                        // ignored.
                                        @Override
                                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                                        }

                                        @Override
                                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                                        }

                                        @Override
                                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError firebaseError) {

                                        }
                                    });

                                    myRef.child("evenements").addChildEventListener(new ChildEventListener() {
                                        @Override
                                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {

                                                // Events are matched on name, place and date, in the
                                                // same way as people.
                                                ClassEvenement post = dataSnapshot.getValue(ClassEvenement.class);

                                                event=db.getReadableDatabase().rawQuery("select * from evenement where nom_evenement=? and lieu=? and date=?;",
                                                        new String[]{""+post.getNom(), ""+post.getLieu(), ""+post.getDate()});
                                                if(event.getCount()==0){
                                                    db.ajouter_evenement(post);
                                                }

                                                event.close();

                                            }
                                        }

                                        @Override
                                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                                        }

                                        @Override
                                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                                        }

                                        @Override
                                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError firebaseError) {

                                        }
                                    });







                                    // The same dialog becomes a success message whose confirm
                                    // button opens CreditActivity to get more points. It is shown
                                    // right after the listeners are attached, not after records
                                    // arrive.
                                    sDialog.setTitleText("Succès")
                                            .setContentText("Restauration éffectuée")
                                            .setCancelText("Retour")
                                            .setConfirmText("Aquerir points")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    startActivity(new Intent(BackupActivity.this,CreditActivity.class));
                                                }
                                            })
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);



                                }else {
                                    // Shows the current balance against the 30 points required;
                                    // confirm here also leads to CreditActivity.
                                    sDialog.setTitleText("Erreur")
                                            .setContentText("Restauration échouée. Vous ne disposez pas d'assez de points." +
                                                    "\nVos points :"+mesPoints+" points\nRéquis :30 points")
                                            .setCancelText("Retour")
                                            .setConfirmText("Aquerir points")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    startActivity(new Intent(BackupActivity.this,CreditActivity.class));
                                                }
                                            })
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                }

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            // Cancelling the confirmation runs nothing in this listener.
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                            }
                        })
                        .show();

            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText("Connexion echoué!")
                    .show();
        }
    }



    /**
     * Left empty, so a failed Google API connection produces no message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public void backupclicked(){
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logEvent("BackupClicked");
    }
    public void restoreClicked(){
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logEvent("RestoreClicked");
    }

    /**
     * Uses the same "listepresence" store as the other activities, so the points deducted here are
     * the same balance that CreditActivity credits.
     */
    public static boolean setPreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key,"defaultValue");
    }

}
