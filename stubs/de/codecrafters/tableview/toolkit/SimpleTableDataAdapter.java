// Stands in for de.codecrafters.tableview's SimpleTableDataAdapter: the texts of the data rows.
package de.codecrafters.tableview.toolkit;

import android.content.Context;

public class SimpleTableDataAdapter {

    public final String[][] data;

    public SimpleTableDataAdapter(Context context, String[][] data) {
        this.data = data;
    }
}
