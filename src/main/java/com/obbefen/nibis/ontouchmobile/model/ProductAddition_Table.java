/*
 * Maps ProductAddition objects to and from the ProductAddition SQLite table through DBFlow's
 * ModelAdapter. The static Property fields name the seven columns for typed queries. The SQL
 * strings define the table and its prepared insert, update and delete statements, and the bind
 * methods fill those placeholders from a model's fields in the same column order. loadFromCursor
 * does the reverse when rows are read. Rows are keyed by id alone, which
 * getPrimaryConditionClause, exists, the update WHERE clause and the delete statement all rely on,
 * and booleans are stored as INTEGER 1 or 0.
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

public final class ProductAddition_Table extends ModelAdapter<ProductAddition> {

  public static final Property<Long> id = new Property<Long>(ProductAddition.class, "id");

  public static final Property<String> description = new Property<String>(ProductAddition.class, "description");

  public static final Property<Long> productId = new Property<Long>(ProductAddition.class, "productId");

  public static final Property<Long> additionId = new Property<Long>(ProductAddition.class, "additionId");

  public static final Property<Long> externalId = new Property<Long>(ProductAddition.class, "externalId");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(ProductAddition.class, "dataArchived");

  public static final Property<Long> dataVer = new Property<Long>(ProductAddition.class, "dataVer");

  /**
   * This order matches the column order in the creation, insert and update SQL and in every bind
   * method, so adding or moving a column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,description,productId,additionId,externalId,dataArchived,dataVer};

  public ProductAddition_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProductAddition> getModelClass() {
    return ProductAddition.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ProductAddition newInstance() {
    return new ProductAddition();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "dataVer" and "`dataVer`" reach the
    // same case. A name that is not one of these seven columns falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`description`": {
        return description;
      }
      case "`productId`": {
        return productId;
      }
      case "`additionId`": {
        return additionId;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`dataArchived`": {
        return dataArchived;
      }
      case "`dataVer`": {
        return dataVer;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`ProductAddition`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProductAddition model,
      int start) {
    // Placeholders are numbered from start + 1, which lets a caller shift this model's values
    // inside a larger statement. With start 0, id goes to ?1 and dataVer to ?7, matching the
    // VALUES list in getCompiledStatementQuery.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.description);
    statement.bindLong(3 + start, model.productId);
    statement.bindLong(4 + start, model.additionId);
    statement.bindLong(5 + start, model.externalId);
    // The column is INTEGER, so true is written as 1 and false as 0; loadFromCursor turns the
    // stored number back into a boolean.
    statement.bindLong(6 + start, model.dataArchived ? 1L : 0L);
    statement.bindLong(7 + start, model.dataVer);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProductAddition model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.description);
    statement.bindLong(3, model.productId);
    statement.bindLong(4, model.additionId);
    statement.bindLong(5, model.externalId);
    statement.bindLong(6, model.dataArchived ? 1L : 0L);
    statement.bindLong(7, model.dataVer);
    // The eighth placeholder is the WHERE `id`=? of getUpdateStatementQuery. It gets the same id
    // as the SET list, so the matching row is updated and keeps its key.
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProductAddition model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ProductAddition model) {
    values.put("`id`", model.id);
    values.put("`description`", model.description);
    values.put("`productId`", model.productId);
    values.put("`additionId`", model.additionId);
    values.put("`externalId`", model.externalId);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProductAddition model) {
    // Each getXOrDefault call finds the column by name and falls back to the type's default when
    // the column is absent or NULL, so a query that selects only some columns still loads.
    model.id = cursor.getLongOrDefault("id");
    model.description = cursor.getStringOrDefault("description");
    model.productId = cursor.getLongOrDefault("productId");
    model.additionId = cursor.getLongOrDefault("additionId");
    model.externalId = cursor.getLongOrDefault("externalId");
    // The boolean is handled by hand in the same way: a missing column (index -1) or a NULL value
    // both give false.
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
  }

  @Override
  public final boolean exists(ProductAddition model, DatabaseWrapper wrapper) {
    // Counts the rows whose id equals model.id; hasData is true when that count is above zero.
    return SQLite.selectCountOf()
    .from(ProductAddition.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProductAddition model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run when the database is opened without failing on an existing
    // table; id is the only key column.
    return "CREATE TABLE IF NOT EXISTS `ProductAddition`(`id` INTEGER, `description` TEXT, `productId` INTEGER, `additionId` INTEGER, `externalId` INTEGER, `dataArchived` INTEGER, `dataVer` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProductAddition`(`id`,`description`,`productId`,`additionId`,`externalId`,`dataArchived`,`dataVer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ProductAddition` SET `id`=?,`description`=?,`productId`=?,`additionId`=?,`externalId`=?,`dataArchived`=?,`dataVer`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ProductAddition` WHERE `id`=?";
  }
}
