/*
 * Maps User objects to rows of the SQLite table User, following the same pattern as
 * UserRole_Table. Eleven Property constants name the columns. The bind methods write model fields
 * into ContentValues or numbered statement slots, and loadFromCursor fills a model from one result
 * row. roleId is written and read as a plain long, and getCreationQuery declares no foreign key
 * for it. The column order of the INSERT and UPDATE strings is the order every bind method and
 * ALL_COLUMN_PROPERTIES use, so adding or moving a column means editing all of them and the switch
 * in getProperty. Rows are keyed by id alone.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class User_Table extends ModelAdapter<User> {
  public static final Property<Long> id = new Property<>(User.class, "id");

  public static final Property<Long> externalId = new Property<>(User.class, "externalId");

  public static final Property<String> fullName = new Property<>(User.class, "fullName");

  public static final Property<String> userName = new Property<>(User.class, "userName");

  public static final Property<String> password = new Property<>(User.class, "password");

  public static final Property<Boolean> isGuest = new Property<>(User.class, "isGuest");

  public static final Property<Boolean> active = new Property<>(User.class, "active");

  /**
   * dataVer is a Long here, stored as INTEGER and read with getLongOrDefault, unlike the
   * Integer-typed column of the same name in UserRole_Table.
   */
  public static final Property<Long> dataVer = new Property<>(User.class, "dataVer");

  public static final Property<Boolean> dataArchived = new Property<>(User.class, "dataArchived");

  /**
   * The only REAL column; it is bound with bindDouble and read with getDoubleOrDefault, so a NULL
   * or absent value loads as the default.
   */
  public static final Property<Double> representaionRebate = new Property<>(User.class, "representaionRebate");

  public static final Property<Long> roleId = new Property<>(User.class, "roleId");

  /**
   * Column order here matches the INSERT placeholders and the UPDATE SET list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,externalId,fullName,userName,password,isGuest,active,dataVer,dataArchived,representaionRebate,roleId};

  public User_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final Property getProperty(String columnName) {
    // "userName" and "`userName`" reach the same case after quoting; the comparison is exact, so
    // "username" falls through to the exception.
    String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch(quoted) {
      case "`id`": {
        return id;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`fullName`": {
        return fullName;
      }
      case "`userName`": {
        return userName;
      }
      case "`password`": {
        return password;
      }
      case "`isGuest`": {
        return isGuest;
      }
      case "`active`": {
        return active;
      }
      case "`dataVer`": {
        return dataVer;
      }
      case "`dataArchived`": {
        return dataArchived;
      }
      case "`representaionRebate`": {
        return representaionRebate;
      }
      case "`roleId`": {
        return roleId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    values.put("`id`", model.id);
    values.put("`externalId`", model.externalId);
    values.put("`fullName`", model.fullName);
    values.put("`userName`", model.userName);
    values.put("`password`", model.password);
    // isGuest, active and dataArchived are stored as 1 or 0 in INTEGER columns and read back as
    // false when NULL.
    values.put("`isGuest`", model.isGuest ? 1 : 0);
    values.put("`active`", model.active ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`representaionRebate`", model.representaionRebate);
    values.put("`roleId`", model.roleId);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    // Eleven slots run from start+1 to start+11; with start 0, roleId takes the eleventh "?" of
    // getCompiledStatementQuery, and with start 3 it takes slot 14.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.externalId);
    // bindStringOrNull writes SQL NULL for a null name or password instead of failing.
    statement.bindStringOrNull(start + 3, model.fullName);
    statement.bindStringOrNull(start + 4, model.userName);
    statement.bindStringOrNull(start + 5, model.password);
    statement.bindLong(start + 6, model.isGuest ? 1L : 0L);
    statement.bindLong(start + 7, model.active ? 1L : 0L);
    statement.bindLong(start + 8, model.dataVer);
    statement.bindLong(start + 9, model.dataArchived ? 1L : 0L);
    statement.bindDouble(start + 10, model.representaionRebate);
    statement.bindLong(start + 11, model.roleId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
    // Slots 1 to 11 mirror the SET list of getUpdateStatementQuery, so reordering either one
    // shifts every value into the wrong column.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.externalId);
    statement.bindStringOrNull(3, model.fullName);
    statement.bindStringOrNull(4, model.userName);
    statement.bindStringOrNull(5, model.password);
    statement.bindLong(6, model.isGuest ? 1L : 0L);
    statement.bindLong(7, model.active ? 1L : 0L);
    statement.bindLong(8, model.dataVer);
    statement.bindLong(9, model.dataArchived ? 1L : 0L);
    statement.bindDouble(10, model.representaionRebate);
    statement.bindLong(11, model.roleId);
    // Slot 12 is the WHERE `id`=? parameter, so the row updated is the one with the model's
    // current id, and the id in slot 1 writes back the same value.
    statement.bindLong(12, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, User model) {
    // Each OrDefault getter resolves its column by name and falls back to a default when the
    // column is absent from the cursor or holds NULL.
    model.id = cursor.getLongOrDefault("id");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.fullName = cursor.getStringOrDefault("fullName");
    model.userName = cursor.getStringOrDefault("userName");
    model.password = cursor.getStringOrDefault("password");
    int index_isGuest = cursor.getColumnIndex("isGuest");
    // A missing or NULL isGuest column reads as false, and active and dataArchived below follow
    // the same rule.
    if(index_isGuest != -1 && !cursor.isNull(index_isGuest)) {
      model.isGuest = cursor.getBoolean(index_isGuest);
    } else {
      model.isGuest = false;
    }
    int index_active = cursor.getColumnIndex("active");
    if(index_active != -1 && !cursor.isNull(index_active)) {
      model.active = cursor.getBoolean(index_active);
    } else {
      model.active = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if(index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.representaionRebate = cursor.getDoubleOrDefault("representaionRebate");
    model.roleId = cursor.getLongOrDefault("roleId");
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // Runs a COUNT over User restricted by the id clause from getPrimaryConditionClause; hasData
    // is true when a row with that id is present.
    return SQLite.selectCountOf()
    .from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(User model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id goes into the key, matching PRIMARY KEY(`id`) in getCreationQuery and the WHERE of
    // the delete and update statements.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `User`(`id`,`externalId`,`fullName`,`userName`,`password`,`isGuest`,`active`,`dataVer`,`dataArchived`,`representaionRebate`,`roleId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Column types follow the bind calls: text fields as TEXT, the rebate as REAL, and ids, flags
    // and dataVer as INTEGER. IF NOT EXISTS leaves an existing table unchanged.
    return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER, `externalId` INTEGER, `fullName` TEXT, `userName` TEXT, `password` TEXT, `isGuest` INTEGER, `active` INTEGER, `dataVer` INTEGER, `dataArchived` INTEGER, `representaionRebate` REAL, `roleId` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // bindToDeleteStatement fills this single slot with the model's id.
    return "DELETE FROM `User` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`User`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twelve parameters in all: eleven for SET in insert order, plus the key for WHERE.
    return "UPDATE `User` SET `id`=?,`externalId`=?,`fullName`=?,`userName`=?,`password`=?,`isGuest`=?,`active`=?,`dataVer`=?,`dataArchived`=?,`representaionRebate`=?,`roleId`=? WHERE `id`=?";
  }
}
