/*
 * Shows a four-slide welcome walkthrough built on the material intro screen library. Slides are
 * added in onCreate in display order, each with a colour pair, an image, a title and a
 * description. Every slide also carries a message button whose listener shows the same welcome
 * text and then finishes the activity, so the user can leave from any slide. The first three
 * slides label that button as a way to skip; the last labels it as continue.
 */
package brax.listedepresence;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.MessageButtonBehaviour;
import agency.tango.materialintroscreen.SlideFragmentBuilder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class IntroActivity extends MaterialIntroActivity {

    /**
     * Reference to this activity, kept so the anonymous click listeners can call finish on it.
     */
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First slide; the slides appear in the order of these addSlide calls.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.colorPrimary)
                        .buttonsColor(R.color.colorAccent)
                        .image(R.drawable.listepresencelogo)
                        .title("Bienvenue sur Presence")
                        .description("L'application qui vous facilitera énormenement la vie.")
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the welcome text through the library's showMessage, then finish
                        // ends the activity without stepping through the remaining slides.
                        showMessage("Bienvenue sur presence");
                        activity.finish();
                    }
                }, "Passer l'intro"));

        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.colorPrimaryDark)
                        .buttonsColor(R.color.colorAccent)
                        .image(R.drawable.intro)
                        .title("Plus besoin de papier et de bic.")
                        .description("Enregistrez la liste de prensence de vos evenements via l'application, ensuite exporter la liste en excel.")
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMessage("Bienvenue sur presence");
                        activity.finish();
                    }
                }, "Passer l'intro"));

        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.colorPrimary)
                        .buttonsColor(R.color.colorAccent)
                        .image(R.drawable.cloud)
                        .title("Sauvegarder et restaurer")
                        .description("Sauvegardez vos listes de présence sur le cloud et restaurer les à partir de n'importe quel autre smarphone/tablette.")
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMessage("Bienvenue sur presence");
                        activity.finish();
                    }
                }, "Passer l'intro"));

        // Last slide; its button reads Continuer instead of the skip label but runs the same
        // listener code.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.colorPrimary)
                        .buttonsColor(R.color.colorAccent)
                        .image(R.drawable.done2)
                        .title("Fin de l'introduction")
                        .description("Commencez à utiliser Presence")
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMessage("Bienvenue sur presence");
                        activity.finish();
                    }
                }, "Continuer"));
   }
}
