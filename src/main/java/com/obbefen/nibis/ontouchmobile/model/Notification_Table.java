/*
 * Maps Notification objects to and from the SQLite table `Notification` through DBFlow's
 * ModelAdapter. Unlike MobAppSettings, the id column is AUTOINCREMENT. Inserts therefore use a SQL
 * string and bind methods that leave id out. The AutoIncrementModelSaver from
 * createSingleModelSaver hands the generated key back through updateAutoIncrement. The compiled
 * statement and content-value variants put id back in front of the same eight value columns.
 * Update and delete statements address the row by id, and loadFromCursor rebuilds a model from a
 * result row, with booleans stored as INTEGER 1 or 0.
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

public final class Notification_Table extends ModelAdapter<Notification> {


  public static final Property<Long> id = new Property<Long>(Notification.class, "id");

  public static final Property<String> message = new Property<String>(Notification.class, "message");

  public static final Property<Integer> type = new Property<Integer>(Notification.class, "type");

  public static final Property<Boolean> seen = new Property<Boolean>(Notification.class, "seen");

  public static final Property<Long> locationId = new Property<Long>(Notification.class, "locationId");

  public static final Property<String> createdAt = new Property<String>(Notification.class, "createdAt");

  public static final Property<Long> userId = new Property<Long>(Notification.class, "userId");

  public static final Property<String> orderDetailsIds = new Property<String>(Notification.class, "orderDetailsIds");

  public static final Property<Long> orderExternalId = new Property<Long>(Notification.class, "orderExternalId");

  /**
   * Order follows the table's column order, from id through orderExternalId.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, message, type, seen, locationId, createdAt, userId, orderDetailsIds, orderExternalId};

  @Override
  public final Class<Notification> getModelClass() {
    return Notification.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Backtick quoting lets callers pass either bare or quoted column names.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;}
      case "`message`": {
        return message;}
      case "`type`": {
        return type;}
      case "`seen`": {
        return seen;}
      case "`locationId`": {
        return locationId;}
      case "`createdAt`": {
        return createdAt;}
      case "`userId`": {
        return userId;}
      case "`orderDetailsIds`": {
        return orderDetailsIds;}
      case "`orderExternalId`": {
        return orderExternalId;}
      default: {
        // Names not among these nine columns throw rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public Notification_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void updateAutoIncrement(Notification model, Number id) {
    // The saver passes the new row id as a Number, which is narrowed to long because the model
    // field is long.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Notification model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted here, unlike the backtick-quoted names used in the bind and SQL methods.
    return "id";
  }

  @Override
  public final ModelSaver<Notification> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Notification>();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Notification model) {
    // id is left out so SQLite assigns it. bindToContentValues adds it in front when a full row is
    // needed.
    contentValues.put("`message`", model.message);
    contentValues.put("`type`", model.type);
    contentValues.put("`seen`", model.seen ? 1 : 0);
    contentValues.put("`locationId`", model.locationId);
    contentValues.put("`createdAt`", model.createdAt);
    contentValues.put("`userId`", model.userId);
    contentValues.put("`orderDetailsIds`", model.orderDetailsIds);
    contentValues.put("`orderExternalId`", model.orderExternalId);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Notification model) {
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, Notification model, int start) {
    // Eight values at positions start+1 to start+8. With start 0 they fill the eight placeholders
    // of getInsertStatementQuery, which has no id column.
    databaseStatement.bindStringOrNull(1 + start, model.message);
    databaseStatement.bindLong(2 + start, model.type);
    databaseStatement.bindLong(3 + start, model.seen ? 1 : 0);
    databaseStatement.bindLong(4 + start, model.locationId);
    databaseStatement.bindStringOrNull(5 + start, model.createdAt);
    databaseStatement.bindLong(6 + start, model.userId);
    databaseStatement.bindStringOrNull(7 + start, model.orderDetailsIds);
    databaseStatement.bindLong(8 + start, model.orderExternalId);
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, Notification model) {
    // id takes placeholder 1, and the call with start 1 shifts message to 2 and orderExternalId to
    // 9. This fills all nine placeholders of getCompiledStatementQuery.
    databaseStatement.bindLong(1, model.id);
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Notification model) {
    // The ten placeholders are the nine SET columns followed by the WHERE id at position 10.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindStringOrNull(2, model.message);
    databaseStatement.bindLong(3, model.type);
    databaseStatement.bindLong(4, model.seen ? 1 : 0);
    databaseStatement.bindLong(5, model.locationId);
    databaseStatement.bindStringOrNull(6, model.createdAt);
    databaseStatement.bindLong(7, model.userId);
    databaseStatement.bindStringOrNull(8, model.orderDetailsIds);
    databaseStatement.bindLong(9, model.orderExternalId);
    databaseStatement.bindLong(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Notification model) {
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Notification model) {
    // Each OrDefault getter falls back to a default when the column is missing or NULL, so partial
    // projections still load.
    model.id = cursor.getLongOrDefault("id");
    model.message = cursor.getStringOrDefault("message");
    model.type = cursor.getIntOrDefault("type");
    int index_seen = cursor.getColumnIndex("seen");
    // A missing or NULL seen column reads as false, which GetByLocation treats as unseen.
    if (index_seen != -1 && !cursor.isNull(index_seen)) {
      model.seen = cursor.getBoolean(index_seen);
    } else {
      model.seen = false;
    }
    model.locationId = cursor.getLongOrDefault("locationId");
    model.createdAt = cursor.getStringOrDefault("createdAt");
    model.userId = cursor.getLongOrDefault("userId");
    model.orderDetailsIds = cursor.getStringOrDefault("orderDetailsIds");
    model.orderExternalId = cursor.getLongOrDefault("orderExternalId");
  }

  @Override
  public final boolean exists(Notification model, DatabaseWrapper wrapper) {
    // An id of 0 or below means the model was never inserted, so the count query is skipped and
    // false is returned at once.
    return ((model.id > 0) && SQLite.selectCountOf()
    .from(Notification.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Notification model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids that are not reused after rows are deleted, for
    // example by DeleteSeen or DeleteAll.
    return "CREATE TABLE IF NOT EXISTS `Notification`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `message` TEXT, `type` INTEGER, `seen` INTEGER, `locationId` INTEGER, `createdAt` TEXT, `userId` INTEGER, `orderDetailsIds` TEXT, `orderExternalId` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Notification` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Notification`";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Used for plain inserts where SQLite generates id. It has eight placeholders, matching
    // bindToInsertStatement with start 0.
    return "INSERT INTO `Notification`(`message`,`type`,`seen`,`locationId`,`createdAt`,`userId`,`orderDetailsIds`,`orderExternalId`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nine placeholders with id first, matching bindToStatement and its shifted call to
    // bindToInsertStatement.
    return "INSERT INTO `Notification`(`id`,`message`,`type`,`seen`,`locationId`,`createdAt`,`userId`,`orderDetailsIds`,`orderExternalId`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Notification` SET `id`=?,`message`=?,`type`=?,`seen`=?,`locationId`=?,`createdAt`=?,`userId`=?,`orderDetailsIds`=?,`orderExternalId`=? WHERE `id`=?";
  }

  @Override
  public final Notification newInstance() {
    return new Notification();
  }
}
