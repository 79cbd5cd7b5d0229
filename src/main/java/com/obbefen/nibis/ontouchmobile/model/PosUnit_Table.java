/*
 * DBFlow model adapter that maps PosUnit objects to the `PosUnit` SQLite table. The static
 * Property fields name each column and feed PosUnit's query builders. The SQL strings and the bind
 * methods list the columns in the same order, because values are bound by position. Rows are keyed
 * by id alone: update, delete and exists all match on it. loadFromCursor reads a row back into a
 * PosUnit, using defaults where a column is missing.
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

public final class PosUnit_Table extends ModelAdapter<PosUnit> {
  /**
   * Primary Key 
   */
  public static final Property<Long> id = new Property<>(PosUnit.class, "id");

  public static final Property<String> name = new Property<>(PosUnit.class, "name");

  public static final Property<String> code = new Property<>(PosUnit.class, "code");

  public static final Property<Long> orgUnitId = new Property<>(PosUnit.class, "orgUnitId");

  public static final Property<Long> externalId = new Property<>(PosUnit.class, "externalId");

  public static final Property<String> dataVer = new Property<>(PosUnit.class, "dataVer");

  public static final Property<Boolean> dataArchived = new Property<>(PosUnit.class, "dataArchived");

  public static final Property<String> dateArchived = new Property<>(PosUnit.class, "dateArchived");

  /**
   * Column order here matches the INSERT column list, and getAllColumnProperties hands out this
   * same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,name,code,orgUnitId,externalId,dataVer,dataArchived,dateArchived};

  public PosUnit_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PosUnit> getModelClass() {
    return PosUnit.class;
  }

  @Override
  public final PosUnit newInstance() {
    return new PosUnit();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either a bare or a backticked name; both end in the backtick
    // form the cases match, e.g. "code" becomes "`code`" and returns the code property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`code`": {
        return code;
      }
      case "`orgUnitId`": {
        return orgUnitId;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`dataVer`": {
        return dataVer;
      }
      case "`dataArchived`": {
        return dataArchived;
      }
      case "`dateArchived`": {
        return dateArchived;
      }
      default: {
        // Any name that is not one of the eight columns lands here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PosUnit model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name);
    values.put("`code`", model.code);
    values.put("`orgUnitId`", model.orgUnitId);
    values.put("`externalId`", model.externalId);
    values.put("`dataVer`", model.dataVer);
    // Booleans are stored as 1 or 0 because the column is declared INTEGER.
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`dateArchived`", model.dateArchived);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PosUnit model, int start) {
    // start shifts every position so these values can follow earlier bindings; with start 0 the
    // eight values fill placeholders 1 to 8 of getCompiledStatementQuery, in its column order.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.code);
    statement.bindLong(4 + start, model.orgUnitId);
    statement.bindLong(5 + start, model.externalId);
    statement.bindStringOrNull(6 + start, model.dataVer);
    statement.bindLong(7 + start, model.dataArchived ? 1L : 0L);
    statement.bindStringOrNull(8 + start, model.dateArchived);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PosUnit model) {
    // Positions 1 to 8 fill the SET list of getUpdateStatementQuery; position 9 is the WHERE id,
    // so the row is located by the model's id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.code);
    statement.bindLong(4, model.orgUnitId);
    statement.bindLong(5, model.externalId);
    statement.bindStringOrNull(6, model.dataVer);
    statement.bindLong(7, model.dataArchived ? 1L : 0L);
    statement.bindStringOrNull(8, model.dateArchived);
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PosUnit model) {
    // The delete statement has a single placeholder, the id.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PosUnit model) {
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.code = cursor.getStringOrDefault("code");
    model.orgUnitId = cursor.getLongOrDefault("orgUnitId");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.dataVer = cursor.getStringOrDefault("dataVer");
    // dataArchived is read by index so that a missing column (index -1) or a NULL value both give
    // false instead of an error.
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.dateArchived = cursor.getStringOrDefault("dateArchived");
  }

  @Override
  public final boolean exists(PosUnit model, DatabaseWrapper wrapper) {
    // True when at least one row has the model's id, counted through the primary condition clause.
    return SQLite.selectCountOf()
    .from(PosUnit.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PosUnit model) {
    // The primary key is id alone, so the clause is a single equality.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PosUnit`(`id`,`name`,`code`,`orgUnitId`,`externalId`,`dataVer`,`dataArchived`,`dateArchived`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched; booleans are stored as INTEGER and id is
    // the primary key that getPrimaryConditionClause matches.
    return "CREATE TABLE IF NOT EXISTS `PosUnit`(`id` INTEGER, `name` TEXT, `code` TEXT, `orgUnitId` INTEGER, `externalId` INTEGER, `dataVer` TEXT, `dataArchived` INTEGER, `dateArchived` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PosUnit` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PosUnit` SET `id`=?,`name`=?,`code`=?,`orgUnitId`=?,`externalId`=?,`dataVer`=?,`dataArchived`=?,`dateArchived`=? WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`PosUnit`";
  }
}
