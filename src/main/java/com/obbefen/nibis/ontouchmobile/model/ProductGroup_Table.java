/*
 * Maps ProductGroup objects to and from rows of the SQLite ProductGroup table through DBFlow's
 * ModelAdapter. The static Property fields name each column for building typed queries, and
 * getProperty resolves a column name back to one of them. Inserts, updates and deletes run as
 * prepared statements. Their SQL comes from the query getters, and the bind methods fill the
 * placeholders in the same column order. loadFromCursor copies a result row back into a model, and
 * id alone is the key used by the delete, update and exists lookups.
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

public final class ProductGroup_Table extends ModelAdapter<ProductGroup> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(ProductGroup.class, "id");

  public static final Property<Integer> groupNo = new Property<Integer>(ProductGroup.class, "groupNo");

  public static final Property<String> code = new Property<String>(ProductGroup.class, "code");

  public static final Property<String> name = new Property<String>(ProductGroup.class, "name");

  public static final Property<Long> productCategoryId = new Property<Long>(ProductGroup.class, "productCategoryId");

  public static final Property<Long> groupTypeId = new Property<Long>(ProductGroup.class, "groupTypeId");

  public static final Property<Boolean> active = new Property<Boolean>(ProductGroup.class, "active");

  public static final Property<Long> externalId = new Property<Long>(ProductGroup.class, "externalId");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(ProductGroup.class, "dataArchived");

  public static final Property<Long> dataVer = new Property<Long>(ProductGroup.class, "dataVer");

  /**
   * Lists the columns in the same order as the INSERT and CREATE statements below.
   * getAllColumnProperties hands out this same array rather than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,groupNo,code,name,productCategoryId,groupTypeId,active,externalId,dataArchived,dataVer};

  public ProductGroup_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProductGroup> getModelClass() {
    return ProductGroup.class;
  }

  @Override
  public final String getTableName() {
    return "`ProductGroup`";
  }

  @Override
  public final ProductGroup newInstance() {
    return new ProductGroup();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks so that both name and `name` reach the same case. Any name
    // not listed, such as another table's column, throws instead of returning null.
    String quotedName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedName) {
      case "`externalId`": {
        return externalId;
      }
      case "`productCategoryId`": {
        return productCategoryId;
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
      case "`groupNo`": {
        return groupNo;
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
      case "`groupTypeId`": {
        return groupTypeId;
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
  public final void bindToInsertValues(ContentValues values, ProductGroup model) {
    // Keys carry the same backtick quoting as the SQL strings. The two booleans are stored as 1 or
    // 0 because the creation query declares them INTEGER.
    values.put("`id`", model.id);
    values.put("`groupNo`", model.groupNo);
    values.put("`code`", model.code);
    values.put("`name`", model.name);
    values.put("`productCategoryId`", model.productCategoryId);
    values.put("`groupTypeId`", model.groupTypeId);
    values.put("`active`", model.active? 1 : 0);
    values.put("`externalId`", model.externalId);
    values.put("`dataArchived`", model.dataArchived? 1 : 0);
    values.put("`dataVer`", model.dataVer);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProductGroup model,
      int start) {
    // start shifts every placeholder index, so with start 0 the ten values fill placeholders 1 to
    // 10 of getCompiledStatementQuery. Reordering a column means changing that query, this method
    // and ALL_COLUMN_PROPERTIES together. code and name go through bindStringOrNull so a null
    // field becomes SQL NULL.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.groupNo);
    statement.bindStringOrNull(start + 3, model.code);
    statement.bindStringOrNull(start + 4, model.name);
    statement.bindLong(start + 5, model.productCategoryId);
    statement.bindLong(start + 6, model.groupTypeId);
    statement.bindLong(start + 7, model.active? 1L : 0L);
    statement.bindLong(start + 8, model.externalId);
    statement.bindLong(start + 9, model.dataArchived? 1L : 0L);
    statement.bindLong(start + 10, model.dataVer);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProductGroup model) {
    // Positions 1 to 10 fill the SET list of getUpdateStatementQuery, in its column order.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.groupNo);
    statement.bindStringOrNull(3, model.code);
    statement.bindStringOrNull(4, model.name);
    statement.bindLong(5, model.productCategoryId);
    statement.bindLong(6, model.groupTypeId);
    statement.bindLong(7, model.active? 1L : 0L);
    statement.bindLong(8, model.externalId);
    statement.bindLong(9, model.dataArchived? 1L : 0L);
    statement.bindLong(10, model.dataVer);
    // Position 11 is the WHERE placeholder. It takes the same id as position 1, so the matched row
    // keeps its key.
    statement.bindLong(11, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProductGroup model) {
    // Fills the single id placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProductGroup model) {
    // Reads each column by name, so the cursor may come from a query with any column order.
    model.id = cursor.getLongOrDefault("id");
    model.groupNo = cursor.getIntOrDefault("groupNo");
    model.code = cursor.getStringOrDefault("code");
    model.name = cursor.getStringOrDefault("name");
    model.productCategoryId = cursor.getLongOrDefault("productCategoryId");
    model.groupTypeId = cursor.getLongOrDefault("groupTypeId");
    // Booleans are looked up by index first: -1 means the cursor lacks the column. A missing or
    // NULL value leaves the field false instead of failing the read.
    int index_active = cursor.getColumnIndex("active");
    if(index_active != -1 && !cursor.isNull(index_active)) {
      model.active = cursor.getBoolean(index_active);
    } else {
      model.active = false;
    }
    model.externalId = cursor.getLongOrDefault("externalId");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if(index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
  }

  @Override
  public final boolean exists(ProductGroup model, DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause, so existence depends only on the model's id,
    // not on its other fields.
    return SQLite.selectCountOf()
    .from(ProductGroup.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      ProductGroup model) {
    // The clause holds one condition, id equal to the model's id, which matches the table's
    // single-column primary key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The ten placeholders follow the column list, and bindToInsertStatement fills them by
    // position.
    return "INSERT INTO `ProductGroup`(`id`,`groupNo`,`code`,`name`,`productCategoryId`,`groupTypeId`,`active`,`externalId`,`dataArchived`,`dataVer`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without error; it
    // does not alter an existing table's columns.
    return "CREATE TABLE IF NOT EXISTS `ProductGroup`(`id` INTEGER, `groupNo` INTEGER, `code` TEXT, `name` TEXT, `productCategoryId` INTEGER, `groupTypeId` INTEGER, `active` INTEGER, `externalId` INTEGER, `dataArchived` INTEGER, `dataVer` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ProductGroup` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list also assigns id. Since both id placeholders receive model.id, an update
    // rewrites the key with its current value.
    return "UPDATE `ProductGroup` SET `id`=?,`groupNo`=?,`code`=?,`name`=?,`productCategoryId`=?,`groupTypeId`=?,`active`=?,`externalId`=?,`dataArchived`=?,`dataVer`=? WHERE `id`=?";
  }
}
