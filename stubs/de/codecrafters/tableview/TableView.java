// Stands in for de.codecrafters.tableview's TableView, which no registry here serves: a header row above
// the scrolling data rows, a TextView a cell, the columns sized by their weights.
package de.codecrafters.tableview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

public class TableView<T> extends LinearLayout {

    private String[] headers = new String[0];
    private String[][] rows = new String[0][];
    private TableColumnWeightModel columnModel;

    public TableView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOrientation(VERTICAL);
    }

    /**
     * Takes only the Simple adapters here, where the library accepts any TableHeaderAdapter and
     * TableDataAdapter.
     */
    public void setHeaderAdapter(SimpleTableHeaderAdapter adapter) {
        headers = adapter.headers;
        show();
    }

    public void setDataAdapter(SimpleTableDataAdapter adapter) {
        rows = adapter.data;
        show();
    }

    public void setColumnModel(TableColumnWeightModel model) {
        columnModel = model;
        show();
    }

    private void show() {
        removeAllViews();
        addView(row(headers, Typeface.BOLD));
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(VERTICAL);
        // Builds every row's views at once inside a ScrollView, where the library's data rows live
        // in a ListView.
        for (String[] cells : rows)
            body.addView(row(cells, Typeface.NORMAL));
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(body);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private LinearLayout row(String[] cells, int style) {
        LinearLayout row = new LinearLayout(getContext());
        for (int column = 0; column < cells.length; column++) {
            TextView cell = new TextView(getContext());
            cell.setText(cells[column]);
            cell.setTypeface(null, style);
            cell.setPadding(8, 8, 8, 8);
            int weight = columnModel == null ? 1 : columnModel.weights[column];
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        }
        return row;
    }
}
