/*
 * Base for the tests that extend it. Before each test it publishes the app version to the cloud
 * database and opens a fresh DBHandler. It offers helpers that launch activities, tap and type as
 * a user would, read the latest dialog, and seed events and participants. Each helper that can
 * post work ends with idle, so the main looper has run before a test asserts.
 */
package brax.listedepresence;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the app's first steps, and a person's taps on what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class Outils {

    /**
     * Robolectric's application for the current test; preferences and permissions are set on it.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected DBHandler db;

    /** The cloud database holds the version that its owner published: the app's own. */
    @Before
    public void serveur() {
        cloud().child("appversion").setValue(10);
        db = new DBHandler(app);
    }

    protected static DatabaseReference cloud() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** What the cloud database holds at a path. */
    protected static Object dansLeCloud(String path) {
        // A one-slot array lets the anonymous listener hand the value back. It stays null when the
        // path holds nothing or the callback has not run by the time idle returns.
        final Object[] value = new Object[1];
        cloud().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** The home screen, on a launch after the first one. */
    protected MainActivity accueil(int points) {
        // Stored points are what make the launch count as a later one; DemarrageTest launches
        // without them to reach the first-launch path.
        MainActivity.setPreference(app, "points", "" + points);
        return lancer(MainActivity.class, null);
    }

    protected int points() {
        // Integer.parseInt throws NumberFormatException when the stored text is not a number.
        return Integer.parseInt(MainActivity.getPreference(app, "points"));
    }

    protected static <A extends Activity> A lancer(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that another one started, started as Android starts it. */
    protected static Activity suivante(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // The intent is passed on so the new activity sees its extras.
        return lancer(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void cliquer(View view) {
        view.performClick();
        idle();
    }

    protected static void taper(EditText field, String text) {
        // Appends one character at a time so that a TextWatcher such as DateInputMask reacts to
        // each keystroke.
        for (char c : text.toCharArray())
            field.append(String.valueOf(c));
        idle();
    }

    protected static Dialog dialogue() {
        // Callers read this right after the step that shows a dialog, before another one takes its
        // place.
        return ShadowDialog.getLatestDialog();
    }

    /** A SweetAlertDialog's title and text. */
    protected static String message(Dialog dialog) {
        // Title and content are joined by one space, which is the form the tests' expected strings
        // use.
        return ((TextView) dialog.findViewById(R.id.title_text)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.content_text)).getText();
    }

    protected static void confirmer(Dialog dialog) {
        cliquer(dialog.findViewById(R.id.confirm_button));
    }

    protected static void annuler(Dialog dialog) {
        cliquer(dialog.findViewById(R.id.cancel_button));
    }

    /** Picks an event in the list that the home screen's buttons open. */
    protected static void choisir(int item) {
        // Acts on the latest AlertDialog, which must be the item list opened by the previous
        // click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    protected static AlertDialog formulaire() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Every text shown under a view, in order. */
    protected static List<String> textes(View view) {
        List<String> textes = new ArrayList<>();
        // A hidden TextView is left out, but groups are not checked for visibility, so texts
        // inside a hidden group are still listed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            textes.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                textes.addAll(textes(((ViewGroup) view).getChildAt(i)));
        }
        return textes;
    }

    /** The shown view whose text this is. */
    protected static View vue(View root, String text) {
        // The search is depth-first and returns the first match, so among equal shown texts the
        // earlier one in the tree wins; null means no match.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = vue(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    protected int evenement(String nom) {
        // The id is the current count plus one, so the first event gets 1 and the second gets 2;
        // tests pass the returned id to participants.
        int id = db.getEvenementCount() + 1;
        db.ajouter_evenement(new ClassEvenement(id, nom, "Salle 2", "25/12/2026"));
        return id;
    }

    protected void participants(int idEvenement, int nombre) {
        for (int i = 1; i <= nombre; i++) {
            // Names and emails carry the index and the event id, so event 2's third participant is
            // Nom3, Prenom3, p2-3. The other fields are fixed, so listed and exported rows are
            // predictable.
            db.ajouter_personne(new ClassPersonne(1, "Nom" + i, "Prenom" + i, "Fonction", "p" + idEvenement + "-" + i + "@mail.example",
                    "0600000000", "Masculin", "30", 0, "Cours", idEvenement));
        }
    }
}
