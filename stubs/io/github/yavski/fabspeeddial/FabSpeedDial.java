// Stands in for io.github.yavski.fabspeeddial's FabSpeedDial, which no registry here serves: a floating
// button that, tapped, inflates the menu named by app:fabMenu into the design library's NavigationMenu,
// asks the listener's onPrepareMenu and, when it answers true, shows the items by their titles above
// the button. Tapping an item hands it to onMenuItemSelected and closes the menu.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.support.design.internal.NavigationMenu;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FabSpeedDial extends LinearLayout {

    private final int menuId;
    private final LinearLayout items;
    private SimpleMenuListenerAdapter listener = new SimpleMenuListenerAdapter();

    public FabSpeedDial(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        int menu = 0;
        for (int i = 0; i < attributes.getAttributeCount(); i++) {
            if ("fabMenu".equals(attributes.getAttributeName(i)))
                menu = attributes.getAttributeResourceValue(i, 0);
        }
        menuId = menu;
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        items.setGravity(Gravity.END);
        addView(items);
        FloatingActionButton button = new FloatingActionButton(context);
        // Always this icon, placed at the end, here; the library's other attributes, such as its
        // drawable and gravity ones, are not read.
        button.setImageResource(android.R.drawable.ic_input_add);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.getChildCount() > 0)
                    items.removeAllViews();
                else
                    open();
            }
        });
        LayoutParams place = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        place.setMargins(32, 16, 32, 32);
        addView(button, place);
    }

    public void setMenuListener(SimpleMenuListenerAdapter listener) {
        this.listener = listener;
    }

    private void open() {
        NavigationMenu menu = new NavigationMenu(getContext());
        new MenuInflater(getContext()).inflate(menuId, menu);
        if (!listener.onPrepareMenu(menu))
            return;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible())
                continue;
            Button entry = new Button(getContext());
            entry.setText(item.getTitle());
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before telling the listener and ignores its answer; the library's
                    // onMenuClosed is never called here, not even when a second tap on the button
                    // closes the menu.
                    items.removeAllViews();
                    listener.onMenuItemSelected(item);
                }
            });
            items.addView(entry);
        }
    }
}
