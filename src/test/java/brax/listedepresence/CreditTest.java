/*
 * Checks the credit screen, where a typed code is compared with the "code" and "valeur" entries in
 * the cloud database, and a match adds its value to the stored points once.
 */
package brax.listedepresence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class CreditTest extends Outils {

    /**
     * Starting from 30 points, a wrong code changes nothing. The matching code gives 30 + 50 = 80,
     * moves the sale under vendu/AB12 marked as used with its value as the string "50", and clears
     * the offer. Typing the code a third time therefore leaves 80.
     */
    @Test
    public void unCodeValableAjouteSesPointsUneFois() throws Exception {
        cloud().child("code").setValue("AB12");
        cloud().child("valeur").setValue(50);
        MainActivity main = accueil(30);
        cliquer(main.findViewById(R.id.credit));
        Activity credit = suivante(main);
        EditText code = (EditText) credit.findViewById(R.id.coderecu);
        TextView mesPoints = (TextView) credit.findViewById(R.id.mespoints);

        taper(code, "XY99");
        assertEquals("Vous disposez de 30 points", mesPoints.getText().toString());
        code.setText("");
        taper(code, "AB12");

        assertEquals("Vous disposez de 80 points", mesPoints.getText().toString());
        assertEquals("Succès! Vous recevez 50 points", message(dialogue()));
        Map<String, Object> vente = new HashMap<>();
        vente.put("code", "AB12");
        vente.put("valeur", "50");
        vente.put("utilise", true);
        assertEquals(vente, dansLeCloud("vendu/AB12"));
        assertNull(dansLeCloud("code"));
        assertNull(dansLeCloud("valeur"));

        code.setText("");
        taper(code, "AB12");
        assertEquals(80, points());
    }
}
