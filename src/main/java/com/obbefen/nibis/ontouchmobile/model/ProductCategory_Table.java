/*
 * Maps ProductCategory objects to and from the ProductCategory SQLite table for DBFlow, using
 * eight columns keyed by id. The Property fields give typed column references for queries such as
 * those in ProductCategory and ProductGroup. getCreationQuery, getCompiledStatementQuery,
 * getUpdateStatementQuery and getDeleteStatementQuery supply the SQL, and the bind methods fill
 * each statement's placeholders from a model in the same column order. loadFromCursor copies a
 * result row back into a model. Both active and dataArchived are stored as INTEGER 1 or 0.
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

public final class ProductCategory_Table extends ModelAdapter<ProductCategory> {

  public static final Property<Long> id = new Property<Long>(ProductCategory.class, "id");

  public static final Property<Integer> categoryNo = new Property<Integer>(ProductCategory.class, "categoryNo");

  public static final Property<String> code = new Property<String>(ProductCategory.class, "code");

  public static final Property<String> name = new Property<String>(ProductCategory.class, "name");

  public static final Property<Boolean> active = new Property<Boolean>(ProductCategory.class, "active");

  public static final Property<Long> externalId = new Property<Long>(ProductCategory.class, "externalId");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(ProductCategory.class, "dataArchived");

  public static final Property<Long> dataVer = new Property<Long>(ProductCategory.class, "dataVer");

  /**
   * Same order as the columns in every SQL string and bind method; any new column has to be added
   * to each of them at the same position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,categoryNo,code,name,active,externalId,dataArchived,dataVer};

  public ProductCategory_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProductCategory> getModelClass() {
    return ProductCategory.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ProductCategory newInstance() {
    return new ProductCategory();
  }

  @Override
  public final Property getProperty(String columnName) {
    // After quoting, "name" and "`name`" both match the same case, while an unknown name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`categoryNo`": {
        return categoryNo;
      }
      case "`code`": {
        return code;
      }
      case "`name`": {
        return name;
      }
      case "`active`": {
        return active;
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
    return "`ProductCategory`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProductCategory model,
      int start) {
    // Insert placeholders start at start + 1. With start 0, id is ?1, categoryNo ?2, code ?3 and
    // name ?4, and dataVer ends at ?8, which is the eighth ? in the VALUES list.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.categoryNo);
    // bindStringOrNull lets a null code or name be stored as NULL.
    statement.bindStringOrNull(3 + start, model.code);
    statement.bindStringOrNull(4 + start, model.name);
    // Both boolean columns are INTEGER, so true becomes 1 and false 0.
    statement.bindLong(5 + start, model.active ? 1L : 0L);
    statement.bindLong(6 + start, model.externalId);
    statement.bindLong(7 + start, model.dataArchived ? 1L : 0L);
    statement.bindLong(8 + start, model.dataVer);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProductCategory model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.categoryNo);
    statement.bindStringOrNull(3, model.code);
    statement.bindStringOrNull(4, model.name);
    statement.bindLong(5, model.active ? 1L : 0L);
    statement.bindLong(6, model.externalId);
    statement.bindLong(7, model.dataArchived ? 1L : 0L);
    statement.bindLong(8, model.dataVer);
    // The update binds nine values: eight for the SET list and the same id again for WHERE `id`=?,
    // so the row found by its key is rewritten with that key unchanged.
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProductCategory model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ProductCategory model) {
    values.put("`id`", model.id);
    values.put("`categoryNo`", model.categoryNo);
    values.put("`code`", model.code);
    values.put("`name`", model.name);
    // ContentValues gets the same 1 or 0 for the booleans as the statement bindings.
    values.put("`active`", model.active ? 1 : 0);
    values.put("`externalId`", model.externalId);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProductCategory model) {
    model.id = cursor.getLongOrDefault("id");
    model.categoryNo = cursor.getIntOrDefault("categoryNo");
    model.code = cursor.getStringOrDefault("code");
    model.name = cursor.getStringOrDefault("name");
    // A missing active column (index -1) or a NULL value gives false instead of throwing; other
    // columns use the getXOrDefault helpers for the same effect.
    int index_active = cursor.getColumnIndex("active");
    if (index_active != -1 && !cursor.isNull(index_active)) {
      model.active = cursor.getBoolean(index_active);
    } else {
      model.active = false;
    }
    model.externalId = cursor.getLongOrDefault("externalId");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
  }

  @Override
  public final boolean exists(ProductCategory model, DatabaseWrapper wrapper) {
    // Asks for a count of rows matching the id clause; hasData reports whether that count is above
    // zero.
    return SQLite.selectCountOf()
    .from(ProductCategory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProductCategory model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id is in the clause, so two models with the same id are treated as the same row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes table creation harmless when the table is already present.
    return "CREATE TABLE IF NOT EXISTS `ProductCategory`(`id` INTEGER, `categoryNo` INTEGER, `code` TEXT, `name` TEXT, `active` INTEGER, `externalId` INTEGER, `dataArchived` INTEGER, `dataVer` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProductCategory`(`id`,`categoryNo`,`code`,`name`,`active`,`externalId`,`dataArchived`,`dataVer`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ProductCategory` SET `id`=?,`categoryNo`=?,`code`=?,`name`=?,`active`=?,`externalId`=?,`dataArchived`=?,`dataVer`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Bound with model.id alone by bindToDeleteStatement.
    return "DELETE FROM `ProductCategory` WHERE `id`=?";
  }
}
