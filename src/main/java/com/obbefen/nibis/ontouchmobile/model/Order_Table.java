/*
 * Maps the Order model to the SQLite table `Orders` for the DBFlow library: it builds the table,
 * writes an order's fields into rows, and reads rows back into orders. The static Property
 * constants name each column for typed queries; getProperty resolves a column name to one of them.
 * The bind methods copy fields into ContentValues or into numbered statement slots whose order
 * must match the column lists in the insert, compiled-insert and update SQL strings exactly, and
 * loadFromCursor reverses that mapping. The auto-increment key externalId is the only column the
 * WHERE clauses use: it is left out of the plain insert so SQLite assigns it, written back through
 * updateAutoIncrement, and used by exists, update and delete. Booleans are stored as INTEGER 1 or
 * 0 and read back as false when the column is absent or NULL.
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
 * Adapter DBFlow calls to persist and load Order; it holds no per-instance state beyond what
 * ModelAdapter keeps, so all table knowledge lives in the constants and SQL strings below.
 */
public final class Order_Table extends ModelAdapter<Order> {
    /**
     * Primary key column, declared INTEGER PRIMARY KEY AUTOINCREMENT in getCreationQuery; a value
     * of 0 or less is treated by exists as "not yet stored".
     */
    public static final Property<Long> externalId = new Property<Long>(Order.class, "externalId");
    public static final Property<Long> id = new Property<Long>(Order.class, "id");
    public static final Property<Long> orgUnitId = new Property<Long>(Order.class, "orgUnitId");
    public static final Property<Long> posUnitId = new Property<Long>(Order.class, "posUnitId");
    /**
     * Boolean columns like this one are INTEGER in SQL; the bind methods write true as 1 and false
     * as 0, and loadFromCursor turns NULL or a missing column into false.
     */
    public static final Property<Boolean> posCreated = new Property<Boolean>(Order.class, "posCreated");
    /**
     * Timestamp-like columns are declared TEXT and bound with bindStringOrNull, so a null field
     * becomes SQL NULL rather than an empty string.
     */
    public static final Property<String> createdAt = new Property<String>(Order.class, "createdAt");
    public static final Property<String> receivedAt = new Property<String>(Order.class, "receivedAt");
    public static final Property<String> completedAt = new Property<String>(Order.class, "completedAt");
    public static final Property<String> deliveredAt = new Property<String>(Order.class, "deliveredAt");
    public static final Property<String> dateOfTrade = new Property<String>(Order.class, "dateOfTrade");
    public static final Property<Long> onTouchUserId = new Property<Long>(Order.class, "onTouchUserId");
    public static final Property<Long> onTouchUserExternalId = new Property<Long>(Order.class, "onTouchUserExternalId");
    public static final Property<Long> locationId = new Property<Long>(Order.class, "locationId");
    public static final Property<Long> locationExternalId = new Property<Long>(Order.class, "locationExternalId");
    public static final Property<Integer> orderNo = new Property<Integer>(Order.class, "orderNo");
    public static final Property<String> name = new Property<String>(Order.class, "name");
    public static final Property<String> description = new Property<String>(Order.class, "description");
    /**
     * Stored as REAL and bound with bindDouble, so fractional discounts and amounts keep their
     * value.
     */
    public static final Property<Double> discount = new Property<Double>(Order.class, "discount");
    public static final Property<Double> amount = new Property<Double>(Order.class, "amount");
    public static final Property<Boolean> received = new Property<Boolean>(Order.class, "received");
    public static final Property<Boolean> completed = new Property<Boolean>(Order.class, "completed");
    public static final Property<Long> paymentTypeId = new Property<Long>(Order.class, "paymentTypeId");
    public static final Property<Boolean> dataArchived = new Property<Boolean>(Order.class, "dataArchived");
    public static final Property<Long> dataVer = new Property<Long>(Order.class, "dataVer");
    public static final Property<Boolean> orderFinished = new Property<Boolean>(Order.class, "orderFinished");
    public static final Property<Boolean> orderSent = new Property<Boolean>(Order.class, "orderSent");
    public static final Property<String> deviceId = new Property<String>(Order.class, "deviceId");
    public static final Property<Boolean> closed = new Property<Boolean>(Order.class, "closed");
    public static final Property<Long> customerId = new Property<Long>(Order.class, "customerId");
    public static final Property<Long> customerExternalId = new Property<Long>(Order.class, "customerExternalId");
    public static final Property<Long> representationUserId = new Property<Long>(Order.class, "representationUserId");
    public static final Property<Long> representationUserExternalId = new Property<Long>(Order.class, "representationUserExternalId");
    public static final Property<Boolean> representation = new Property<Boolean>(Order.class, "representation");
    public static final Property<Boolean> userDiscountApplied = new Property<Boolean>(Order.class, "userDiscountApplied");
    /**
     * Same column order as the CREATE TABLE and compiled insert statements; returned by
     * getAllColumnProperties when a query selects every column.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{externalId, id, orgUnitId, posUnitId, posCreated, createdAt, receivedAt, completedAt, deliveredAt, dateOfTrade, onTouchUserId, onTouchUserExternalId, locationId, locationExternalId, orderNo, name, description, discount, amount, received, completed, paymentTypeId, dataArchived, dataVer, orderFinished, orderSent, deviceId, closed, customerId, customerExternalId, representationUserId, representationUserExternalId, representation, userDiscountApplied};

    /**
     * The database definition ties this adapter to the database that owns the `Orders` table.
     */
    public Order_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<Order> getModelClass() {
        return Order.class;
    }

