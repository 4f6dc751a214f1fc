// Stands in for agency.tango.materialintroscreen's MaterialIntroActivity, which no registry here serves:
// it shows its slides one at a time in the order added, each in its colours with its image, title,
// description and message button, and a "Suivant" button to go on to the next one.
package agency.tango.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MaterialIntroActivity extends AppCompatActivity {

    private final List<SlideFragment> slides = new ArrayList<>();
    private final List<MessageButtonBehaviour> behaviours = new ArrayList<>();
    private int shown;
    private LinearLayout page;
    private ImageView image;
    private TextView title, description;
    private Button message, next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(48, 48, 48, 48);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(24);
        description = new TextView(this);
        message = new Button(this);
        next = new Button(this);
        next.setText("Suivant");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(shown + 1);
            }
        });
        page.addView(image);
        for (TextView text : new TextView[] { title, description, message, next }) {
            text.setTextColor(Color.WHITE);
            page.addView(text);
        }
        setContentView(page);
    }

    public void addSlide(SlideFragment slide, MessageButtonBehaviour behaviour) {
        slides.add(slide);
        behaviours.add(behaviour);
        show(shown);
    }

    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    private void show(int index) {
        shown = index;
        SlideFragment slide = slides.get(index);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor));
        image.setImageResource(slide.image);
        title.setText(slide.title);
        description.setText(slide.description);
        message.setText(behaviours.get(index).text);
        message.setOnClickListener(behaviours.get(index).clickListener);
        for (Button button : new Button[] { message, next }) {
            button.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor));
        }
        // Only the Suivant button moves forward here, and it is hidden on the last slide, so there
        // is no swiping, going back or finishing; the library's pager swipes between slides, and
        // its last slide has a button that finishes the activity.
        next.setVisibility(index < slides.size() - 1 ? View.VISIBLE : View.GONE);
    }
}
