/*
 * Maps UserRole objects to rows of the SQLite table UserRole through DBFlow's ModelAdapter. Static
 * Property objects name the seven columns for building queries. The bind methods copy model fields
 * into ContentValues or prepared-statement slots, and loadFromCursor copies a result row back into
 * a model. The SQL strings near the end fix the column order that every bind method follows, so
 * the slot positions, ALL_COLUMN_PROPERTIES and those strings must change together. Rows are
 * identified only by id, which drives exists, the delete and the update's WHERE clause.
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

public final class UserRole_Table extends ModelAdapter<UserRole> {
  public static final Property<Long> id = new Property<>(UserRole.class, "id");

  public static final Property<Long> externalId = new Property<>(UserRole.class, "externalId");

  public static final Property<String> roleName = new Property<>(UserRole.class, "roleName");

  public static final Property<String> rulesJson = new Property<>(UserRole.class, "rulesJson");

  public static final Property<Boolean> builtIn = new Property<>(UserRole.class, "builtIn");

  public static final Property<Integer> dataVer = new Property<>(UserRole.class, "dataVer");

  public static final Property<Boolean> dataArchived = new Property<>(UserRole.class, "dataArchived");

  /**
   * Listed in table column order, which is also the order of the INSERT placeholders and the
   * UPDATE SET list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,externalId,roleName,rulesJson,builtIn,dataVer,dataArchived};

  public UserRole_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserRole> getModelClass() {
    return UserRole.class;
  }

  @Override
  public final UserRole newInstance() {
    return new UserRole();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when they are missing, so "roleName" and "`roleName`" both
    // reach the same case; the match is exact and case-sensitive.
    String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch(quoted) {
      case "`id`": {
        return id;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`roleName`": {
        return roleName;
      }
      case "`rulesJson`": {
        return rulesJson;
      }
      case "`builtIn`": {
        return builtIn;
      }
      case "`dataVer`": {
        return dataVer;
      }
      case "`dataArchived`": {
        return dataArchived;
      }
      // Any name outside these seven columns, including a column of another table, ends here
      // instead of returning null.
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
  public final void bindToInsertValues(ContentValues values, UserRole model) {
    values.put("`id`", model.id);
    values.put("`externalId`", model.externalId);
    values.put("`roleName`", model.roleName);
    values.put("`rulesJson`", model.rulesJson);
    // Booleans are stored as INTEGER 1 or 0, matching the column types in getCreationQuery, and
    // loadFromCursor reads them back with getBoolean.
    values.put("`builtIn`", model.builtIn ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserRole model,
      int start) {
    // Slots run from start+1 to start+7 so these values can follow other bound arguments; with
    // start 0, rulesJson lands on the fourth "?" of getCompiledStatementQuery. Null strings bind
    // as SQL NULL through bindStringOrNull.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.externalId);
    statement.bindStringOrNull(start + 3, model.roleName);
    statement.bindStringOrNull(start + 4, model.rulesJson);
    statement.bindLong(start + 5, model.builtIn ? 1L : 0L);
    statement.bindLong(start + 6, model.dataVer);
    statement.bindLong(start + 7, model.dataArchived ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserRole model) {
    // Positions 1 to 7 follow the SET list of getUpdateStatementQuery in order.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.externalId);
    statement.bindStringOrNull(3, model.roleName);
    statement.bindStringOrNull(4, model.rulesJson);
    statement.bindLong(5, model.builtIn ? 1L : 0L);
    statement.bindLong(6, model.dataVer);
    statement.bindLong(7, model.dataArchived ? 1L : 0L);
    // The eighth slot fills WHERE `id`=?, so the row is found by the id the model holds now;
    // because id is also in the SET list, the same id is written back.
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserRole model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserRole model) {
    // The OrDefault getters look columns up by name and fall back to a default when a column is
    // absent or NULL, so a cursor from a narrower projection still loads.
    model.id = cursor.getLongOrDefault("id");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.roleName = cursor.getStringOrDefault("roleName");
    model.rulesJson = cursor.getStringOrDefault("rulesJson");
    int index_builtIn = cursor.getColumnIndex("builtIn");
    // A missing column (index -1) and a NULL value both leave the flag false, so a partial query
    // never marks a role as built in.
    if(index_builtIn != -1 && !cursor.isNull(index_builtIn)) {
      model.builtIn = cursor.getBoolean(index_builtIn);
    } else {
      model.builtIn = false;
    }
    model.dataVer = cursor.getIntOrDefault("dataVer");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if(index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
  }

  @Override
  public final boolean exists(UserRole model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals model.id; hasData is true when that count finds a matching row.
    return SQLite.selectCountOf()
    .from(UserRole.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserRole model) {
    // Only id takes part in the key, so two models with equal ids refer to the same row whatever
    // their other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserRole`(`id`,`externalId`,`roleName`,`rulesJson`,`builtIn`,`dataVer`,`dataArchived`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table, but it does not
    // change an existing table to match these columns.
    return "CREATE TABLE IF NOT EXISTS `UserRole`(`id` INTEGER, `externalId` INTEGER, `roleName` TEXT, `rulesJson` TEXT, `builtIn` INTEGER, `dataVer` INTEGER, `dataArchived` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is filled with model.id by bindToDeleteStatement.
    return "DELETE FROM `UserRole` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserRole`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET lists all seven columns in insert order, and the key is repeated as the eighth
    // parameter.
    return "UPDATE `UserRole` SET `id`=?,`externalId`=?,`roleName`=?,`rulesJson`=?,`builtIn`=?,`dataVer`=?,`dataArchived`=? WHERE `id`=?";
  }
}
