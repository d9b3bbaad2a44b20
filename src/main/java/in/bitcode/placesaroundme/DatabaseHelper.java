package in.bitcode.placesaroundme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the favourites database. Its columns are read by position, so their order must stay:
 * 0 id, 1 name, 2 address, 3 phone, 4 latitude, 5 longitude, 6 rating, 7 distance, 8 icon,
 * 9 reference.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String CREATE_TABLE_FAVOURITES =
            "create table favourites (placeid text, placename text, placeaddress text, placephone text, placelat real, placelog real, placerate real, placedistance integer, placeicon text, placereff text)";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FAVOURITES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
