/*
 * Maps OrderDetailAddition objects to and from the OrderDetailAddition SQLite table through
 * DBFlow's ModelAdapter contract. The static Property fields name each column for typed queries,
 * and getProperty resolves a column name to one of them. Each bind method fills the placeholders
 * of one SQL string returned near the end, so its index order must follow that query's column
 * order. externalId is the autoincrementing primary key: plain inserts leave it out and the saver
 * writes the generated value back through updateAutoIncrement, while update, delete, exists and
 * the primary clause all key on it.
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
 * Adapter that the DBFlow database definition passed to the constructor uses to save, load and
 * query OrderDetailAddition rows.
 */
public final class OrderDetailAddition_Table extends ModelAdapter<OrderDetailAddition> {

  /**
   * A plain INTEGER column with no key role; the table's primary key is externalId below.
   */
  public static final Property<Long> id = new Property<Long>(OrderDetailAddition.class, "id");

  public static final Property<Long> externalId = new Property<Long>(OrderDetailAddition.class, "externalId");

  public static final Property<Long> orderDetailId = new Property<Long>(OrderDetailAddition.class, "orderDetailId");

  public static final Property<Long> orderDetailExternalId = new Property<Long>(OrderDetailAddition.class, "orderDetailExternalId");

  public static final Property<Long> orgUnitId = new Property<Long>(OrderDetailAddition.class, "orgUnitId");

  public static final Property<Long> posUnitId = new Property<Long>(OrderDetailAddition.class, "posUnitId");

  public static final Property<Long> productId = new Property<Long>(OrderDetailAddition.class, "productId");

  public static final Property<Long> productExternalId = new Property<Long>(OrderDetailAddition.class, "productExternalId");

  public static final Property<Double> quantity = new Property<Double>(OrderDetailAddition.class, "quantity");

  public static final Property<Double> price = new Property<Double>(OrderDetailAddition.class, "price");

  public static final Property<Double> discount = new Property<Double>(OrderDetailAddition.class, "discount");

  public static final Property<Double> amount = new Property<Double>(OrderDetailAddition.class, "amount");

  public static final Property<Long> additionTypeId = new Property<Long>(OrderDetailAddition.class, "additionTypeId");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(OrderDetailAddition.class, "dataArchived");

  public static final Property<Long> dataVer = new Property<Long>(OrderDetailAddition.class, "dataVer");

  public static final Property<String> deviceId = new Property<String>(OrderDetailAddition.class, "deviceId");

