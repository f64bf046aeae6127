/*
 * Gives the app a read-write SQLite database stored as guides.sqlite at the root of external
 * storage, and reads city rows from it. The constructor checks whether that file exists: if it
 * does, it opens it; if not, it copies the bundled asset named Constants.DATABASE_NAME there and
 * then opens it. The open handle is kept in myDataBase, which getCityNameList and close both use.
 */
package com.obnovan.toursandtravel.tours.and.travel.SqliteDatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.obnovan.toursandtravel.tours.and.travel.models.TourList.DBModel.CityNameList;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = DatabaseHelper.class.getName();
    File SDCardRoot = Environment.getExternalStorageDirectory();
    private String DB_PATH = SDCardRoot.getAbsoluteFile() + "/guides.sqlite";
    private static final String TABLE_CITY_NAMES = "city";

    private static final int DATABASE_VERSION = 1;

    private static final String KEY_PREFIX = "prefix";
    private static final String KEY_MAP_LOCATION_ID = "map_location_id";
    private static final String KEY_SMALL_IMAGE = "small_image";

    /**
     * Null until opendatabase succeeds. The constructor always ends by opening it, unless the copy
     * or the open throws.
     */
    public SQLiteDatabase myDataBase;

    private Context mycontext;

    public DatabaseHelper(Context context, String DB_PATH) throws IOException {
        super(context, Constants.DATABASE_NAME, null, DATABASE_VERSION);
        this.mycontext = context;
        // The existence check must come first: copying over a file that is already there would
        // replace its rows with the bundled asset's contents.
        boolean dbexist = checkdatabase();
        if (dbexist) {
            opendatabase();
        } else {
            createdatabase();
        }
    }

    public void createdatabase() throws IOException {
        boolean dbexist = checkdatabase();
        if (dbexist) {
            Log.e(" Database exists.", "  ooo");
        } else {
            // Opens or creates the helper-managed database named Constants.DATABASE_NAME in app
            // storage. This happens before the copy, and that database is separate from the
            // guides.sqlite file that queries use.
            this.getReadableDatabase();
            try {
                copydatabase();
                opendatabase();
            } catch (IOException e) {
                // An IOException from the copy is rethrown unchecked, so the constructor fails
                // without leaving myDataBase open.
                throw new RuntimeException(e);
            }
        }
    }

    private boolean checkdatabase() {
        boolean checkdb = false;
        try {

            final String dbPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/guides.sqlite";
            File dbFile = new File(dbPath);
            // Only tests whether the file exists. An empty or partial file still counts as
            // present, so no copy happens and opendatabase is called on it.
            checkdb = dbFile.exists();
        } catch (SQLiteException e) {
            Log.e("Database doesn't exist", "  p p");
        }
        return checkdb;
    }

    private void copydatabase() throws IOException {

        final String fileName = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/guides.sqlite";

        InputStream myinput = mycontext.getAssets().open(Constants.DATABASE_NAME);
        OutputStream myoutput = new FileOutputStream(fileName);

        // Copies the asset in chunks of up to 1024 bytes. For example, a 2500-byte asset is
        // written as 1024, 1024 and then 452 bytes, and the loop stops when read returns -1.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }

        myoutput.flush();
        myoutput.close();
        myinput.close();

    }

    public void opendatabase() throws SQLException {
        String dbPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/guides.sqlite";
        // Throws an SQLException if the file cannot be opened as a database, because
        // SQLiteException is a subclass of it.
        myDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override

    public synchronized void close() {
        // Closes the directly opened handle as well as the helper's own database, since
        // super.close only knows about the latter.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Get the City Name from Database
    public List<CityNameList> getCityNameList() {
        List<CityNameList> listCity = new ArrayList<CityNameList>();
        String selectQuery = "SELECT  * FROM node";

        // Needs myDataBase to be open. Every row of the node table is read, and an empty table
        // returns an empty list.
        Cursor c = myDataBase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list

        if (c.moveToFirst()) {
            do {
                CityNameList ev = new CityNameList();

                // A column name missing from node makes getColumnIndex return -1, and reading that
                // index throws.
                String prefix = c.getString(c.getColumnIndex("alias")); //Prefix
                int mapLocationId = c.getInt(c.getColumnIndex("id")); //Map Location Id
                String smallImg = c.getString(c.getColumnIndex("name"));  //Small Image

                ev.setPrefix(prefix);
                ev.setMap_location_id(mapLocationId);
                ev.setSmall_image(smallImg);

                // adding to list
                listCity.add(ev);
            } while (c.moveToNext());
        }
        c.close();
        return listCity;
    }


}
