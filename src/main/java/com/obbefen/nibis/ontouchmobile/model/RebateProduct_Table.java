/*
 * Adapts RebateProduct to the `RebateProduct` SQLite table for DBFlow. It holds one Property per
 * field, used to build queries such as RebateProduct_Table.id.eq(x). It binds model fields into
 * prepared INSERT, UPDATE and DELETE statements or ContentValues, and fills models back from
 * cursors. Booleans are stored as INTEGER 0/1, and doubles are stored as REAL. Bind positions
 * depend on the column order shared by ALL_COLUMN_PROPERTIES, the insert query and the update
 * query, so adding or reordering a column means changing all of them together.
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

public final class RebateProduct_Table extends ModelAdapter<RebateProduct> {

  public static final Property<Long> id = new Property<>(RebateProduct.class, "id");

  public static final Property<Long> externalId = new Property<>(RebateProduct.class, "externalId");

  public static final Property<Long> rebateId = new Property<>(RebateProduct.class, "rebateId");

  public static final Property<Long> productId = new Property<>(RebateProduct.class, "productId");

  public static final Property<Boolean> percentualRebate = new Property<>(RebateProduct.class, "percentualRebate");

  public static final Property<Boolean> fiscalRebate = new Property<>(RebateProduct.class, "fiscalRebate");

  public static final Property<Long> type = new Property<>(RebateProduct.class, "type");

  public static final Property<Double> rebatePercent = new Property<>(RebateProduct.class, "rebatePercent");

  public static final Property<Double> rebatePrice = new Property<>(RebateProduct.class, "rebatePrice");

  public static final Property<Long> dataVer = new Property<>(RebateProduct.class, "dataVer");

  public static final Property<Boolean> dataArchived = new Property<>(RebateProduct.class, "dataArchived");

  /**
   * Uses the same order as the columns in getCompiledStatementQuery and getUpdateStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,externalId,rebateId,productId,percentualRebate,fiscalRebate,type,rebatePercent,rebatePrice,dataVer,dataArchived};

  public RebateProduct_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RebateProduct> getModelClass() {
    return RebateProduct.class;
  }

  @Override
  public final RebateProduct newInstance() {
    return new RebateProduct();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are quoted with backticks first, so "id" and "`id`" both match. A name that is not one
    // of these eleven columns throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`rebateId`": {
        return rebateId;
      }
      case "`productId`": {
        return productId;
      }
      case "`percentualRebate`": {
        return percentualRebate;
      }
      case "`fiscalRebate`": {
        return fiscalRebate;
      }
      case "`type`": {
        return type;
      }
      case "`rebatePercent`": {
        return rebatePercent;
      }
      case "`rebatePrice`": {
        return rebatePrice;
      }
      case "`dataVer`": {
        return dataVer;
      }
      case "`dataArchived`": {
        return dataArchived;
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
  public final void bindToInsertValues(ContentValues values, RebateProduct model) {
    // Keys are backtick-quoted column names, and each boolean becomes 1 or 0 because SQLite has no
    // boolean type.
    values.put("`id`", model.id);
    values.put("`externalId`", model.externalId);
    values.put("`rebateId`", model.rebateId);
    values.put("`productId`", model.productId);
    values.put("`percentualRebate`", model.percentualRebate ? 1 : 0);
    values.put("`fiscalRebate`", model.fiscalRebate ? 1 : 0);
    values.put("`type`", model.type);
    values.put("`rebatePercent`", model.rebatePercent);
    values.put("`rebatePrice`", model.rebatePrice);
    values.put("`dataVer`", model.dataVer);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RebateProduct model, int start) {
    // start shifts every placeholder index so the caller can place these values after others. With
    // start 0, id binds to position 1 and dataArchived binds to position 11, matching the insert
    // column list.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.externalId);
    statement.bindLong(3 + start, model.rebateId);
    statement.bindLong(4 + start, model.productId);
    statement.bindLong(5 + start, model.percentualRebate ? 1L : 0L);
    statement.bindLong(6 + start, model.fiscalRebate ? 1L : 0L);
    statement.bindLong(7 + start, model.type);
    statement.bindDouble(8 + start, model.rebatePercent);
    statement.bindDouble(9 + start, model.rebatePrice);
    statement.bindLong(10 + start, model.dataVer);
    statement.bindLong(11 + start, model.dataArchived ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, RebateProduct model) {
    // Positions 1–11 fill the SET list, and position 12 fills WHERE `id`=?. Both take model.id, so
    // an update never changes which row it targets.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.externalId);
    statement.bindLong(3, model.rebateId);
    statement.bindLong(4, model.productId);
    statement.bindLong(5, model.percentualRebate ? 1L : 0L);
    statement.bindLong(6, model.fiscalRebate ? 1L : 0L);
    statement.bindLong(7, model.type);
    statement.bindDouble(8, model.rebatePercent);
    statement.bindDouble(9, model.rebatePrice);
    statement.bindLong(10, model.dataVer);
    statement.bindLong(11, model.dataArchived ? 1L : 0L);
    statement.bindLong(12, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, RebateProduct model) {
    // Binds the single placeholder of getDeleteStatementQuery. Rows are deleted by id alone.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RebateProduct model) {
    // Numeric fields fall back to a default when the column is absent from the cursor or NULL, so
    // a partial projection still loads.
    model.id = cursor.getLongOrDefault("id");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.rebateId = cursor.getLongOrDefault("rebateId");
    model.productId = cursor.getLongOrDefault("productId");
    // An index of -1 means the cursor does not contain this column. In that case, or when the
    // value is NULL, the flag becomes false instead of failing.
    int index_percentualRebate = cursor.getColumnIndex("percentualRebate");
    if (index_percentualRebate != -1 && !cursor.isNull(index_percentualRebate)) {
      model.percentualRebate = cursor.getBoolean(index_percentualRebate);
    } else {
      model.percentualRebate = false;
    }
    int index_fiscalRebate = cursor.getColumnIndex("fiscalRebate");
    if (index_fiscalRebate != -1 && !cursor.isNull(index_fiscalRebate)) {
      model.fiscalRebate = cursor.getBoolean(index_fiscalRebate);
    } else {
      model.fiscalRebate = false;
    }
    model.type = cursor.getLongOrDefault("type");
    model.rebatePercent = cursor.getDoubleOrDefault("rebatePercent");
    model.rebatePrice = cursor.getDoubleOrDefault("rebatePrice");
    model.dataVer = cursor.getLongOrDefault("dataVer");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
  }

  @Override
  public final boolean exists(RebateProduct model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary-key clause. Any match means a row with this id is already
    // stored.
    return SQLite.selectCountOf()
    .from(RebateProduct.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RebateProduct model) {
    // The primary key is id alone, so two models with the same id refer to the same row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The eleven placeholders follow the same column order as bindToInsertStatement.
    return "INSERT INTO `RebateProduct`(`id`,`externalId`,`rebateId`,`productId`,`percentualRebate`,`fiscalRebate`,`type`,`rebatePercent`,`rebatePrice`,`dataVer`,`dataArchived`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op. Boolean columns are INTEGER and the two
    // rebate amounts are REAL.
    return "CREATE TABLE IF NOT EXISTS `RebateProduct`(`id` INTEGER, `externalId` INTEGER, `rebateId` INTEGER, `productId` INTEGER, `percentualRebate` INTEGER, `fiscalRebate` INTEGER, `type` INTEGER, `rebatePercent` REAL, `rebatePrice` REAL, `dataVer` INTEGER, `dataArchived` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RebateProduct` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`RebateProduct`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The final placeholder is the WHERE key and is bound as position 12 in bindToUpdateStatement.
    return "UPDATE `RebateProduct` SET `id`=?,`externalId`=?,`rebateId`=?,`productId`=?,`percentualRebate`=?,`fiscalRebate`=?,`type`=?,`rebatePercent`=?,`rebatePrice`=?,`dataVer`=?,`dataArchived`=? WHERE `id`=?";
  }
}