    /**
     * Empty Order that loadFromCursor then fills when DBFlow turns a row into a model.
     */
    public final Order newInstance() {
        return new Order();
    }

    /**
     * Resolves a column name to its typed Property, for example "amount" is quoted to "`amount`"
     * and returns amount; a name already in backquotes passes through unchanged.
     */
    public final Property getProperty(String columnName) {
        // Quoting first lets callers pass either bare or backquoted names, since every case label
        // below is backquoted.
        String quoted = QueryBuilder.quoteIfNeeded(columnName);
        switch (quoted) {
            case "`externalId`":
                return externalId;
            case "`id`":
                return id;
            case "`orgUnitId`":
                return orgUnitId;
            case "`posUnitId`":
                return posUnitId;
            case "`posCreated`":
                return posCreated;
            case "`createdAt`":
                return createdAt;
            case "`receivedAt`":
                return receivedAt;
            case "`completedAt`":
                return completedAt;
            case "`deliveredAt`":
                return deliveredAt;
            case "`dateOfTrade`":
                return dateOfTrade;
            case "`onTouchUserId`":
                return onTouchUserId;
            case "`onTouchUserExternalId`":
                return onTouchUserExternalId;
            case "`locationId`":
                return locationId;
            case "`locationExternalId`":
                return locationExternalId;
            case "`orderNo`":
                return orderNo;
            case "`name`":
                return name;
            case "`description`":
                return description;
            case "`discount`":
                return discount;
            case "`amount`":
                return amount;
            case "`received`":
                return received;
            case "`completed`":
                return completed;
            case "`paymentTypeId`":
                return paymentTypeId;
            case "`dataArchived`":
                return dataArchived;
            case "`dataVer`":
                return dataVer;
            case "`orderFinished`":
                return orderFinished;
            case "`orderSent`":
                return orderSent;
            case "`deviceId`":
                return deviceId;
            case "`closed`":
                return closed;
            case "`customerId`":
                return customerId;
            case "`customerExternalId`":
                return customerExternalId;
            case "`representationUserId`":
                return representationUserId;
            case "`representationUserExternalId`":
                return representationUserExternalId;
            case "`representation`":
                return representation;
            case "`userDiscountApplied`":
                return userDiscountApplied;
            default:
                // Any name not in this table, including one from another table or with different
                // case, is rejected rather than returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Called after an insert with the row id SQLite generated; a Number of 42 sets externalId to
     * 42 so later updates and deletes hit that row.
     */
    public final void updateAutoIncrement(Order order, Number number) {
        order.externalId = number.longValue();
    }

    /**
     * Read by DBFlow to decide whether the order already has a key; 0 means none has been assigned
     * yet.
     */
    public final Number getAutoIncrementingId(Order order) {
        return order.externalId;
    }

    /**
     * Must match the AUTOINCREMENT column in getCreationQuery and the key in the WHERE clauses.
     */
    public final String getAutoIncrementingColumnName() {
        return "externalId";
    }

    /**
     * IF NOT EXISTS makes this a no-op on a database that already has `Orders`, so adding a column
     * here does not change an existing table.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Orders`(`externalId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `orgUnitId` INTEGER, `posUnitId` INTEGER, `posCreated` INTEGER, `createdAt` TEXT, `receivedAt` TEXT, `completedAt` TEXT, `deliveredAt` TEXT, `dateOfTrade` TEXT, `onTouchUserId` INTEGER, `onTouchUserExternalId` INTEGER, `locationId` INTEGER, `locationExternalId` INTEGER, `orderNo` INTEGER, `name` TEXT, `description` TEXT, `discount` REAL, `amount` REAL, `received` INTEGER, `completed` INTEGER, `paymentTypeId` INTEGER, `dataArchived` INTEGER, `dataVer` INTEGER, `orderFinished` INTEGER, `orderSent` INTEGER, `deviceId` TEXT, `closed` INTEGER, `customerId` INTEGER, `customerExternalId` INTEGER, `representationUserId` INTEGER, `representationUserExternalId` INTEGER, `representation` INTEGER, `userDiscountApplied` INTEGER)";
    }

    /**
     * Fills every column except externalId, so an insert built from these values lets SQLite
     * assign the key; bindToContentValues adds the key on top.
     */
    public final void bindToInsertValues(ContentValues contentValues, Order order) {
        contentValues.put("`id`", order.id);
        contentValues.put("`orgUnitId`", order.orgUnitId);
        contentValues.put("`posUnitId`", order.posUnitId);
        // Booleans go in as 1 or 0 to match the INTEGER column type and the checks in
        // loadFromCursor.
        contentValues.put("`posCreated`", order.posCreated ? 1 : 0);
        contentValues.put("`createdAt`", order.createdAt);
        contentValues.put("`receivedAt`", order.receivedAt);
        contentValues.put("`completedAt`", order.completedAt);
        contentValues.put("`deliveredAt`", order.deliveredAt);
        contentValues.put("`dateOfTrade`", order.dateOfTrade);
        contentValues.put("`onTouchUserId`", order.onTouchUserId);
        contentValues.put("`onTouchUserExternalId`", order.onTouchUserExternalId);
        contentValues.put("`locationId`", order.locationId);
        contentValues.put("`locationExternalId`", order.locationExternalId);
        contentValues.put("`orderNo`", order.orderNo);
        contentValues.put("`name`", order.name);
        contentValues.put("`description`", order.description);
        // discount and amount are written as doubles into the REAL columns.
        contentValues.put("`discount`", order.discount);
        contentValues.put("`amount`", order.amount);
        contentValues.put("`received`", order.received ? 1 : 0);
        contentValues.put("`completed`", order.completed ? 1 : 0);
        contentValues.put("`paymentTypeId`", order.paymentTypeId);
        contentValues.put("`dataArchived`", order.dataArchived ? 1 : 0);
        contentValues.put("`dataVer`", order.dataVer);
        contentValues.put("`orderFinished`", order.orderFinished ? 1 : 0);
        contentValues.put("`orderSent`", order.orderSent ? 1 : 0);
        contentValues.put("`deviceId`", order.deviceId);
        contentValues.put("`closed`", order.closed ? 1 : 0);
        contentValues.put("`customerId`", order.customerId);
        contentValues.put("`customerExternalId`", order.customerExternalId);
        contentValues.put("`representationUserId`", order.representationUserId);
        contentValues.put("`representationUserExternalId`", order.representationUserExternalId);
        contentValues.put("`representation`", order.representation ? 1 : 0);
        contentValues.put("`userDiscountApplied`", order.userDiscountApplied ? 1 : 0);
    }

    /**
     * Puts externalId first and then reuses bindToInsertValues, so the key-less and keyed value
     * sets cannot drift apart.
     */
    public final void bindToContentValues(ContentValues contentValues, Order order) {
        contentValues.put("`externalId`", order.externalId);
        bindToInsertValues(contentValues, order);
    }

    /**
     * Binds the 33 non-key columns at slots i+1 through i+33; with i = 0 they fill the 33
     * placeholders of getInsertStatementQuery, with i = 1 they follow externalId in
     * getCompiledStatementQuery.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Order order, int i) {
        databaseStatement.bindLong(i + 1, order.id);
        databaseStatement.bindLong(i + 2, order.orgUnitId);
        databaseStatement.bindLong(i + 3, order.posUnitId);
        databaseStatement.bindLong(i + 4, order.posCreated ? 1 : 0);
        // bindStringOrNull stores SQL NULL for a null string, matching getStringOrDefault on the
        // way back.
        databaseStatement.bindStringOrNull(i + 5, order.createdAt);
        databaseStatement.bindStringOrNull(i + 6, order.receivedAt);
        databaseStatement.bindStringOrNull(i + 7, order.completedAt);
        databaseStatement.bindStringOrNull(i + 8, order.deliveredAt);
        databaseStatement.bindStringOrNull(i + 9, order.dateOfTrade);
        databaseStatement.bindLong(i + 10, order.onTouchUserId);
        databaseStatement.bindLong(i + 11, order.onTouchUserExternalId);
        databaseStatement.bindLong(i + 12, order.locationId);
        databaseStatement.bindLong(i + 13, order.locationExternalId);
        databaseStatement.bindLong(i + 14, order.orderNo);
        databaseStatement.bindStringOrNull(i + 15, order.name);
        databaseStatement.bindStringOrNull(i + 16, order.description);
        databaseStatement.bindDouble(i + 17, order.discount);
        databaseStatement.bindDouble(i + 18, order.amount);
        databaseStatement.bindLong(i + 19, order.received ? 1 : 0);
        databaseStatement.bindLong(i + 20, order.completed ? 1 : 0);
        databaseStatement.bindLong(i + 21, order.paymentTypeId);
        databaseStatement.bindLong(i + 22, order.dataArchived ? 1 : 0);
        databaseStatement.bindLong(i + 23, order.dataVer);
        databaseStatement.bindLong(i + 24, order.orderFinished ? 1 : 0);
        databaseStatement.bindLong(i + 25, order.orderSent ? 1 : 0);
        databaseStatement.bindStringOrNull(i + 26, order.deviceId);
        databaseStatement.bindLong(i + 27, order.closed ? 1 : 0);
        databaseStatement.bindLong(i + 28, order.customerId);
        databaseStatement.bindLong(i + 29, order.customerExternalId);
        databaseStatement.bindLong(i + 30, order.representationUserId);
        databaseStatement.bindLong(i + 31, order.representationUserExternalId);
        databaseStatement.bindLong(i + 32, order.representation ? 1 : 0);
        databaseStatement.bindLong(i + 33, order.userDiscountApplied ? 1 : 0);
    }

    /**
     * Slot 1 takes externalId and the offset 1 shifts the other columns to slots 2 through 34, for
     * example id at 2 and userDiscountApplied at 34, which is the 34-placeholder layout of
     * getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement databaseStatement, Order order) {
        databaseStatement.bindLong(1, order.externalId);
        bindToInsertStatement(databaseStatement, order, 1);
    }

    /**
     * Slots 1 to 34 follow the SET list of getUpdateStatementQuery, starting with externalId, and
     * slot 35 is the WHERE key; the slot numbers here are written out, so a column added to the
     * SQL must be added here at the same position.
     */
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Order order) {
        databaseStatement.bindLong(1, order.externalId);
        databaseStatement.bindLong(2, order.id);
        databaseStatement.bindLong(3, order.orgUnitId);
        databaseStatement.bindLong(4, order.posUnitId);
        databaseStatement.bindLong(5, order.posCreated ? 1 : 0);
        databaseStatement.bindStringOrNull(6, order.createdAt);
        databaseStatement.bindStringOrNull(7, order.receivedAt);
        databaseStatement.bindStringOrNull(8, order.completedAt);
        databaseStatement.bindStringOrNull(9, order.deliveredAt);
        databaseStatement.bindStringOrNull(10, order.dateOfTrade);
        databaseStatement.bindLong(11, order.onTouchUserId);
        databaseStatement.bindLong(12, order.onTouchUserExternalId);
        databaseStatement.bindLong(13, order.locationId);
        databaseStatement.bindLong(14, order.locationExternalId);
        databaseStatement.bindLong(15, order.orderNo);
        databaseStatement.bindStringOrNull(16, order.name);
        databaseStatement.bindStringOrNull(17, order.description);
        databaseStatement.bindDouble(18, order.discount);
        databaseStatement.bindDouble(19, order.amount);
        databaseStatement.bindLong(20, order.received ? 1 : 0);
        databaseStatement.bindLong(21, order.completed ? 1 : 0);
        databaseStatement.bindLong(22, order.paymentTypeId);
        databaseStatement.bindLong(23, order.dataArchived ? 1 : 0);
        databaseStatement.bindLong(24, order.dataVer);
        databaseStatement.bindLong(25, order.orderFinished ? 1 : 0);
        databaseStatement.bindLong(26, order.orderSent ? 1 : 0);
        databaseStatement.bindStringOrNull(27, order.deviceId);
        databaseStatement.bindLong(28, order.closed ? 1 : 0);
        databaseStatement.bindLong(29, order.customerId);
        databaseStatement.bindLong(30, order.customerExternalId);
        databaseStatement.bindLong(31, order.representationUserId);
        databaseStatement.bindLong(32, order.representationUserExternalId);
        databaseStatement.bindLong(33, order.representation ? 1 : 0);
        databaseStatement.bindLong(34, order.userDiscountApplied ? 1 : 0);
        // The WHERE externalId is bound last, so the row is found by its current key; slot 1
        // rewrites the key with the same value.
        databaseStatement.bindLong(35, order.externalId);
    }

    /**
     * The delete query has one placeholder, the primary key.
     */
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Order order) {
        databaseStatement.bindLong(1, order.externalId);
    }

