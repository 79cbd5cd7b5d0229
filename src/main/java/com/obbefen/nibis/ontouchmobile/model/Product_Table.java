/*
 * Maps `Product` objects to and from the SQLite table `Product` for DBFlow. Each column has a
 * static `Property`, and those properties are used to build queries and to resolve column names.
 * For writes, the bind methods fill `?` placeholders in the fixed INSERT, UPDATE and DELETE
 * strings at the bottom of the class, and the bind order must follow the column order of those
 * strings. `loadFromCursor` runs the other way and reads a result row back into a `Product`.
 * Boolean fields are stored as INTEGER 0/1, and every statement identifies a row by `id` alone.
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

/**
 * This is generated code. This module represents a DBFlow Table class.
 * It contains all db code. This class is automatically generated and should not be modified.
 */
public final class Product_Table extends ModelAdapter<Product> {

  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(Product.class, "id");

  /**
   * Each `Property` names one column and is used to build typed query conditions, such as
   * `productNo.eq(5)`. The same instances are returned by `getProperty` and listed in
   * `ALL_COLUMN_PROPERTIES`.
   */
  public static final Property<Integer> productNo = new Property<>(Product.class, "productNo");

  public static final Property<String> code = new Property<>(Product.class, "code");

  public static final Property<String> name = new Property<>(Product.class, "name");

  public static final Property<String> name2 = new Property<>(Product.class, "name2");

  public static final Property<String> name3 = new Property<>(Product.class, "name3");

  public static final Property<String> description = new Property<>(Product.class, "description");

  public static final Property<String> description2 = new Property<>(Product.class, "description2");

  public static final Property<String> description3 = new Property<>(Product.class, "description3");

  public static final Property<String> stockNumber = new Property<>(Product.class, "stockNumber");

  public static final Property<String> barCode = new Property<>(Product.class, "barCode");

  public static final Property<Double> price = new Property<>(Product.class, "price");

  public static final Property<Double> price2 = new Property<>(Product.class, "price2");

  public static final Property<Double> price3 = new Property<>(Product.class, "price3");

  public static final Property<Boolean> active = new Property<>(Product.class, "active");

  public static final Property<Long> productGroupId = new Property<>(Product.class, "productGroupId");

  public static final Property<Long> productCategoryId = new Property<>(Product.class, "productCategoryId");

  public static final Property<Long> measuringUnitId = new Property<>(Product.class, "measuringUnitId");

  public static final Property<Boolean> isManProduct = new Property<>(Product.class, "isManProduct");

  public static final Property<Boolean> isService = new Property<>(Product.class, "isService");

  public static final Property<Boolean> hasAdditive = new Property<>(Product.class, "hasAdditive");

  public static final Property<Long> externalId = new Property<>(Product.class, "externalId");

  public static final Property<Boolean> dataArchived = new Property<>(Product.class, "dataArchived");

  public static final Property<Long> dataVer = new Property<>(Product.class, "dataVer");

  public static final Property<String> tags = new Property<>(Product.class, "tags");

  public static final Property<Boolean> favorit = new Property<>(Product.class, "favorit");

  public static final Property<Boolean> splitOnTags = new Property<>(Product.class, "splitOnTags");

  /**
   * Holds all 27 columns in the same order as the INSERT column list and the UPDATE SET list. When
   * a column is added or moved, this array, both bind methods, `loadFromCursor` and the query
   * strings must all change together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, productNo, code, name, name2, name3, description, description2, description3, stockNumber, barCode, price, price2, price3, active, productGroupId, productCategoryId, measuringUnitId, isManProduct, isService, hasAdditive, externalId, dataArchived, dataVer, tags, favorit, splitOnTags};

  /**
   * The database definition goes straight to `ModelAdapter`, which uses it when it runs the
   * statements below.
   */
  public Product_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Product> getModelClass() {
    return Product.class;
  }

