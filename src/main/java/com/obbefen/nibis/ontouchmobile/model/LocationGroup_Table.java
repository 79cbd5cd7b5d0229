/*
 * Maps LocationGroup fields to the columns of the `LocationGroup` SQLite table for DBFlow. It
 * provides the column properties used to build queries, binds model values into insert, update and
 * delete statements, fills models from cursors, and supplies the SQL text. The seven columns keep
 * one order throughout: in ALL_COLUMN_PROPERTIES, the creation and insert queries, the insert bind
 * positions and the first seven update parameters.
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

public final class LocationGroup_Table extends ModelAdapter<LocationGroup> {
  /**
   * Primary key
   */
  public static final Property<Long> id = new Property<Long>(LocationGroup.class, "id");

  /**
   * Column handles like these build where clauses, for example dataVer inside MAX in GetDataVer
   * and dataArchived in DeleteArchived.
   */
  public static final Property<Long> externalId = new Property<Long>(LocationGroup.class, "externalId");

  public static final Property<Integer> locationGroupNo = new Property<Integer>(LocationGroup.class, "locationGroupNo");

  public static final Property<String> name = new Property<String>(LocationGroup.class, "name");

  public static final Property<Long> dataVer = new Property<Long>(LocationGroup.class, "dataVer");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(LocationGroup.class, "dataArchived");

  public static final Property<Integer> orgUnitId = new Property<Integer>(LocationGroup.class, "orgUnitId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, externalId, locationGroupNo, name, dataVer, dataArchived, orgUnitId};

  public LocationGroup_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LocationGroup> getModelClass() {
    return LocationGroup.class;
  }

  @Override
  public final LocationGroup newInstance() {
    return new LocationGroup();
  }

  /**
   * quoteIfNeeded adds backticks when they are missing, so both "name" and "`name`" reach the same
   * case. Any name not among the seven columns throws instead of returning null.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`externalId`": {
        return externalId;
      }
      case "`name`": {
        return name;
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
      case "`dataVer`": {
        return dataVer;
      }
      case "`locationGroupNo`": {
        return locationGroupNo;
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
   * The boolean goes in as 1 or 0 because the column is declared INTEGER.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, LocationGroup model) {
    values.put("`id`", model.id);
    values.put("`externalId`", model.externalId);
    values.put("`locationGroupNo`", model.locationGroupNo);
    values.put("`name`", model.name);
    values.put("`dataVer`", model.dataVer);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`orgUnitId`", model.orgUnitId);
  }

  /**
   * start shifts every position so this model's values can be bound after earlier parameters. With
   * start 0, id goes to placeholder 1 and orgUnitId to placeholder 7, matching the insert query.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LocationGroup model,
      int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.externalId);
    statement.bindLong(3 + start, model.locationGroupNo);
    statement.bindStringOrNull(4 + start, model.name);
    statement.bindLong(5 + start, model.dataVer);
    statement.bindLong(6 + start, model.dataArchived ? 1L : 0L);
    statement.bindLong(7 + start, model.orgUnitId);
  }

  /**
   * Takes eight parameters: the first seven set every column, including id to its own value, and
   * the eighth fills the WHERE id match.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LocationGroup model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.externalId);
    statement.bindLong(3, model.locationGroupNo);
    statement.bindStringOrNull(4, model.name);
    statement.bindLong(5, model.dataVer);
    statement.bindLong(6, model.dataArchived ? 1L : 0L);
    statement.bindLong(7, model.orgUnitId);
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LocationGroup model) {
    // Deletion matches on id alone, so rows that share an externalId are removed one at a time.
    statement.bindLong(1, model.id);
  }

  /**
   * Every column uses a default when it is missing or NULL. dataArchived is read by index, so a
   * NULL or absent column loads as false.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, LocationGroup model) {
    model.id = cursor.getLongOrDefault("id");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.locationGroupNo = cursor.getIntOrDefault("locationGroupNo");
    model.name = cursor.getStringOrDefault("name");
    model.dataVer = cursor.getLongOrDefault("dataVer");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.orgUnitId = cursor.getIntOrDefault("orgUnitId");
  }

  /**
   * Counts rows whose id equals the model's id. Identity rests on the primary key alone, and
   * matching externalId values play no part.
   */
  @Override
  public final boolean exists(LocationGroup model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(LocationGroup.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LocationGroup model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LocationGroup`(`id`,`externalId`,`locationGroupNo`,`name`,`dataVer`,`dataArchived`,`orgUnitId`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * The single INTEGER PRIMARY KEY column id becomes SQLite's rowid alias. booleans are stored as
   * INTEGER and there is no index on externalId, which getLocations filters by.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `LocationGroup`(`id` INTEGER, `externalId` INTEGER, `locationGroupNo` INTEGER, `name` TEXT, `dataVer` INTEGER, `dataArchived` INTEGER, `orgUnitId` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LocationGroup` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`LocationGroup`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The column list must stay in step with bindToUpdateStatement, whose eighth bind fills the
    // trailing WHERE.
    return "UPDATE `LocationGroup` SET `id`=?,`externalId`=?,`locationGroupNo`=?,`name`=?,`dataVer`=?,`dataArchived`=?,`orgUnitId`=? WHERE `id`=?";
  }
}
