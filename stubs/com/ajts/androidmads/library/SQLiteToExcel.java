// Stands in for com.ajts.androidmads.library.SQLiteToExcel, which no registry here serves: it writes
// every row of one table of the app's database into an .xls file, through Apache POI's HSSF.
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SQLiteToExcel {

    private final String databasePath;
    private final String exportPath;

    public SQLiteToExcel(Context context, String databaseName, String exportPath) {
        this.databasePath = context.getDatabasePath(databaseName).getPath();
        this.exportPath = exportPath;
    }

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }

    /** The header row holds the table's column names, then a row a record. */
    public void exportSingleTable(String table, String fileName, ExportListener listener) {
        // Runs the whole export and calls the listener on the calling thread, unlike the library,
        // which exports on a background thread and posts each callback to the main thread.
        listener.onStart();
        File file = new File(exportPath, fileName);
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.query(table, null, null, null, null, null, null);
             HSSFWorkbook workbook = new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(table);
            Row header = sheet.createRow(0);
            for (int column = 0; column < cursor.getColumnCount(); column++)
                header.createCell(column).setCellValue(cursor.getColumnName(column));
            while (cursor.moveToNext()) {
                Row row = sheet.createRow(cursor.getPosition() + 1);
                for (int column = 0; column < cursor.getColumnCount(); column++)
                    row.createCell(column).setCellValue(cursor.getString(column));
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onCompleted(file.getPath());
    }
}