  @Override
  public final Product newInstance() {
    return new Product();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks so that it matches the quoted case labels. For example,
    // `price` becomes `` `price` `` and resolves to the `price` property, and an already quoted
    // name matches directly.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`productNo`": {
        return productNo;
      }
      case "`code`": {
        return code;
      }
      case "`name`": {
        return name;
      }
      case "`name2`": {
        return name2;
      }
      case "`name3`": {
        return name3;
      }
      case "`description`": {
        return description;
      }
      case "`description2`": {
        return description2;
      }
      case "`description3`": {
        return description3;
      }
      case "`stockNumber`": {
        return stockNumber;
      }
      case "`barCode`": {
        return barCode;
      }
      case "`price`": {
        return price;
      }
      case "`price2`": {
        return price2;
      }
      case "`price3`": {
        return price3;
      }
      case "`active`": {
        return active;
      }
      case "`productGroupId`": {
        return productGroupId;
      }
      case "`productCategoryId`": {
        return productCategoryId;
      }
      case "`measuringUnitId`": {
        return measuringUnitId;
      }
      case "`isManProduct`": {
        return isManProduct;
      }
      case "`isService`": {
        return isService;
      }
      case "`hasAdditive`": {
        return hasAdditive;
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
      case "`tags`": {
        return tags;
      }
      case "`favorit`": {
        return favorit;
      }
      case "`splitOnTags`": {
        return splitOnTags;
      }
      default:
        // A Java string switch is case-sensitive, so `Price` or a column of another table ends up
        // here and throws rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself, not a copy, so a caller that writes into it changes
    // the result for every later caller.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Product model) {
    // Used on the `ContentValues` write path. The keys are backtick-quoted column names, and
    // String columns may be put as null, which stores SQL NULL.
    values.put("`id`", model.id);
    values.put("`productNo`", model.productNo);
    values.put("`code`", model.code);
    values.put("`name`", model.name);
    values.put("`name2`", model.name2);
    values.put("`name3`", model.name3);
    values.put("`description`", model.description);
    values.put("`description2`", model.description2);
    values.put("`description3`", model.description3);
    values.put("`stockNumber`", model.stockNumber);
    values.put("`barCode`", model.barCode);
    values.put("`price`", model.price);
    values.put("`price2`", model.price2);
    values.put("`price3`", model.price3);
    // Booleans become 1 or 0 to fit the INTEGER column. `loadFromCursor` turns them back with
    // `getBoolean`, so 1 reads back as true.
    values.put("`active`", model.active ? 1 : 0);
    values.put("`productGroupId`", model.productGroupId);
    values.put("`productCategoryId`", model.productCategoryId);
    values.put("`measuringUnitId`", model.measuringUnitId);
    values.put("`isManProduct`", model.isManProduct ? 1 : 0);
    values.put("`isService`", model.isService ? 1 : 0);
    values.put("`hasAdditive`", model.hasAdditive ? 1 : 0);
    values.put("`externalId`", model.externalId);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
    values.put("`tags`", model.tags);
    values.put("`favorit`", model.favorit ? 1 : 0);
    values.put("`splitOnTags`", model.splitOnTags ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Product model,
      int start) {
    // Placeholder numbers are shifted by `start` so the same binding can fill a statement whose
    // first parameters are already taken. With `start` 0, `id` fills `?` 1 and `splitOnTags` fills
    // `?` 27, matching the column list in `getCompiledStatementQuery`.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.productNo);
    // `bindStringOrNull` binds SQL NULL when the field is null, so optional text columns such as
    // `code` can be empty without failing the bind.
    statement.bindStringOrNull(3 + start, model.code);
    statement.bindStringOrNull(4 + start, model.name);
    statement.bindStringOrNull(5 + start, model.name2);
    statement.bindStringOrNull(6 + start, model.name3);
    statement.bindStringOrNull(7 + start, model.description);
    statement.bindStringOrNull(8 + start, model.description2);
    statement.bindStringOrNull(9 + start, model.description3);
    statement.bindStringOrNull(10 + start, model.stockNumber);
    statement.bindStringOrNull(11 + start, model.barCode);
    statement.bindDouble(12 + start, model.price);
    statement.bindDouble(13 + start, model.price2);
    statement.bindDouble(14 + start, model.price3);
    // Booleans are bound as 1L or 0L, which keeps inserts consistent with the `ContentValues` path
    // and with the INTEGER column type.
    statement.bindLong(15 + start, model.active ? 1L : 0L);
    statement.bindLong(16 + start, model.productGroupId);
    statement.bindLong(17 + start, model.productCategoryId);
    statement.bindLong(18 + start, model.measuringUnitId);
    statement.bindLong(19 + start, model.isManProduct ? 1L : 0L);
    statement.bindLong(20 + start, model.isService ? 1L : 0L);
    statement.bindLong(21 + start, model.hasAdditive ? 1L : 0L);
    statement.bindLong(22 + start, model.externalId);
    statement.bindLong(23 + start, model.dataArchived ? 1L : 0L);
    statement.bindLong(24 + start, model.dataVer);
    statement.bindStringOrNull(25 + start, model.tags);
    statement.bindLong(26 + start, model.favorit ? 1L : 0L);
    statement.bindLong(27 + start, model.splitOnTags ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Product model) {
    // Positions 1 to 27 fill the SET list of `getUpdateStatementQuery` in column order. They have
    // no offset, because the statement begins with the SET list.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.productNo);
    statement.bindStringOrNull(3, model.code);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.name2);
    statement.bindStringOrNull(6, model.name3);
    statement.bindStringOrNull(7, model.description);
    statement.bindStringOrNull(8, model.description2);
    statement.bindStringOrNull(9, model.description3);
    statement.bindStringOrNull(10, model.stockNumber);
    statement.bindStringOrNull(11, model.barCode);
    statement.bindDouble(12, model.price);
    statement.bindDouble(13, model.price2);
    statement.bindDouble(14, model.price3);
    statement.bindLong(15, model.active ? 1L : 0L);
    statement.bindLong(16, model.productGroupId);
    statement.bindLong(17, model.productCategoryId);
    statement.bindLong(18, model.measuringUnitId);
    statement.bindLong(19, model.isManProduct ? 1L : 0L);
    statement.bindLong(20, model.isService ? 1L : 0L);
    statement.bindLong(21, model.hasAdditive ? 1L : 0L);
    statement.bindLong(22, model.externalId);
    statement.bindLong(23, model.dataArchived ? 1L : 0L);
    statement.bindLong(24, model.dataVer);
    statement.bindStringOrNull(25, model.tags);
    statement.bindLong(26, model.favorit ? 1L : 0L);
    statement.bindLong(27, model.splitOnTags ? 1L : 0L);
    // Position 28 is the WHERE placeholder. `id` is therefore bound twice: SET writes the same id
    // back, and WHERE picks the row to change. If no row has that id, nothing is updated.
    statement.bindLong(28, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Product model) {
    // The only placeholder in `getDeleteStatementQuery` is the primary key, so other fields of
    // `model` do not affect which row is deleted.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Product model) {
    // Values are read by column name, not by position. A cursor that selects only some columns
    // still loads, and the `OrDefault` getters supply a default for absent or NULL columns.
    model.id = cursor.getLongOrDefault("id");
    model.productNo = cursor.getIntOrDefault("productNo");
    model.code = cursor.getStringOrDefault("code");
    model.name = cursor.getStringOrDefault("name");
    model.name2 = cursor.getStringOrDefault("name2");
    model.name3 = cursor.getStringOrDefault("name3");
    model.description = cursor.getStringOrDefault("description");
    model.description2 = cursor.getStringOrDefault("description2");
    model.description3 = cursor.getStringOrDefault("description3");
    model.stockNumber = cursor.getStringOrDefault("stockNumber");
    model.barCode = cursor.getStringOrDefault("barCode");
    model.price = cursor.getDoubleOrDefault("price");
    model.price2 = cursor.getDoubleOrDefault("price2");
    model.price3 = cursor.getDoubleOrDefault("price3");
    // Booleans are read by hand. `getColumnIndex` returns -1 when the cursor lacks the column, and
    // both that case and a NULL value leave the field false.
    int index_active = cursor.getColumnIndex("active");
    if(index_active != -1 && !cursor.isNull(index_active)) {
      model.active = cursor.getBoolean(index_active);
    } else {
      model.active = false;
    }
    model.productGroupId = cursor.getLongOrDefault("productGroupId");
    model.productCategoryId = cursor.getLongOrDefault("productCategoryId");
    model.measuringUnitId = cursor.getLongOrDefault("measuringUnitId");
    int index_isManProduct = cursor.getColumnIndex("isManProduct");
    if(index_isManProduct != -1 && !cursor.isNull(index_isManProduct)) {
      model.isManProduct = cursor.getBoolean(index_isManProduct);
    } else {
      model.isManProduct = false;
    }
    int index_isService = cursor.getColumnIndex("isService");
    if(index_isService != -1 && !cursor.isNull(index_isService)) {
      model.isService = cursor.getBoolean(index_isService);
    } else {
      model.isService = false;
    }
    int index_hasAdditive = cursor.getColumnIndex("hasAdditive");
    if(index_hasAdditive != -1 && !cursor.isNull(index_hasAdditive)) {
      model.hasAdditive = cursor.getBoolean(index_hasAdditive);
    } else {
      model.hasAdditive = false;
    }
    model.externalId = cursor.getLongOrDefault("externalId");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if(index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
    model.tags = cursor.getStringOrDefault("tags");
    int index_favorit = cursor.getColumnIndex("favorit");
    if(index_favorit != -1 && !cursor.isNull(index_favorit)) {
      model.favorit = cursor.getBoolean(index_favorit);
    } else {
      model.favorit = false;
    }
    int index_splitOnTags = cursor.getColumnIndex("splitOnTags");
    if(index_splitOnTags != -1 && !cursor.isNull(index_splitOnTags)) {
      model.splitOnTags = cursor.getBoolean(index_splitOnTags);
    } else {
      model.splitOnTags = false;
    }
  }

  @Override
  public final boolean exists(Product model, DatabaseWrapper wrapper) {
    // Runs `SELECT COUNT` over rows whose `id` equals `model.id`, and `hasData` reports whether
    // such a row is stored. Other fields are not compared, so a stored row with different data
    // still counts as existing.
    return SQLite.selectCountOf()
    .from(Product.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Product model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary condition uses only `id`, so two objects with the same id refer to the same row
    // whatever their other fields hold.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 27 `?` placeholders, one per column in `ALL_COLUMN_PROPERTIES` order, and
    // `bindToInsertStatement` fills them from 1 + start to 27 + start.
    return "INSERT INTO `Product`(`id`,`productNo`,`code`,`name`,`name2`,`name3`,`description`,`description2`,`description3`,`stockNumber`,`barCode`,`price`,`price2`,`price3`,`active`,`productGroupId`,`productCategoryId`,`measuringUnitId`,`isManProduct`,`isService`,`hasAdditive`,`externalId`,`dataArchived`,`dataVer`,`tags`,`favorit`,`splitOnTags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // `IF NOT EXISTS` makes a repeated call a no-op, so a changed column list here does not alter
    // a table that is already present. Booleans map to INTEGER, prices to REAL, and `id` is the
    // primary key.
    return "CREATE TABLE IF NOT EXISTS `Product`(`id` INTEGER, `productNo` INTEGER, `code` TEXT, `name` TEXT, `name2` TEXT, `name3` TEXT, `description` TEXT, `description2` TEXT, `description3` TEXT, `stockNumber` TEXT, `barCode` TEXT, `price` REAL, `price2` REAL, `price3` REAL, `active` INTEGER, `productGroupId` INTEGER, `productCategoryId` INTEGER, `measuringUnitId` INTEGER, `isManProduct` INTEGER, `isService` INTEGER, `hasAdditive` INTEGER, `externalId` INTEGER, `dataArchived` INTEGER, `dataVer` INTEGER, `tags` TEXT, `favorit` INTEGER, `splitOnTags` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Product` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // The table name is returned backtick-quoted, in the same form as the column keys used
    // throughout the class.
    return "`Product`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list includes `id` itself and has 28 placeholders in total, the last belonging to
    // `WHERE id`. `bindToUpdateStatement` must bind exactly that many.
    return "UPDATE `Product` SET `id`=?,`productNo`=?,`code`=?,`name`=?,`name2`=?,`name3`=?,`description`=?,`description2`=?,`description3`=?,`stockNumber`=?,`barCode`=?,`price`=?,`price2`=?,`price3`=?,`active`=?,`productGroupId`=?,`productCategoryId`=?,`measuringUnitId`=?,`isManProduct`=?,`isService`=?,`hasAdditive`=?,`externalId`=?,`dataArchived`=?,`dataVer`=?,`tags`=?,`favorit`=?,`splitOnTags`=? WHERE `id`=?";
  }
}
