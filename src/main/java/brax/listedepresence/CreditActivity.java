/*
 * Redeems point codes. Two listeners keep the current values of the Firebase nodes "code" and
 * "valeur" in fields. Whenever the text typed equals the code, it adds the value to the "points"
 * preference, shows the new balance, records the sale under "vendu" and deletes both nodes. The
 * listeners are detached in onDestroy.
 */
package brax.listedepresence;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class CreditActivity extends AppCompatActivity {

    TextView mesPoints;
    EditText codeRecu;
    /**
     * Latest remote code and value, as text. They stay null until the first onDataChange, and a
     * missing node yields the text "null".
     */
    String codeEnLigne,valeurEnLigne;
    DatabaseReference myRef,myRef1;
    ValueEventListener ecouteCode,ecouteValeur;
    Activity activity=this;
    private static final String PREFS_NAME="listepresence";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);

        codeRecu=(EditText)findViewById(R.id.coderecu);
        mesPoints=(TextView)findViewById(R.id.mespoints);

        // Shows "defaultValue" in place of a number when no points have been stored yet.
        mesPoints.setText("Vous disposez de "+getPreference(getApplicationContext(),"points")+ " points");


        final FirebaseDatabase database= FirebaseDatabase.getInstance();
        myRef=database.getReference().child("code");

        logOpenCredit();

        ecouteCode=myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Concatenation turns any stored type, such as a number, into its text form.
                codeEnLigne=dataSnapshot.getValue()+"";

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        myRef1=database.getReference().child("valeur");
        ecouteValeur=myRef1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                valeurEnLigne=dataSnapshot.getValue()+"";

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        codeRecu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()!=0) {

                    // The whole field must equal the code. The check runs on each keystroke, so it
                    // fires as soon as the last character of the code is typed.
                    if (TextUtils.equals(s, codeEnLigne + "")) {
                        int p=Integer.parseInt(getPreference(getApplicationContext(),"points"));
                        // Example: a balance of 10 and a remote value of 25 store 35. Both texts
                        // must parse as integers, or parseInt throws.
                        p=p+ Integer.parseInt(valeurEnLigne);
                        setPreference(getApplicationContext(),"points",p+"");
                        mesPoints.setText("Vous disposez de "+getPreference(getApplicationContext(),"points")+ " points");

                        // The sale record is keyed by the code itself, so a later write for the
                        // same code overwrites it.
                        final DatabaseReference myRef2=database.getReference().child("vendu").child(codeEnLigne);

                        myRef2.setValue(new ClassVente(codeEnLigne+"",valeurEnLigne+"",true));
                        // Removing both nodes makes the listeners fire again with empty snapshots,
                        // which resets the fields.
                        myRef.removeValue();
                        myRef1.removeValue();
                        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Succès!")
                                .setContentText("Vous recevez " +valeurEnLigne+" points")
                                .show();

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });





    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both listeners so they stop updating the fields once the activity is destroyed.
        myRef.removeEventListener(ecouteCode);
        myRef1.removeEventListener(ecouteValeur);
    }
    public void logOpenCredit(){
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logEvent("CreditActivityOpened");
    }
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
