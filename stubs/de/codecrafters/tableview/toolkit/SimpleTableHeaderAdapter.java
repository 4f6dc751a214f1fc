// Stands in for de.codecrafters.tableview's SimpleTableHeaderAdapter: the texts of the header row.
package de.codecrafters.tableview.toolkit;

import android.content.Context;

public class SimpleTableHeaderAdapter {

    public final String[] headers;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        this.headers = headers;
    }
}
