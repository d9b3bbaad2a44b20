/*
 * Keeps the place types shown as grid items in a one-table SQLite database named "places", at
 * schema version 1. Each row holds a name, which is the primary key, an integer icon resource id
 * and a type key string. getGridItems reads every row back into PlaceType objects by column
 * position. insertSingleGridItem adds one row, while insertGridItems first wipes the table and
 * then inserts a whole list. Each public method opens its own database handle and closes it before
 * returning, so callers keep no connection open between calls.
 */
package in.bitcode.placesaroundme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.bitcode.placesaroundme.model.PlaceType;

import java.util.ArrayList;
import java.util.List;

public class PlacesHelper extends SQLiteOpenHelper {

    public PlacesHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VER);
    }

    /**
     * The column order name, icon, type is what getGridItems relies on when it reads indexes 0, 1
     * and 2. Because item_name is the primary key, a second row with the same name is rejected.
     */
    private static final String CREATE_TABLE_GRID_ITEMS =
            "create table grid_items_table (item_name text,item_icon integer,item_type text, PRIMARY KEY (item_name))";

    private static final String DATABASE_NAME = "places";
    private static final int DATABASE_VER = 1;

    private static final String TABLE_GRID_ITEMS = "grid_items_table";

    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_ICON = "item_icon";
    private static final String ITEM_TYPE = "item_type";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_GRID_ITEMS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * This method fetches GridItems from database.
     *
     */
    public List<PlaceType> getGridItems() {

        List<PlaceType> itemList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Passing null for the columns selects all of them in table order. No selection or
        // ordering clause is given, so every row is returned.
        Cursor cursor = db.query(TABLE_GRID_ITEMS, null, null, null,
                null,null, null);

        // An empty table returns an empty list.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PlaceType data = new PlaceType();
                // Indexes 0 to 2 map to item_name, item_icon and item_type as declared in
                // CREATE_TABLE_GRID_ITEMS.
                data.setName(cursor.getString(0));
                data.setResourceId(cursor.getInt(1));
                data.setKey(cursor.getString(2));

                itemList.add(data);

                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * This method inserts each row into database and return inserted id.
     *
     */
    public long insertSingleGridItem(PlaceType dataHolder) {

        long resultId = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_NAME, dataHolder.getName());
        values.put(ITEM_ICON, dataHolder.getResourceId());
        values.put(ITEM_TYPE,dataHolder.getKey());

        // SQLiteDatabase.insert returns the new row id, or -1 when the row cannot be added, for
        // example when the name already exists.
        resultId = db.insert(TABLE_GRID_ITEMS, null, values);

        db.close();


        return resultId;
    }

    /**
     * This method helps to delete all records from database at once.
     *
     */
    private void deleteAllGridItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GRID_ITEMS, null, null);
        db.close();
    }

    /**
     *  This method replaces all rows in database with the given items.
     *
     */
    public void insertGridItems(List<PlaceType> places) {

        long resultId;
        int mResultId = 0;

        // A null or empty list returns early, so the table keeps its current rows rather than
        // being emptied.
        if (places != null && places.size() != 0) {

            // The delete opens and closes its own handle, so a fresh writable handle is taken
            // after it.
            deleteAllGridItems();
            SQLiteDatabase db = getWritableDatabase();

            for (PlaceType place : places) {

                ContentValues values = new ContentValues();
                values.put(ITEM_NAME, place.getName());
                values.put(ITEM_ICON, place.getResourceId());
                values.put(ITEM_TYPE,place.getKey());

                // A failed insert does not stop the loop. For example, the list [A, B, A] leaves
                // two rows, A and B, because the second A hits the primary key.
                resultId = db.insert(TABLE_GRID_ITEMS, null, values);
                if (resultId != -1) mResultId += 1;
            }
            db.close();
        }
    }



}
