/*
 * Maps Device objects to rows of the DEVICE table, which has the columns _id, MAC_ADDRESS and
 * CUSTOM_NAME in that order. bindValues fills an insert or update statement from an entity.
 * readKey and the two readEntity methods read a cursor row that starts at a given offset, and
 * updateKeyAfterInsert copies the new row id back into the entity. createTable and dropTable are
 * static, so DaoMaster can call them on a raw database before any DAO exists.
 */
package com.just.ble;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.just.ble.model.Device;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE".
 */
public class DeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property matches its column position in createTable, its cursor
         * offset in readEntity and one less than its bind index in bindValues, so the three have
         * to change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac_address = new Property(1, String.class, "mac_address", false, "MAC_ADDRESS");
        public final static Property CustomName = new Property(2, String.class, "customName", false, "CUSTOM_NAME");
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DEVICE" (...),
        // which does nothing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC_ADDRESS\" TEXT," + // 1: mac_address
                "\"CUSTOM_NAME\" TEXT);"); // 2: customName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        // The cleared statement may be reused for another entity. A field that is null here is
        // left unbound, which SQLite takes as NULL, instead of carrying over the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, and SQLite then gives the INTEGER PRIMARY KEY column
            // the next rowid itself.
            stmt.bindLong(1, id);
        }

        String mac_address = entity.getMac_address();
        if (mac_address != null) {
            stmt.bindString(2, mac_address);
        }

        String customName = entity.getCustomName();
        if (customName != null) {
            stmt.bindString(3, customName);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Device readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3 the id comes from column 3, the
        // MAC from column 4 and the name from column 5.
        Device entity = new Device( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac_address
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // customName
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Device entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac_address(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        // The rowid that SQLite assigned becomes the entity's id, so a Device inserted with a null
        // id can be updated later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Device entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls such as the one MainPresenter makes when a device is
        // renamed.
        return true;
    }

}
