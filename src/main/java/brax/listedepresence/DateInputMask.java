package brax.listedepresence;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shapes what is typed into a date field as dd/mm/yyyy: digits only, at most eight, with the
 * slashes put in as the user types. Typing 25122026 shows 25/12/2026.
 */
public class DateInputMask implements TextWatcher {

    private final EditText input;

    public DateInputMask(EditText input) {
        this.input = input;
        this.input.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String chiffres = s.toString().replaceAll("[^0-9]", "");
        if (chiffres.length() > 8)
            chiffres = chiffres.substring(0, 8);
        StringBuilder date = new StringBuilder();
        for (int i = 0; i < chiffres.length(); i++) {
            if (i == 2 || i == 4)
                date.append('/');
            date.append(chiffres.charAt(i));
        }
        // Replacing the text calls this again, with text that is already shaped.
        if (!date.toString().equals(s.toString())) {
            s.replace(0, s.length(), date);
            input.setSelection(s.length());
        }
    }
}
