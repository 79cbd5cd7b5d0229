/*
 * Maps MeasuringUnit objects to the SQLite table `MeasuringUnit` and back for DBFlow. The seven
 * Property fields support typed queries such as the dataVer maximum and the dataArchived delete in
 * MeasuringUnit, and getProperty resolves column names to them. The bind methods write fields into
 * statement parameters in the column order of the SQL strings below, storing booleans as 1 or 0,
 * and loadFromCursor reads them back. id alone is the primary key.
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

public final class MeasuringUnit_Table extends ModelAdapter<MeasuringUnit> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(MeasuringUnit.class, "id");

  public static final Property<Integer> measuringUnitNo = new Property<Integer>(MeasuringUnit.class, "measuringUnitNo");

  public static final Property<String> code = new Property<String>(MeasuringUnit.class, "code");

  public static final Property<String> name = new Property<String>(MeasuringUnit.class, "name");

  public static final Property<Long> externalId = new Property<Long>(MeasuringUnit.class, "externalId");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(MeasuringUnit.class, "dataArchived");

  public static final Property<Long> dataVer = new Property<Long>(MeasuringUnit.class, "dataVer");

  /**
   * This order must match the INSERT, UPDATE and CREATE strings and the bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, measuringUnitNo, code, name, externalId, dataArchived, dataVer};

  public MeasuringUnit_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MeasuringUnit> getModelClass() {
    return MeasuringUnit.class;
  }

  @Override
  public final MeasuringUnit newInstance() {
    return new MeasuringUnit();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare and backtick-quoted names both match after quoteIfNeeded, so "code" becomes "`code`";
    // any other name throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`externalId`": {
        return externalId;
      }
      case "`code`": {
        return code;
      }
      case "`name`": {
        return name;
      }
      case "`dataArchived`": {
        return dataArchived;
      }
      case "`id`": {
        return id;
      }
      case "`dataVer`": {
        return dataVer;
      }
      case "`measuringUnitNo`": {
        return measuringUnitNo;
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
   * code and name may be null, and ContentValues then holds SQL NULL for them.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MeasuringUnit model) {
    values.put("`id`", model.id);
    values.put("`measuringUnitNo`", model.measuringUnitNo);
    values.put("`code`", model.code);
    values.put("`name`", model.name);
    values.put("`externalId`", model.externalId);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
  }

  /**
   * With start 0, id fills placeholder 1 and dataVer fills 7; bindStringOrNull binds NULL for a
   * null code or name instead of failing.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MeasuringUnit model,
      int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.measuringUnitNo);
    statement.bindStringOrNull(3 + start, model.code);
    statement.bindStringOrNull(4 + start, model.name);
    statement.bindLong(5 + start, model.externalId);
    statement.bindLong(6 + start, model.dataArchived ? 1L : 0L);
    statement.bindLong(7 + start, model.dataVer);
  }

  /**
   * Parameter 8 is the WHERE id; because the SET id takes the same value, an update never changes
   * a row's key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MeasuringUnit model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.measuringUnitNo);
    statement.bindStringOrNull(3, model.code);
    statement.bindStringOrNull(4, model.name);
    statement.bindLong(5, model.externalId);
    statement.bindLong(6, model.dataArchived ? 1L : 0L);
    statement.bindLong(7, model.dataVer);
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MeasuringUnit model) {
    statement.bindLong(1, model.id);
  }

  /**
   * A missing or NULL column yields the library default, and dataArchived becomes false, so such a
   * row is read as not archived.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MeasuringUnit model) {
    model.id = cursor.getLongOrDefault("id");
    model.measuringUnitNo = cursor.getIntOrDefault("measuringUnitNo");
    model.code = cursor.getStringOrDefault("code");
    model.name = cursor.getStringOrDefault("name");
    model.externalId = cursor.getLongOrDefault("externalId");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if(index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
  }

  /**
   * True when at least one stored row has the model's id.
   */
  @Override
  public final boolean exists(MeasuringUnit model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(MeasuringUnit.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MeasuringUnit model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MeasuringUnit`(`id`,`measuringUnitNo`,`code`,`name`,`externalId`,`dataArchived`,`dataVer`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes repeated creation harmless. code and name are TEXT and every other column
   * is INTEGER.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MeasuringUnit`(`id` INTEGER, `measuringUnitNo` INTEGER, `code` TEXT, `name` TEXT, `externalId` INTEGER, `dataArchived` INTEGER, `dataVer` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Bound by bindToDeleteStatement with the model's id.
    return "DELETE FROM `MeasuringUnit` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`MeasuringUnit`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The eighth placeholder, the WHERE id, is bound last in bindToUpdateStatement.
    return "UPDATE `MeasuringUnit` SET `id`=?,`measuringUnitNo`=?,`code`=?,`name`=?,`externalId`=?,`dataArchived`=?,`dataVer`=? WHERE `id`=?";
  }
}