    /**
     * Reads every column by name rather than by position, so a cursor from a query that selects
     * only some columns still loads; absent numeric columns become 0, absent strings become null
     * and absent booleans become false.
     */
    public final void loadFromCursor(FlowCursor flowCursor, Order order) {
        // getLongOrDefault returns 0 when the column is missing or NULL, so a row read without
        // externalId looks unsaved to exists.
        order.externalId = flowCursor.getLongOrDefault("externalId");
        order.id = flowCursor.getLongOrDefault("id");
        order.orgUnitId = flowCursor.getLongOrDefault("orgUnitId");
        order.posUnitId = flowCursor.getLongOrDefault("posUnitId");
        // getColumnIndex returns -1 when the cursor lacks the column; checking it before isNull
        // avoids reading an invalid index.
        int index_posCreated = flowCursor.getColumnIndex("posCreated");
        if (index_posCreated == -1 || flowCursor.isNull(index_posCreated)) {
            order.posCreated = false;
        } else {
            order.posCreated = flowCursor.getBoolean(index_posCreated);
        }
        // getStringOrDefault gives null for a missing or NULL column, the same value
        // bindStringOrNull stores for a null field.
        order.createdAt = flowCursor.getStringOrDefault("createdAt");
        order.receivedAt = flowCursor.getStringOrDefault("receivedAt");
        order.completedAt = flowCursor.getStringOrDefault("completedAt");
        order.deliveredAt = flowCursor.getStringOrDefault("deliveredAt");
        order.dateOfTrade = flowCursor.getStringOrDefault("dateOfTrade");
        order.onTouchUserId = flowCursor.getLongOrDefault("onTouchUserId");
        order.onTouchUserExternalId = flowCursor.getLongOrDefault("onTouchUserExternalId");
        order.locationId = flowCursor.getLongOrDefault("locationId");
        order.locationExternalId = flowCursor.getLongOrDefault("locationExternalId");
        // orderNo is read as an int, matching its Property<Integer> type, while the id columns are
        // read as longs.
        order.orderNo = flowCursor.getIntOrDefault("orderNo");
        order.name = flowCursor.getStringOrDefault("name");
        order.description = flowCursor.getStringOrDefault("description");
        order.discount = flowCursor.getDoubleOrDefault("discount");
        order.amount = flowCursor.getDoubleOrDefault("amount");
        int index_received = flowCursor.getColumnIndex("received");
        if (index_received == -1 || flowCursor.isNull(index_received)) {
            order.received = false;
        } else {
            order.received = flowCursor.getBoolean(index_received);
        }
        int index_completed = flowCursor.getColumnIndex("completed");
        if (index_completed == -1 || flowCursor.isNull(index_completed)) {
            order.completed = false;
        } else {
            order.completed = flowCursor.getBoolean(index_completed);
        }
        order.paymentTypeId = flowCursor.getLongOrDefault("paymentTypeId");
        int index_dataArchived = flowCursor.getColumnIndex("dataArchived");
        if (index_dataArchived == -1 || flowCursor.isNull(index_dataArchived)) {
            order.dataArchived = false;
        } else {
            order.dataArchived = flowCursor.getBoolean(index_dataArchived);
        }
        order.dataVer = flowCursor.getLongOrDefault("dataVer");
        int index_orderFinished = flowCursor.getColumnIndex("orderFinished");
        if (index_orderFinished == -1 || flowCursor.isNull(index_orderFinished)) {
            order.orderFinished = false;
        } else {
            order.orderFinished = flowCursor.getBoolean(index_orderFinished);
        }
        int index_orderSent = flowCursor.getColumnIndex("orderSent");
        if (index_orderSent == -1 || flowCursor.isNull(index_orderSent)) {
            order.orderSent = false;
        } else {
            order.orderSent = flowCursor.getBoolean(index_orderSent);
        }
        order.deviceId = flowCursor.getStringOrDefault("deviceId");
        int index_closed = flowCursor.getColumnIndex("closed");
        if (index_closed == -1 || flowCursor.isNull(index_closed)) {
            order.closed = false;
        } else {
            order.closed = flowCursor.getBoolean(index_closed);
        }
        order.customerId = flowCursor.getLongOrDefault("customerId");
        order.customerExternalId = flowCursor.getLongOrDefault("customerExternalId");
        order.representationUserId = flowCursor.getLongOrDefault("representationUserId");
        order.representationUserExternalId = flowCursor.getLongOrDefault("representationUserExternalId");
        int index_representation = flowCursor.getColumnIndex("representation");
        if (index_representation == -1 || flowCursor.isNull(index_representation)) {
            order.representation = false;
        } else {
            order.representation = flowCursor.getBoolean(index_representation);
        }
        int index_userDiscountApplied = flowCursor.getColumnIndex("userDiscountApplied");
        if (index_userDiscountApplied == -1 || flowCursor.isNull(index_userDiscountApplied)) {
            order.userDiscountApplied = false;
        } else {
            order.userDiscountApplied = flowCursor.getBoolean(index_userDiscountApplied);
        }
    }

