/*
 * Maps TestModel onto the TestModel table for DBFlow. The static Property objects name its three
 * columns for queries. The bind methods fill ContentValues or statements in the fixed order id,
 * testData, newRow, and loadFromCursor reads them back. That same order is repeated in
 * ALL_COLUMN_PROPERTIES and in every SQL string, so they must change together. The id column is
 * the only key used for exists, update and delete.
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

public final class TestModel_Table extends ModelAdapter<TestModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(TestModel.class, "id");

  public static final Property<String> testData = new Property<String>(TestModel.class, "testData");

  public static final Property<Long> newRow = new Property<Long>(TestModel.class, "newRow");

  /**
   * Same order as the INSERT column list. It is returned as this one shared array by
   * getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,testData,newRow};

  public TestModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TestModel> getModelClass() {
    return TestModel.class;
  }

  @Override
  public final Property getProperty(String name) {
    // A bare or backtick-quoted name both become "`testData`" here. Any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":
        return id;
      case "`testData`":
        return testData;
      case "`newRow`":
        return newRow;
      default:
        throw new  IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`TestModel`";
  }

  @Override
  public final TestModel newInstance() {
    return new TestModel();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TestModel model) {
    // Keys are backtick-quoted to match the SQL strings. A null testData becomes SQL NULL.
    values.put("`id`", model.id);
    values.put("`testData`", model.testData);
    values.put("`newRow`", model.newRow);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TestModel model, int start) {
    // start offsets all three slots. With start 0 they fill placeholders 1 to 3 of
    // getCompiledStatementQuery in order.
    statement.bindLong(start + 1, model.id);
    statement.bindStringOrNull(start + 2, model.testData);
    statement.bindLong(start + 3, model.newRow);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TestModel model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.testData);
    statement.bindLong(3, model.newRow);
    // Fourth slot is the WHERE id, equal to the SET id in slot 1, so the key of the row stays the
    // same.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TestModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TestModel model) {
    // A missing or NULL column yields the getter's default, such as 0 or null, instead of failing.
    model.id = cursor.getLongOrDefault("id");
    model.testData = cursor.getStringOrDefault("testData");
    model.newRow = cursor.getLongOrDefault("newRow");
  }

  @Override
  public final boolean exists(TestModel model, DatabaseWrapper wrapper) {
    // True when at least one row has the model's id.
    return SQLite.selectCountOf()
    .from(TestModel.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TestModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TestModel`(`id`,`testData`,`newRow`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an already created table untouched, so schema edits here reach only new
    // databases.
    return "CREATE TABLE IF NOT EXISTS `TestModel`(`id` INTEGER, `testData` TEXT, `newRow` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TestModel` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TestModel` SET `id`=?,`testData`=?,`newRow`=? WHERE `id`=?";
  }
}
