/*
 * Runs one launch for a person to look at. main hosts the single JUnit method through JUnitCore
 * and turns its result into the exit code. The method prints the home screen's view tree and any
 * dialog still showing, then draws the screen into a bitmap.
 */
package brax.listedepresence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;


import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches the app's launcher activity under Robolectric as Android launches
 * it, with the cloud database holding "appversion" = 10 as its owner would set it, prints what the
 * home screen shows and saves a picture of it as target/accueil.png.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrer {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Demarrer.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void demarrer() throws Exception {
        // This class does not extend Outils, so it sets the published version itself, before the
        // activity is built, as Outils.serveur does.
        FirebaseDatabase.getInstance().getReference().child("appversion").setValue(10);
        Context context = RuntimeEnvironment.getApplication();
        // The start class is read from the manifest's launcher intent rather than named here, so
        // it follows whichever activity the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        // Runs the work posted to the main looper during setup, such as dialogs, before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Écran d'accueil (" + start.getSimpleName() + ", " + activity.getTitle() + "):");
        View decor = activity.getWindow().getDecorView();
        print(decor, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The isShowing check skips listed dialogs that are no longer on screen.
            if (dialog.isShowing()) {
                System.out.println("Dialogue:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            System.out.println("Ouvre ensuite: " + next.getComponent().getShortClassName());

        // The bitmap takes the decor's laid-out size; the class's NATIVE graphics mode gives real
        // pixels to draw into.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/accueil.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Image: target/accueil.png");
    }

    /**
     * Prints a view tree depth-first and skips hidden views along with their children. It prints
     * non-empty texts, image buttons that have an id by their description and resource name, and
     * the speed-dial menu as a fixed label. The indent never grows, so the output is a flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        else if (view instanceof ImageButton && view.getId() != View.NO_ID)
            System.out.println(indent + "[" + view.getContentDescription() + "] (bouton " + view.getResources().getResourceEntryName(view.getId()) + ")");
        else if (view.getClass().getName().contains("FabSpeedDial"))
            System.out.println(indent + "[+] (menu fab1)");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
