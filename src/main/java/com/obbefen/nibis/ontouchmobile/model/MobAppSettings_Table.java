/*
 * Maps MobAppSettings objects to and from the SQLite table `MobAppSettings` through DBFlow's
 * ModelAdapter. The static Property columns serve query building and name lookups. The bind
 * methods copy model fields into the insert, update and delete statements, in the same column
 * order as the SQL strings further down. loadFromCursor copies a result row back into a model. The
 * key column `id` is not auto-incremented, so the model's own id value is written as is, and two
 * models with the same id address the same row.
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

public final class MobAppSettings_Table extends ModelAdapter<MobAppSettings> {


  public static final Property<Integer> id = new Property<Integer>(MobAppSettings.class, "id");

  public static final Property<String> companyIdentifier = new Property<String>(MobAppSettings.class, "companyIdentifier");

  public static final Property<Integer> applicationType = new Property<Integer>(MobAppSettings.class, "applicationType");

  public static final Property<Boolean> guestMode = new Property<Boolean>(MobAppSettings.class, "guestMode");

  public static final Property<String> companyName = new Property<String>(MobAppSettings.class, "companyName");

  public static final Property<String> apiUrl = new Property<String>(MobAppSettings.class, "apiUrl");

  /**
   * Order must match the column order of the creation and insert SQL, since callers may walk these
   * properties alongside statement positions.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, companyIdentifier, applicationType, guestMode, companyName, apiUrl};

  @Override
  public final Class<MobAppSettings> getModelClass() {
    return MobAppSettings.class;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "apiUrl" and "`apiUrl`" reach the same
    // case below.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;}
      case "`companyIdentifier`": {
        return companyIdentifier;}
      case "`applicationType`": {
        return applicationType;}
      case "`guestMode`": {
        return guestMode;}
      case "`companyName`": {
        return companyName;}
      case "`apiUrl`": {
        return apiUrl;}
      default: {
        // Any name outside the six columns, including a column of another table, ends here rather
        // than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public MobAppSettings_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, MobAppSettings model) {
    contentValues.put("`id`", model.id);
    contentValues.put("`companyIdentifier`", model.companyIdentifier);
    contentValues.put("`applicationType`", model.applicationType);
    // SQLite has no boolean type, so the flag is stored as INTEGER 1 for true and 0 for false.
    contentValues.put("`guestMode`", model.guestMode ? 1 : 0);
    contentValues.put("`companyName`", model.companyName);
    contentValues.put("`apiUrl`", model.apiUrl);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, MobAppSettings model, int start) {
    // Positions are offset by start. With start 0 the six values fill placeholders 1 to 6 of the
    // compiled INSERT statement, and id is included because the key is not generated.
    databaseStatement.bindLong(1 + start, model.id);
    databaseStatement.bindStringOrNull(2 + start, model.companyIdentifier);
    databaseStatement.bindLong(3 + start, model.applicationType);
    databaseStatement.bindLong(4 + start, model.guestMode ? 1 : 0);
    databaseStatement.bindStringOrNull(5 + start, model.companyName);
    databaseStatement.bindStringOrNull(6 + start, model.apiUrl);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, MobAppSettings model) {
    // Placeholders 1 to 6 are the SET list, including id itself, and placeholder 7 is the WHERE
    // id, so a row keeps its key.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindStringOrNull(2, model.companyIdentifier);
    databaseStatement.bindLong(3, model.applicationType);
    databaseStatement.bindLong(4, model.guestMode ? 1 : 0);
    databaseStatement.bindStringOrNull(5, model.companyName);
    databaseStatement.bindStringOrNull(6, model.apiUrl);
    databaseStatement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, MobAppSettings model) {
    // Binds the single placeholder of the DELETE statement returned by getDeleteStatementQuery.
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MobAppSettings model) {
    model.id = cursor.getIntOrDefault("id");
    model.companyIdentifier = cursor.getStringOrDefault("companyIdentifier");
    model.applicationType = cursor.getIntOrDefault("applicationType");
    // A missing column gives index -1. Together with a NULL value, it falls back to false instead
    // of letting getBoolean read an absent cell.
    int index_guestMode = cursor.getColumnIndex("guestMode");
    if (index_guestMode != -1 && !cursor.isNull(index_guestMode)) {
      model.guestMode = cursor.getBoolean(index_guestMode);
    } else {
      model.guestMode = false;
    }
    model.companyName = cursor.getStringOrDefault("companyName");
    model.apiUrl = cursor.getStringOrDefault("apiUrl");
  }

  @Override
  public final boolean exists(MobAppSettings model, DatabaseWrapper wrapper) {
    // Unlike the auto-increment Notification adapter, there is no id > 0 shortcut here, so a model
    // with id 0 is looked up like any other.
    return SQLite.selectCountOf()
    .from(MobAppSettings.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MobAppSettings model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is the id column alone, so this clause matches at most one row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MobAppSettings`(`id` INTEGER, `companyIdentifier` TEXT, `applicationType` INTEGER, `guestMode` INTEGER, `companyName` TEXT, `apiUrl` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MobAppSettings` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`MobAppSettings`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MobAppSettings`(`id`,`companyIdentifier`,`applicationType`,`guestMode`,`companyName`,`apiUrl`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MobAppSettings` SET `id`=?,`companyIdentifier`=?,`applicationType`=?,`guestMode`=?,`companyName`=?,`apiUrl`=? WHERE `id`=?";
  }

  @Override
  public final MobAppSettings newInstance() {
    return new MobAppSettings();
  }
}
