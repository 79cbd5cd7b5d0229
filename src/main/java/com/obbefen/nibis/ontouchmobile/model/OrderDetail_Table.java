/*
 * Maps the OrderDetail model to the SQLite table `OrderDetail` through DBFlow's ModelAdapter. It
 * provides typed column Property constants for building queries, fixed SQL strings for create,
 * insert, update and delete, and binding methods that fill those strings' placeholders in the same
 * column order. externalId is the autoincrement primary key. Plain inserts leave it out so SQLite
 * assigns it, the saver writes it back through updateAutoIncrement, and update, delete, exists and
 * the primary condition all match on it. id is an ordinary column, and rows are read back into a
 * model through loadFromCursor.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Each Property below names one column and can be used in SQLite.select() conditions, as
 * OrderPayment does with its own table class.
 */
public final class OrderDetail_Table extends ModelAdapter<OrderDetail> {
    /**
     * Holds the Properties for the {@link OrderDetail}
     */

    public static final Property<Long> id = new Property<>(OrderDetail.class, "id");
    /**
     * Primary key column, so it identifies the row in every update, delete and existence check.
     */
    public static final Property<Long> externalId = new Property<>(OrderDetail.class, "externalId");
    public static final Property<Long> orderId = new Property<>(OrderDetail.class, "orderId");
    public static final Property<Long> orderExternalId = new Property<>(OrderDetail.class, "orderExternalId");
    public static final Property<Long> orgUnitId = new Property<>(OrderDetail.class, "orgUnitId");
    public static final Property<Long> posUnitId = new Property<>(OrderDetail.class, "posUnitId");
    public static final Property<Long> productId = new Property<>(OrderDetail.class, "productId");
    public static final Property<Long> productExternalId = new Property<>(OrderDetail.class, "productExternalId");
    public static final Property<Double> quantity = new Property<>(OrderDetail.class, "quantity");
    public static final Property<Double> price = new Property<>(OrderDetail.class, "price");
    public static final Property<Double> discount = new Property<>(OrderDetail.class, "discount");
    public static final Property<Double> amount = new Property<>(OrderDetail.class, "amount");
    public static final Property<String> note = new Property<>(OrderDetail.class, "note");
    /**
     * Stored as an INTEGER holding 1 or 0, since the table has no boolean type.
     */
    public static final Property<Boolean> dataArchived = new Property<>(OrderDetail.class, "dataArchived");
    public static final Property<Long> dataVer = new Property<>(OrderDetail.class, "dataVer");
    public static final Property<String> deviceId = new Property<>(OrderDetail.class, "deviceId");
    public static final Property<String> tags = new Property<>(OrderDetail.class, "tags");

    @Override
    public final Class<OrderDetail> getModelClass() {
        return OrderDetail.class;
    }