  /**
   * The order matches the columns in the CREATE TABLE query; the compiled INSERT lists externalId
   * first, where bindToStatement binds it. Keep them in step when adding or moving a column.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,externalId,orderDetailId,orderDetailExternalId,orgUnitId,posUnitId,productId,productExternalId,quantity,price,discount,amount,additionTypeId,dataArchived,dataVer,deviceId};

  public OrderDetailAddition_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OrderDetailAddition> getModelClass() {
    return OrderDetailAddition.class;
  }

  @Override
  public final OrderDetailAddition newInstance() {
    return new OrderDetailAddition();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps an unquoted name in backticks, so both "price" and "`price`" reach the
    // "`price`" case.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`orderDetailId`": {
        return orderDetailId;
      }
      case "`orderDetailExternalId`": {
        return orderDetailExternalId;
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
      case "`additionTypeId`": {
        return additionTypeId;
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
      default:
      // Unknown names fail loudly instead of returning null, so a column from another table
      // surfaces at once.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(OrderDetailAddition model, Number id) {
    // Receives the row id SQLite generated on insert and stores it as the model's key, so later
    // updates and deletes find the row.
    model.externalId = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(OrderDetailAddition model) {
    // Autoboxes the primitive key; exists treats a value of 0 or below as a row not yet saved.
    return model.externalId;
  }

  @Override
  public final ModelSaver<OrderDetailAddition> createSingleModelSaver() {
    // Pairs with the two auto-increment hooks above so that a save which inserts gets its
    // generated externalId copied back into the model.
    return new AutoIncrementModelSaver<OrderDetailAddition>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OrderDetailAddition model) {
    // externalId is left out here so SQLite assigns it on insert; bindToContentValues adds it when
    // the key is wanted.
    values.put("`id`", model.id);
    values.put("`orderDetailId`", model.orderDetailId);
    values.put("`orderDetailExternalId`", model.orderDetailExternalId);
    values.put("`orgUnitId`", model.orgUnitId);
    values.put("`posUnitId`", model.posUnitId);
    values.put("`productId`", model.productId);
    values.put("`productExternalId`", model.productExternalId);
    values.put("`quantity`", model.quantity);
    values.put("`price`", model.price);
    values.put("`discount`", model.discount);
    values.put("`amount`", model.amount);
    values.put("`additionTypeId`", model.additionTypeId);
    // The boolean is stored as 1 or 0 because the column is declared INTEGER.
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
    values.put("`deviceId`", model.deviceId);
  }

  @Override
  public final void bindToContentValues(ContentValues values, OrderDetailAddition model) {
    // Puts the key first, then reuses the insert values so the other fifteen columns are written
    // in one place.
    values.put("`externalId`", model.externalId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OrderDetailAddition model,
      int start) {
    // start shifts every index: with 0 the values fill the fifteen placeholders of
    // getInsertStatementQuery, with 1 they fill positions 2 to 16 of the compiled query. For
    // example, model.id lands at index 1 in the first case and at index 2 in the second.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.orderDetailId);
    statement.bindLong(3 + start, model.orderDetailExternalId);
    statement.bindLong(4 + start, model.orgUnitId);
    statement.bindLong(5 + start, model.posUnitId);
    statement.bindLong(6 + start, model.productId);
    statement.bindLong(7 + start, model.productExternalId);
    statement.bindDouble(8 + start, model.quantity);
    statement.bindDouble(9 + start, model.price);
    statement.bindDouble(10 + start, model.discount);
    statement.bindDouble(11 + start, model.amount);
    statement.bindLong(12 + start, model.additionTypeId);
    statement.bindLong(13 + start, model.dataArchived ? 1 : 0);
    statement.bindLong(14 + start, model.dataVer);
    // Binds SQL NULL when deviceId is null, unlike the primitive columns above, which always get a
    // value.
    statement.bindStringOrNull(15 + start, model.deviceId);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OrderDetailAddition model) {
    // Index 1 matches externalId, the first column of getCompiledStatementQuery; the remaining
    // fields follow from index 2.
    statement.bindLong(1 , model.externalId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OrderDetailAddition model) {
    // Indexes 1 to 16 follow the SET order of getUpdateStatementQuery, which unlike the insert
    // order lists id before externalId.
    statement.bindLong(1 , model.id);
    statement.bindLong(2 , model.externalId);
    statement.bindLong(3 , model.orderDetailId);
    statement.bindLong(4 , model.orderDetailExternalId);
    statement.bindLong(5 , model.orgUnitId);
    statement.bindLong(6 , model.posUnitId);
    statement.bindLong(7 , model.productId);
    statement.bindLong(8 , model.productExternalId);
    statement.bindDouble(9 , model.quantity);
    statement.bindDouble(10 , model.price);
    statement.bindDouble(11 , model.discount);
    statement.bindDouble(12 , model.amount);
    statement.bindLong(13 , model.additionTypeId);
    statement.bindLong(14 , model.dataArchived ? 1 : 0);
    statement.bindLong(15 , model.dataVer);
    statement.bindStringOrNull(16 , model.deviceId);
    // Index 17 is the WHERE placeholder, so the row is matched by its current key value.
    statement.bindLong(17 , model.externalId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OrderDetailAddition model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1 , model.externalId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OrderDetailAddition model) {
    // Columns are looked up by name, so the cursor's column order does not matter; a missing or
    // NULL column leaves the default value, 0 for numbers.
    model.id = cursor.getLongOrDefault("id");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.orderDetailId = cursor.getLongOrDefault("orderDetailId");
    model.orderDetailExternalId = cursor.getLongOrDefault("orderDetailExternalId");
    model.orgUnitId = cursor.getLongOrDefault("orgUnitId");
    model.posUnitId = cursor.getLongOrDefault("posUnitId");
    model.productId = cursor.getLongOrDefault("productId");
    model.productExternalId = cursor.getLongOrDefault("productExternalId");
    model.quantity = cursor.getDoubleOrDefault("quantity");
    model.price = cursor.getDoubleOrDefault("price");
    model.discount = cursor.getDoubleOrDefault("discount");
    model.amount = cursor.getDoubleOrDefault("amount");
    model.additionTypeId = cursor.getLongOrDefault("additionTypeId");
    // dataArchived is read by index so that a missing column (index -1) or a NULL value both map
    // to false rather than failing.
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if(index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
    // deviceId comes back null when the column is missing or NULL.
    model.deviceId = cursor.getStringOrDefault("deviceId");
  }

  @Override
  public final boolean exists(OrderDetailAddition model, DatabaseWrapper wrapper) {
    // A key of 0 or below returns false without touching the database; otherwise a count query on
    // the primary clause decides.
    return model.externalId > 0 && SQLite.selectCountOf()
    .from(OrderDetailAddition.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OrderDetailAddition model) {
    // The clause holds a single equality on externalId, the only primary key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(externalId.eq(model.externalId));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted here, while getTableName and the SQL strings quote their names with backticks.
    return "externalId";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same column list as the insert query but with externalId first, which is why bindToStatement
    // binds the key at index 1 and offsets the rest by one.
    return "INSERT INTO `OrderDetailAddition`(`externalId`,`id`,`orderDetailId`,`orderDetailExternalId`,`orgUnitId`,`posUnitId`,`productId`,`productExternalId`,`quantity`,`price`,`discount`,`amount`,`additionTypeId`,`dataArchived`,`dataVer`,`deviceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // externalId INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite generate the key; IF NOT EXISTS
    // leaves an existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `OrderDetailAddition`(`id` INTEGER, `externalId` INTEGER PRIMARY KEY AUTOINCREMENT, `orderDetailId` INTEGER, `orderDetailExternalId` INTEGER, `orgUnitId` INTEGER, `posUnitId` INTEGER, `productId` INTEGER, `productExternalId` INTEGER, `quantity` REAL, `price` REAL, `discount` REAL, `amount` REAL, `additionTypeId` INTEGER, `dataArchived` INTEGER, `dataVer` INTEGER, `deviceId` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by primary key only; other columns are ignored.
    return "DELETE FROM `OrderDetailAddition` WHERE `externalId`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits externalId, letting SQLite generate it; bindToInsertStatement with start 0 fills these
    // fifteen placeholders.
    return "INSERT INTO `OrderDetailAddition`(`id`,`orderDetailId`,`orderDetailExternalId`,`orgUnitId`,`posUnitId`,`productId`,`productExternalId`,`quantity`,`price`,`discount`,`amount`,`additionTypeId`,`dataArchived`,`dataVer`,`deviceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`OrderDetailAddition`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sixteen SET placeholders plus one WHERE placeholder, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `OrderDetailAddition` SET `id`=?,`externalId`=?,`orderDetailId`=?,`orderDetailExternalId`=?,`orgUnitId`=?,`posUnitId`=?,`productId`=?,`productExternalId`=?,`quantity`=?,`price`=?,`discount`=?,`amount`=?,`additionTypeId`=?,`dataArchived`=?,`dataVer`=?,`deviceId`=? WHERE `externalId`=?";
  }
}
