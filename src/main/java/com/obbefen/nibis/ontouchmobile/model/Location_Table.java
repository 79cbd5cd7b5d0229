/*
 * Maps Location objects to the SQLite table `Location` and back for the DBFlow library. The static
 * Property fields name the twelve columns for typed queries, and getProperty resolves a column
 * name to one of them. The bind methods copy model fields into statement parameters in the same
 * column order as the INSERT and UPDATE strings below, writing booleans as 1 or 0. loadFromCursor
 * reverses that when reading rows. The primary key is id alone; exists, the delete statement and
 * the UPDATE's WHERE clause all use it.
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

/**
 * The library calls this adapter for every read and write of Location, and it reads and assigns
 * the Location fields directly, so it must stay in step with that class.
 */
public final class Location_Table extends ModelAdapter<Location> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(Location.class, "id");

  public static final Property<Long> externalId = new Property<Long>(Location.class, "externalId");

  public static final Property<Integer> locationNo = new Property<Integer>(Location.class, "locationNo");

  public static final Property<String> name = new Property<String>(Location.class, "name");

  public static final Property<Integer> locationTypeId = new Property<Integer>(Location.class, "locationTypeId");

  public static final Property<Long> locationGroupId = new Property<Long>(Location.class, "locationGroupId");

  public static final Property<Long> dataVer = new Property<Long>(Location.class, "dataVer");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(Location.class, "dataArchived");

  public static final Property<Integer> orgUnitId = new Property<Integer>(Location.class, "orgUnitId");

  public static final Property<Boolean> locationStarted = new Property<Boolean>(Location.class, "locationStarted");

  public static final Property<Boolean> blocked = new Property<Boolean>(Location.class, "blocked");

  public static final Property<Boolean> nonActive = new Property<Boolean>(Location.class, "nonActive");

  /**
   * The column order here matches the INSERT, UPDATE and CREATE strings, so adding a column means
   * changing all of them and the bind methods together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, externalId, locationNo, name, locationTypeId, locationGroupId, dataVer, dataArchived, orgUnitId, locationStarted, blocked, nonActive};

  public Location_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Location> getModelClass() {
    return Location.class;
  }

  @Override
  public final Location newInstance() {
    return new Location();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "name" and "`name`" both reach the `name`
    // case; an unknown name such as "title" falls to default and throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`locationStarted`": {
        return locationStarted;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`name`": {
        return name;
      }
      case "`nonActive`": {
        return nonActive;
      }
      case "`dataArchived`": {
        return dataArchived;
      }
      case "`orgUnitId`": {
        return orgUnitId;
      }
      case "`id`": {
        return id;
      }
      case "`locationNo`": {
        return locationNo;
      }
      case "`dataVer`": {
        return dataVer;
      }
      case "`locationTypeId`": {
        return locationTypeId;
      }
      case "`locationGroupId`": {
        return locationGroupId;
      }
      case "`blocked`": {
        return blocked;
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

  /**
   * The keys keep their backticks to match the quoted columns, and booleans become 1 or 0 because
   * those columns are INTEGER.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Location model) {
    values.put("`id`", model.id);
    values.put("`externalId`", model.externalId);
    values.put("`locationNo`", model.locationNo);
    values.put("`name`", model.name);
    values.put("`locationTypeId`", model.locationTypeId);
    values.put("`locationGroupId`", model.locationGroupId);
    values.put("`dataVer`", model.dataVer);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`orgUnitId`", model.orgUnitId);
    values.put("`locationStarted`", model.locationStarted ? 1 : 0);
    values.put("`blocked`", model.blocked ? 1 : 0);
    values.put("`nonActive`", model.nonActive ? 1 : 0);
  }

  /**
   * start shifts every index so these twelve values can follow other parameters; with start 0, id
   * binds to placeholder 1 and nonActive to 12, matching getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Location model,
      int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.externalId);
    statement.bindLong(3 + start, model.locationNo);
    statement.bindStringOrNull(4 + start, model.name);
    statement.bindLong(5 + start, model.locationTypeId);
    statement.bindLong(6 + start, model.locationGroupId);
    statement.bindLong(7 + start, model.dataVer);
    statement.bindLong(8 + start, model.dataArchived ? 1L : 0L);
    statement.bindLong(9 + start, model.orgUnitId);
    statement.bindLong(10 + start, model.locationStarted ? 1L : 0L);
    statement.bindLong(11 + start, model.blocked ? 1L : 0L);
    statement.bindLong(12 + start, model.nonActive ? 1L : 0L);
  }

  /**
   * Parameters 1 to 12 fill the SET list and parameter 13 is the WHERE id; both take model.id, so
   * an update only reaches the row with the model's id and never changes its key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Location model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.externalId);
    statement.bindLong(3, model.locationNo);
    statement.bindStringOrNull(4, model.name);
    statement.bindLong(5, model.locationTypeId);
    statement.bindLong(6, model.locationGroupId);
    statement.bindLong(7, model.dataVer);
    statement.bindLong(8, model.dataArchived ? 1L : 0L);
    statement.bindLong(9, model.orgUnitId);
    statement.bindLong(10, model.locationStarted ? 1L : 0L);
    statement.bindLong(11, model.blocked ? 1L : 0L);
    statement.bindLong(12, model.nonActive ? 1L : 0L);
    statement.bindLong(13, model.id);
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Location model) {
    statement.bindLong(1, model.id);
  }

  /**
   * Each column is looked up by name, so the cursor's column order does not matter, and a missing
   * or NULL numeric or text column yields the library's default value.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Location model) {
    model.id = cursor.getLongOrDefault("id");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.locationNo = cursor.getIntOrDefault("locationNo");
    model.name = cursor.getStringOrDefault("name");
    model.locationTypeId = cursor.getIntOrDefault("locationTypeId");
    model.locationGroupId = cursor.getLongOrDefault("locationGroupId");
    model.dataVer = cursor.getLongOrDefault("dataVer");
    // Booleans need a manual check: getColumnIndex returns -1 when the cursor lacks the column,
    // and in that case or on NULL the flag is set to false.
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if(index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.orgUnitId = cursor.getIntOrDefault("orgUnitId");
    int index_locationStarted = cursor.getColumnIndex("locationStarted");
    if(index_locationStarted != -1 && !cursor.isNull(index_locationStarted)) {
      model.locationStarted = cursor.getBoolean(index_locationStarted);
    } else {
      model.locationStarted = false;
    }
    int index_blocked = cursor.getColumnIndex("blocked");
    if(index_blocked != -1 && !cursor.isNull(index_blocked)) {
      model.blocked = cursor.getBoolean(index_blocked);
    } else {
      model.blocked = false;
    }
    int index_nonActive = cursor.getColumnIndex("nonActive");
    if(index_nonActive != -1 && !cursor.isNull(index_nonActive)) {
      model.nonActive = cursor.getBoolean(index_nonActive);
    } else {
      model.nonActive = false;
    }
  }

  /**
   * Runs SELECT COUNT(*) with WHERE id = model.id, and hasData is true when that count is above
   * zero; a model with id 7 exists only if a row with id 7 is stored.
   */
  @Override
  public final boolean exists(Location model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Location.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The clause has one term because id is the only primary key column.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Location model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The twelve placeholders are bound by bindToInsertStatement in this column order.
    return "INSERT INTO `Location`(`id`,`externalId`,`locationNo`,`name`,`locationTypeId`,`locationGroupId`,`dataVer`,`dataArchived`,`orgUnitId`,`locationStarted`,`blocked`,`nonActive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run when the table is already present without failing. Every column
    // except name is INTEGER, matching the bindLong calls.
    return "CREATE TABLE IF NOT EXISTS `Location`(`id` INTEGER, `externalId` INTEGER, `locationNo` INTEGER, `name` TEXT, `locationTypeId` INTEGER, `locationGroupId` INTEGER, `dataVer` INTEGER, `dataArchived` INTEGER, `orgUnitId` INTEGER, `locationStarted` INTEGER, `blocked` INTEGER, `nonActive` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its one placeholder is filled by bindToDeleteStatement.
    return "DELETE FROM `Location` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks so the name can go straight into SQL.
    return "`Location`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The trailing WHERE `id`=? is the thirteenth parameter bound in bindToUpdateStatement.
    return "UPDATE `Location` SET `id`=?,`externalId`=?,`locationNo`=?,`name`=?,`locationTypeId`=?,`locationGroupId`=?,`dataVer`=?,`dataArchived`=?,`orgUnitId`=?,`locationStarted`=?,`blocked`=?,`nonActive`=? WHERE `id`=?";
  }
}
