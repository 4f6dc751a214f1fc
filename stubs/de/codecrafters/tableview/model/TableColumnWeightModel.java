// Stands in for de.codecrafters.tableview's TableColumnWeightModel: each column's share of the width.
package de.codecrafters.tableview.model;

import java.util.Arrays;

public class TableColumnWeightModel {

    public final int[] weights;

    public TableColumnWeightModel(int columnCount) {
        weights = new int[columnCount];
        Arrays.fill(weights, 1);
    }

    public void setColumnWeight(int column, int weight) {
        weights[column] = weight;
    }
}
