// Stands in for agency.tango.materialintroscreen's MessageButtonBehaviour: a slide's message button.
package agency.tango.materialintroscreen;

import android.view.View;

public class MessageButtonBehaviour {

    final View.OnClickListener clickListener;
    final String text;

    public MessageButtonBehaviour(View.OnClickListener clickListener, String text) {
        this.clickListener = clickListener;
        this.text = text;
    }
}