    /**
     * Keep this order the same as the column order in getCreationQuery when adding or removing a
     * column. getCompiledStatementQuery lists externalId first, where bindToStatement binds it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, externalId, orderId, orderExternalId, orgUnitId, posUnitId, productId, productExternalId, quantity, price, discount, amount, note, dataArchived, dataVer, deviceId, tags};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * The database definition is handed to ModelAdapter, which uses it for the statements this
     * adapter runs.
     */
    public OrderDetail_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets both "note" and "`note`" reach the backtick cases below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`externalId`": {
                return externalId;
            }
            case "`orderId`": {
                return orderId;
            }
            case "`orderExternalId`": {
                return orderExternalId;
            }
            case "`orgUnitId`": {
                return orgUnitId;
            }
            case "`posUnitId`": {
                return posUnitId;
            }
            case "`productId`": {
                return productId;
            }
            case "`productExternalId`": {
                return productExternalId;
            }
            case "`quantity`": {
                return quantity;
            }
            case "`price`": {
                return price;
            }
            case "`discount`": {
                return discount;
            }
            case "`amount`": {
                return amount;
            }
            case "`note`": {
                return note;
            }
            case "`dataArchived`": {
                return dataArchived;
            }
            case "`dataVer`": {
                return dataVer;
            }
            case "`deviceId`": {
                return deviceId;
            }
            case "`tags`": {
                return tags;
            }
            // Any name outside the seventeen columns, for example a column of another table, ends
            // here instead of returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Called after an autoincrement insert so the model learns the row key SQLite assigned; the
     * Number is narrowed to long.
     */
    @Override
    public final void updateAutoIncrement(OrderDetail model, Number id) {
        model.externalId = id.longValue();
    }

    /**
     * Returns 0 for a model never inserted, since a long field defaults to 0.
     */
    @Override
    public final Number getAutoIncrementingId(OrderDetail model) {
        return model.externalId;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "externalId";
    }

    /**
     * The autoincrement saver pairs with getInsertStatementQuery, which omits externalId, and then
     * calls updateAutoIncrement with the new row id.
     */
    @Override
    public final ModelSaver<OrderDetail> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getTableName() {
        return "`OrderDetail`";
    }

    /**
     * Puts every column except externalId, matching getInsertStatementQuery, so an insert through
     * these values lets SQLite generate the key.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, OrderDetail model) {
        values.put("`id`", model.id);
        values.put("`orderId`", model.orderId);
        values.put("`orderExternalId`", model.orderExternalId);
        values.put("`orgUnitId`", model.orgUnitId);
        values.put("`posUnitId`", model.posUnitId);
        values.put("`productId`", model.productId);
        values.put("`productExternalId`", model.productExternalId);
        values.put("`quantity`", model.quantity);
        values.put("`price`", model.price);
        values.put("`discount`", model.discount);
        values.put("`amount`", model.amount);
        values.put("`note`", model.note != null ? model.note : null);
        // Converts the boolean to the 1/0 form that loadFromCursor reads back through getBoolean.
        values.put("`dataArchived`", model.dataArchived ? 1 : 0);
        values.put("`dataVer`", model.dataVer);
        values.put("`deviceId`", model.deviceId != null ? model.deviceId : null);
        values.put("`tags`", model.tags != null ? model.tags : null);
    }

    /**
     * Adds externalId before the other columns, so these values can write or match the full row
     * including its key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, OrderDetail model) {
        values.put("`externalId`", model.externalId);
        bindToInsertValues(values, model);
    }

    /**
     * Binds the sixteen non-key columns at indices start+1 to start+16 in the column order of the
     * insert queries. With start 0, id goes to 1 and tags to 16, matching the sixteen placeholders
     * of getInsertStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, OrderDetail model, int start) {
        statement.bindLong(1 + start, model.id);
        statement.bindLong(2 + start, model.orderId);
        statement.bindLong(3 + start, model.orderExternalId);
        statement.bindLong(4 + start, model.orgUnitId);
        statement.bindLong(5 + start, model.posUnitId);
        statement.bindLong(6 + start, model.productId);
        statement.bindLong(7 + start, model.productExternalId);
        statement.bindDouble(8 + start, model.quantity);
        statement.bindDouble(9 + start, model.price);
        statement.bindDouble(10 + start, model.discount);
        statement.bindDouble(11 + start, model.amount);
        statement.bindStringOrNull(12 + start, model.note);
        statement.bindLong(13 + start, model.dataArchived ? 1L : 0L);
        statement.bindLong(14 + start, model.dataVer);
        statement.bindStringOrNull(15 + start, model.deviceId);
        statement.bindStringOrNull(16 + start, model.tags);
    }

    /**
     * Fills getCompiledStatementQuery, which lists externalId first. The key takes index 1, and
     * the offset of 1 shifts the rest, so id lands at 2 and tags at 17, matching its seventeen
     * placeholders.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, OrderDetail model) {
        statement.bindLong(1, model.externalId);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Indices 1 to 17 follow the SET list of getUpdateStatementQuery, which rewrites externalId
     * with its own value. Index 18 is the WHERE key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, OrderDetail model) {
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.externalId);
        statement.bindLong(3, model.orderId);
        statement.bindLong(4, model.orderExternalId);
        statement.bindLong(5, model.orgUnitId);
        statement.bindLong(6, model.posUnitId);
        statement.bindLong(7, model.productId);
        statement.bindLong(8, model.productExternalId);
        statement.bindDouble(9, model.quantity);
        statement.bindDouble(10, model.price);
        statement.bindDouble(11, model.discount);
        statement.bindDouble(12, model.amount);
        statement.bindStringOrNull(13, model.note);
        statement.bindLong(14, model.dataArchived ? 1L : 0L);
        statement.bindLong(15, model.dataVer);
        statement.bindStringOrNull(16, model.deviceId);
        statement.bindStringOrNull(17, model.tags);
        // This WHERE value selects the row. If no row has this externalId, the update changes
        // nothing.
        statement.bindLong(18, model.externalId);
    }

    /**
     * Binds the only placeholder of getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, OrderDetail model) {
        statement.bindLong(1, model.externalId);
    }

    /**
     * Reads each column by name, so the cursor's column order does not matter. A column that is
     * absent or NULL gets the cursor's default rather than raising an error.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, OrderDetail model) {
        model.id = cursor.getLongOrDefault("id");
        model.externalId = cursor.getLongOrDefault("externalId");
        model.orderId = cursor.getLongOrDefault("orderId");
        model.orderExternalId = cursor.getLongOrDefault("orderExternalId");
        model.orgUnitId = cursor.getLongOrDefault("orgUnitId");
        model.posUnitId = cursor.getLongOrDefault("posUnitId");
        model.productId = cursor.getLongOrDefault("productId");
        model.productExternalId = cursor.getLongOrDefault("productExternalId");
        model.quantity = cursor.getDoubleOrDefault("quantity");
        model.price = cursor.getDoubleOrDefault("price");
        model.discount = cursor.getDoubleOrDefault("discount");
        model.amount = cursor.getDoubleOrDefault("amount");
        model.note = cursor.getStringOrDefault("note");
        // getColumnIndex returns -1 when the projection lacks the column. Both that case and a
        // NULL value leave dataArchived false instead of reading a bad index.
        int index_dataArchived = cursor.getColumnIndex("dataArchived");
        if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
            model.dataArchived = cursor.getBoolean(index_dataArchived);
        } else {
            model.dataArchived = false;
        }
        model.dataVer = cursor.getLongOrDefault("dataVer");
        model.deviceId = cursor.getStringOrDefault("deviceId");
        model.tags = cursor.getStringOrDefault("tags");
    }

    /**
     * A key of 0 or below means the model was never inserted, so the count query is skipped and
     * false is returned. For example, a new OrderDetail with externalId 0 gives false without
     * touching the database.
     */
    @Override
    public final boolean exists(OrderDetail model, DatabaseWrapper wrapper) {
        return model.externalId > 0 && SQLite.selectCountOf()
                .from(OrderDetail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * The clause is built from externalId alone and is used by exists and by DBFlow's own lookups
     * for this model.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(OrderDetail model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(externalId.eq(model.externalId));
        return clause;
    }

    /**
     * Leaves out externalId so SQLite's AUTOINCREMENT assigns it. It is bound by
     * bindToInsertStatement with start 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `OrderDetail`(`id`,`orderId`,`orderExternalId`,`orgUnitId`,`posUnitId`,`productId`,`productExternalId`,`quantity`,`price`,`discount`,`amount`,`note`,`dataArchived`,`dataVer`,`deviceId`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Includes externalId so a model's existing key can be written explicitly. It is bound by
     * bindToStatement.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `OrderDetail`(`externalId`,`id`,`orderId`,`orderExternalId`,`orgUnitId`,`posUnitId`,`productId`,`productExternalId`,`quantity`,`price`,`discount`,`amount`,`note`,`dataArchived`,`dataVer`,`deviceId`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS makes a repeated call harmless when the table is already there. The column
     * order here is the one the binding methods and ALL_COLUMN_PROPERTIES follow.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `OrderDetail`(`id` INTEGER, `externalId` INTEGER PRIMARY KEY AUTOINCREMENT, `orderId` INTEGER, `orderExternalId` INTEGER, `orgUnitId` INTEGER, `posUnitId` INTEGER, `productId` INTEGER, `productExternalId` INTEGER, `quantity` REAL, `price` REAL, `discount` REAL, `amount` REAL, `note` TEXT, `dataArchived` INTEGER, `dataVer` INTEGER, `deviceId` TEXT, `tags` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `OrderDetail` WHERE `externalId`=?";
    }

    /**
     * Takes eighteen parameters: seventeen SET values plus the key in WHERE. The WHERE key is
     * bound separately as index 18.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `OrderDetail` SET `id`=?,`externalId`=?,`orderId`=?,`orderExternalId`=?,`orgUnitId`=?,`posUnitId`=?,`productId`=?,`productExternalId`=?,`quantity`=?,`price`=?,`discount`=?,`amount`=?,`note`=?,`dataArchived`=?,`dataVer`=?,`deviceId`=?,`tags`=? WHERE `externalId`=?";
    }

    /**
     * Used to get an empty model that loadFromCursor then fills.
     */
    @Override
    public final OrderDetail newInstance() {
        return new OrderDetail();
    }
}
