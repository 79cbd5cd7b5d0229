/*
 * Maps OrderPayment objects to and from the `OrderPayment` SQLite table through DBFlow's
 * ModelAdapter contract. The static Property fields name each column for query building, the bind
 * methods copy model fields into ContentValues or prepared statements, and loadFromCursor copies a
 * result row back into a model. The autoincrement `externalId` is the primary key: the database
 * assigns it on insert, updateAutoIncrement stores it on the model, and exists, update and delete
 * all match rows by it. Column order in the SQL strings and bind indices must stay in step, so
 * adding a column means editing every method together.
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

public final class OrderPayment_Table extends ModelAdapter<OrderPayment> {
  public static final Property<Long> externalId = new Property<>(OrderPayment.class, "externalId");

  public static final Property<Long> id = new Property<>(OrderPayment.class, "id");

  public static final Property<Long> orderId = new Property<>(OrderPayment.class, "orderId");

  public static final Property<Long> orderExternalId = new Property<>(OrderPayment.class, "orderExternalId");

  public static final Property<Long> locationId = new Property<>(OrderPayment.class, "locationId");

  public static final Property<Long> locationExternalId = new Property<>(OrderPayment.class, "locationExternalId");

  public static final Property<Long> paymentTypeId = new Property<>(OrderPayment.class, "paymentTypeId");

  public static final Property<Double> amount = new Property<>(OrderPayment.class, "amount");

  public static final Property<Long> userId = new Property<>(OrderPayment.class, "userId");

  public static final Property<Long> userExternalId = new Property<>(OrderPayment.class, "userExternalId");

  public static final Property<Long> orgUnitId = new Property<>(OrderPayment.class, "orgUnitId");

  public static final Property<Long> posUnitId = new Property<>(OrderPayment.class, "posUnitId");

  /**
   * Listed in the same order as the columns of getCreationQuery, with the key first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{externalId,id,orderId,orderExternalId,locationId,locationExternalId,paymentTypeId,amount,userId,userExternalId,orgUnitId,posUnitId};

  public OrderPayment_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OrderPayment> getModelClass() {
    return OrderPayment.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "amount" and "`amount`" match the backtick-quoted case labels below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`externalId`": {
        return externalId;
      }
      case "`id`": {
        return id;
      }
      case "`orderId`": {
        return orderId;
      }
      case "`orderExternalId`": {
        return orderExternalId;
      }
      case "`locationId`": {
        return locationId;
      }
      case "`locationExternalId`": {
        return locationExternalId;
      }
      case "`paymentTypeId`": {
        return paymentTypeId;
      }
      case "`amount`": {
        return amount;
      }
      case "`userId`": {
        return userId;
      }
      case "`userExternalId`": {
        return userExternalId;
      }
      case "`orgUnitId`": {
        return orgUnitId;
      }
      case "`posUnitId`": {
        return posUnitId;
      }
      // A name from another table or a misspelling reaches here, so callers learn of the mismatch
      // at once instead of building a query on the wrong column.
      default:
    	throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(OrderPayment model, Number id) {
    model.externalId = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(OrderPayment model) {
    return model.externalId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "externalId";
  }

  @Override
  public final ModelSaver<OrderPayment> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OrderPayment model) {
    values.put("`id`", model.id);
    values.put("`orderId`", model.orderId);
    values.put("`orderExternalId`", model.orderExternalId);
    values.put("`locationId`", model.locationId);
    values.put("`locationExternalId`", model.locationExternalId);
    values.put("`paymentTypeId`", model.paymentTypeId);
    values.put("`amount`", model.amount);
    values.put("`userId`", model.userId);
    values.put("`userExternalId`", model.userExternalId);
    values.put("`orgUnitId`", model.orgUnitId);
    values.put("`posUnitId`", model.posUnitId);
  }

  @Override
  public final void bindToContentValues(ContentValues values, OrderPayment model) {
    values.put("`externalId`", model.externalId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OrderPayment model,
      int start) {
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.orderId);
    statement.bindLong(start + 3, model.orderExternalId);
    statement.bindLong(start + 4, model.locationId);
    statement.bindLong(start + 5, model.locationExternalId);
    statement.bindLong(start + 6, model.paymentTypeId);
    statement.bindDouble(start + 7, model.amount);
    statement.bindLong(start + 8, model.userId);
    statement.bindLong(start + 9, model.userExternalId);
    statement.bindLong(start + 10, model.orgUnitId);
    statement.bindLong(start + 11, model.posUnitId);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OrderPayment model) {
    statement.bindLong(1, model.externalId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OrderPayment model) {
    statement.bindLong(1, model.externalId);
    statement.bindLong(2, model.id);
    statement.bindLong(3, model.orderId);
    statement.bindLong(4, model.orderExternalId);
    statement.bindLong(5, model.locationId);
    statement.bindLong(6, model.locationExternalId);
    statement.bindLong(7, model.paymentTypeId);
    statement.bindDouble(8, model.amount);
    statement.bindLong(9, model.userId);
    statement.bindLong(10, model.userExternalId);
    statement.bindLong(11, model.orgUnitId);
    statement.bindLong(12, model.posUnitId);
    statement.bindLong(13, model.externalId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OrderPayment model) {
    // Matches the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.externalId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OrderPayment model) {
    model.externalId = cursor.getLongOrDefault("externalId");
    model.id = cursor.getLongOrDefault("id");
    model.orderId = cursor.getLongOrDefault("orderId");
    model.orderExternalId = cursor.getLongOrDefault("orderExternalId");
    model.locationId = cursor.getLongOrDefault("locationId");
    model.locationExternalId = cursor.getLongOrDefault("locationExternalId");
    model.paymentTypeId = cursor.getLongOrDefault("paymentTypeId");
    // `amount` is the only REAL column, so it is read as a double, matching bindDouble on the
    // write side.
    model.amount = cursor.getDoubleOrDefault("amount");
    model.userId = cursor.getLongOrDefault("userId");
    model.userExternalId = cursor.getLongOrDefault("userExternalId");
    model.orgUnitId = cursor.getLongOrDefault("orgUnitId");
    model.posUnitId = cursor.getLongOrDefault("posUnitId");
  }

  @Override
  public final boolean exists(OrderPayment model, DatabaseWrapper wrapper) {
    // An `externalId` of zero or below is taken as never saved and returns false without a query;
    // otherwise a count query with the primary key clause decides.
    return model.externalId > 0 && SQLite.selectCountOf().from(OrderPayment.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OrderPayment model) {
    // The clause holds only `externalId`, so two models with the same key count as the same row
    // whatever their other fields.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(externalId.eq(model.externalId));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`OrderPayment`";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated creation on an existing database from failing; every column but
    // the key accepts NULL.
    return "CREATE TABLE IF NOT EXISTS `OrderPayment`(`externalId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `orderId` INTEGER, `orderExternalId` INTEGER, `locationId` INTEGER, `locationExternalId` INTEGER, `paymentTypeId` INTEGER, `amount` REAL, `userId` INTEGER, `userExternalId` INTEGER, `orgUnitId` INTEGER, `posUnitId` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eleven placeholders with no key, paired with bindToInsertValues and bindToInsertStatement
    // for new rows.
    return "INSERT INTO `OrderPayment`(`id`,`orderId`,`orderExternalId`,`locationId`,`locationExternalId`,`paymentTypeId`,`amount`,`userId`,`userExternalId`,`orgUnitId`,`posUnitId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twelve placeholders including the key, for writing a row whose `externalId` is already
    // known.
    return "INSERT INTO `OrderPayment`(`externalId`,`id`,`orderId`,`orderExternalId`,`locationId`,`locationExternalId`,`paymentTypeId`,`amount`,`userId`,`userExternalId`,`orgUnitId`,`posUnitId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The WHERE placeholder is the thirteenth parameter, bound again from the model's key in
    // bindToUpdateStatement.
    return "UPDATE `OrderPayment` SET `externalId`=?,`id`=?,`orderId`=?,`orderExternalId`=?,`locationId`=?,`locationExternalId`=?,`paymentTypeId`=?,`amount`=?,`userId`=?,`userExternalId`=?,`orgUnitId`=?,`posUnitId`=? WHERE `externalId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OrderPayment` WHERE `externalId`=?";
  }

  @Override
  public final OrderPayment newInstance() {
    // Gives the adapter an empty model to fill from a cursor row.
    return new OrderPayment();
  }
}