    /**
     * An externalId of 0 or less returns false without touching the database; otherwise a COUNT
     * query on the primary key decides, so an order with key 7 exists only if row 7 is in
     * `Orders`.
     */
    public final boolean exists(Order order, DatabaseWrapper databaseWrapper) {
        return order.externalId > 0 && SQLite.selectCountOf().from(Order.class).where(getPrimaryConditionClause(order)).hasData(databaseWrapper);
    }

    /**
     * Builds the condition externalId = the order's key; exists uses it, and it is the one column
     * that identifies an order's row.
     */
    public final OperatorGroup getPrimaryConditionClause(Order order) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(externalId.eq(order.externalId));
        return clause;
    }

    /**
     * Returns the shared static array itself, so callers that alter it alter it for every adapter.
     */
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getTableName() {
        return "`Orders`";
    }

    /**
     * Leaves out externalId and has 33 placeholders, matching bindToInsertStatement with offset 0,
     * so SQLite assigns the key.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Orders`(`id`,`orgUnitId`,`posUnitId`,`posCreated`,`createdAt`,`receivedAt`,`completedAt`,`deliveredAt`,`dateOfTrade`,`onTouchUserId`,`onTouchUserExternalId`,`locationId`,`locationExternalId`,`orderNo`,`name`,`description`,`discount`,`amount`,`received`,`completed`,`paymentTypeId`,`dataArchived`,`dataVer`,`orderFinished`,`orderSent`,`deviceId`,`closed`,`customerId`,`customerExternalId`,`representationUserId`,`representationUserExternalId`,`representation`,`userDiscountApplied`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Includes externalId and has 34 placeholders, matching bindToStatement, for inserts where the
     * order already carries its key.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Orders`(`externalId`,`id`,`orgUnitId`,`posUnitId`,`posCreated`,`createdAt`,`receivedAt`,`completedAt`,`deliveredAt`,`dateOfTrade`,`onTouchUserId`,`onTouchUserExternalId`,`locationId`,`locationExternalId`,`orderNo`,`name`,`description`,`discount`,`amount`,`received`,`completed`,`paymentTypeId`,`dataArchived`,`dataVer`,`orderFinished`,`orderSent`,`deviceId`,`closed`,`customerId`,`customerExternalId`,`representationUserId`,`representationUserExternalId`,`representation`,`userDiscountApplied`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * 34 SET placeholders plus one in WHERE give the 35 slots that bindToUpdateStatement fills.
     */
    public final String getUpdateStatementQuery() {
        return "UPDATE `Orders` SET `externalId`=?,`id`=?,`orgUnitId`=?,`posUnitId`=?,`posCreated`=?,`createdAt`=?,`receivedAt`=?,`completedAt`=?,`deliveredAt`=?,`dateOfTrade`=?,`onTouchUserId`=?,`onTouchUserExternalId`=?,`locationId`=?,`locationExternalId`=?,`orderNo`=?,`name`=?,`description`=?,`discount`=?,`amount`=?,`received`=?,`completed`=?,`paymentTypeId`=?,`dataArchived`=?,`dataVer`=?,`orderFinished`=?,`orderSent`=?,`deviceId`=?,`closed`=?,`customerId`=?,`customerExternalId`=?,`representationUserId`=?,`representationUserExternalId`=?,`representation`=?,`userDiscountApplied`=? WHERE `externalId`=?";
    }

    /**
     * Removes at most one row, since externalId is the primary key.
     */
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Orders` WHERE `externalId`=?";
    }

    /**
     * The auto-increment saver writes the generated row id back through updateAutoIncrement after
     * an insert, keeping externalId in step with the stored row.
     */
    public final ModelSaver<Order> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }
}
