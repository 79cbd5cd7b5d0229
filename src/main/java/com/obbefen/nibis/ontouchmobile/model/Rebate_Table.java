/*
 * Maps Rebate objects to and from a 23-column SQLite table named Rebate for the DBFlow ORM, with
 * `id` as the only key. The Property constants name each column for typed queries. The same column
 * order is repeated in ALL_COLUMN_PROPERTIES, the INSERT and UPDATE SQL strings and the bind
 * methods, so a position must match across all of them. Boolean fields are written as INTEGER 1 or
 * 0 and read back with NULL or absent columns becoming false. Lookups, deletes and updates all
 * locate the row through `id` alone.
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

public final class Rebate_Table extends ModelAdapter<Rebate> {
  /**
   * Primary key column; getPrimaryConditionClause, the DELETE query and the UPDATE WHERE clause
   * all match rows on this column only.
   */
  public static final Property<Long> id = new Property<Long>(Rebate.class, "id");

  public static final Property<Long> externalId = new Property<Long>(Rebate.class, "externalId");

  public static final Property<Long> type = new Property<Long>(Rebate.class, "type");

  public static final Property<Boolean> rebateForPeriod = new Property<Boolean>(Rebate.class, "rebateForPeriod");

  public static final Property<Boolean> percentualRebate = new Property<Boolean>(Rebate.class, "percentualRebate");

  public static final Property<Boolean> fiscalRebate = new Property<Boolean>(Rebate.class, "fiscalRebate");

  /**
   * Stored as TEXT; no date format is checked or converted in this adapter, so the strings are
   * written and read back as given.
   */
  public static final Property<String> dateFrom = new Property<String>(Rebate.class, "dateFrom");

  public static final Property<String> dateTo = new Property<String>(Rebate.class, "dateTo");

  public static final Property<Long> startHour = new Property<Long>(Rebate.class, "startHour");

  public static final Property<Long> startMinute = new Property<Long>(Rebate.class, "startMinute");

  public static final Property<Long> endHour = new Property<Long>(Rebate.class, "endHour");

  public static final Property<Long> endMinute = new Property<Long>(Rebate.class, "endMinute");

  public static final Property<Boolean> mon = new Property<Boolean>(Rebate.class, "mon");

  public static final Property<Boolean> tue = new Property<Boolean>(Rebate.class, "tue");

  public static final Property<Boolean> wed = new Property<Boolean>(Rebate.class, "wed");

  public static final Property<Boolean> thu = new Property<Boolean>(Rebate.class, "thu");

  public static final Property<Boolean> fri = new Property<Boolean>(Rebate.class, "fri");

  public static final Property<Boolean> sat = new Property<Boolean>(Rebate.class, "sat");

  public static final Property<Boolean> sun = new Property<Boolean>(Rebate.class, "sun");

  public static final Property<String> description = new Property<String>(Rebate.class, "description");

  public static final Property<Boolean> active = new Property<Boolean>(Rebate.class, "active");

  public static final Property<Long> dataVer = new Property<Long>(Rebate.class, "dataVer");

  public static final Property<Boolean> dataArchived = new Property<Boolean>(Rebate.class, "dataArchived");

  /**
   * Order here is the same as the column order of the INSERT and UPDATE queries and the slot
   * numbers in the bind methods, so adding or moving a column means changing every one of them
   * together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,externalId,type,rebateForPeriod,percentualRebate,fiscalRebate,dateFrom,dateTo,startHour,startMinute,endHour,endMinute,mon,tue,wed,thu,fri,sat,sun,description,active,dataVer,dataArchived};

  public Rebate_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Rebate> getModelClass() {
    return Rebate.class;
  }

  @Override
  public final Rebate newInstance() {
    return new Rebate();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both "id" and "`id`" reach case "`id`"
    // below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`externalId`": {
        return externalId;
      }
      case "`type`": {
        return type;
      }
      case "`rebateForPeriod`": {
        return rebateForPeriod;
      }
      case "`percentualRebate`": {
        return percentualRebate;
      }
      case "`fiscalRebate`": {
        return fiscalRebate;
      }
      case "`dateFrom`": {
        return dateFrom;
      }
      case "`dateTo`": {
        return dateTo;
      }
      case "`startHour`": {
        return startHour;
      }
      case "`startMinute`": {
        return startMinute;
      }
      case "`endHour`": {
        return endHour;
      }
      case "`endMinute`": {
        return endMinute;
      }
      case "`mon`": {
        return mon;
      }
      case "`tue`": {
        return tue;
      }
      case "`wed`": {
        return wed;
      }
      case "`thu`": {
        return thu;
      }
      case "`fri`": {
        return fri;
      }
      case "`sat`": {
        return sat;
      }
      case "`sun`": {
        return sun;
      }
      case "`description`": {
        return description;
      }
      case "`active`": {
        return active;
      }
      case "`dataVer`": {
        return dataVer;
      }
      case "`dataArchived`": {
        return dataArchived;
      }
      // An unknown name throws rather than returning null, so a column from another table fails at
      // once instead of producing a broken query.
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
  public final void bindToInsertValues(ContentValues values, Rebate model) {
    // Keys carry the same backtick quoting as the SQL; booleans go in as 1 or 0 to fit the INTEGER
    // columns declared in getCreationQuery.
    values.put("`id`", model.id);
    values.put("`externalId`", model.externalId);
    values.put("`type`", model.type);
    values.put("`rebateForPeriod`", model.rebateForPeriod ? 1 : 0);
    values.put("`percentualRebate`", model.percentualRebate ? 1 : 0);
    values.put("`fiscalRebate`", model.fiscalRebate ? 1 : 0);
    values.put("`dateFrom`", model.dateFrom);
    values.put("`dateTo`", model.dateTo);
    values.put("`startHour`", model.startHour);
    values.put("`startMinute`", model.startMinute);
    values.put("`endHour`", model.endHour);
    values.put("`endMinute`", model.endMinute);
    values.put("`mon`", model.mon ? 1 : 0);
    values.put("`tue`", model.tue ? 1 : 0);
    values.put("`wed`", model.wed ? 1 : 0);
    values.put("`thu`", model.thu ? 1 : 0);
    values.put("`fri`", model.fri ? 1 : 0);
    values.put("`sat`", model.sat ? 1 : 0);
    values.put("`sun`", model.sun ? 1 : 0);
    values.put("`description`", model.description);
    values.put("`active`", model.active ? 1 : 0);
    values.put("`dataVer`", model.dataVer);
    values.put("`dataArchived`", model.dataArchived ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Rebate model, int start) {
    // start shifts every slot so these values can follow arguments bound earlier; with start 0, id
    // binds to slot 1 and dataArchived to slot 23, matching the 23 placeholders of
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.externalId);
    statement.bindLong(3 + start, model.type);
    statement.bindLong(4 + start, model.rebateForPeriod ? 1L : 0L);
    statement.bindLong(5 + start, model.percentualRebate ? 1L : 0L);
    statement.bindLong(6 + start, model.fiscalRebate ? 1L : 0L);
    // bindStringOrNull binds SQL NULL for a null string, so an unset date is stored as NULL rather
    // than as text.
    statement.bindStringOrNull(7 + start, model.dateFrom);
    statement.bindStringOrNull(8 + start, model.dateTo);
    statement.bindLong(9 + start, model.startHour);
    statement.bindLong(10 + start, model.startMinute);
    statement.bindLong(11 + start, model.endHour);
    statement.bindLong(12 + start, model.endMinute);
    statement.bindLong(13 + start, model.mon ? 1L : 0L);
    statement.bindLong(14 + start, model.tue ? 1L : 0L);
    statement.bindLong(15 + start, model.wed ? 1L : 0L);
    statement.bindLong(16 + start, model.thu ? 1L : 0L);
    statement.bindLong(17 + start, model.fri ? 1L : 0L);
    statement.bindLong(18 + start, model.sat ? 1L : 0L);
    statement.bindLong(19 + start, model.sun ? 1L : 0L);
    statement.bindStringOrNull(20 + start, model.description);
    statement.bindLong(21 + start, model.active ? 1L : 0L);
    statement.bindLong(22 + start, model.dataVer);
    statement.bindLong(23 + start, model.dataArchived ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Rebate model) {
    // Slots 1 to 23 follow the SET list of getUpdateStatementQuery in order.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.externalId);
    statement.bindLong(3, model.type);
    statement.bindLong(4, model.rebateForPeriod ? 1L : 0L);
    statement.bindLong(5, model.percentualRebate ? 1L : 0L);
    statement.bindLong(6, model.fiscalRebate ? 1L : 0L);
    statement.bindStringOrNull(7, model.dateFrom);
    statement.bindStringOrNull(8, model.dateTo);
    statement.bindLong(9, model.startHour);
    statement.bindLong(10, model.startMinute);
    statement.bindLong(11, model.endHour);
    statement.bindLong(12, model.endMinute);
    statement.bindLong(13, model.mon ? 1L : 0L);
    statement.bindLong(14, model.tue ? 1L : 0L);
    statement.bindLong(15, model.wed ? 1L : 0L);
    statement.bindLong(16, model.thu ? 1L : 0L);
    statement.bindLong(17, model.fri ? 1L : 0L);
    statement.bindLong(18, model.sat ? 1L : 0L);
    statement.bindLong(19, model.sun ? 1L : 0L);
    statement.bindStringOrNull(20, model.description);
    statement.bindLong(21, model.active ? 1L : 0L);
    statement.bindLong(22, model.dataVer);
    statement.bindLong(23, model.dataArchived ? 1L : 0L);
    // Slot 24 fills the WHERE `id`=? placeholder; because slot 1 sets `id` to the same value, the
    // update keeps the row's key and only changes the other columns.
    statement.bindLong(24, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Rebate model) {
    // Fills the single placeholder of getDeleteStatementQuery, so the delete removes only the row
    // whose id matches the model's.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Rebate model) {
    // Lookups by column name fall back to the cursor's default when the column is absent from the
    // result or NULL, so a partial select does not throw.
    model.id = cursor.getLongOrDefault("id");
    model.externalId = cursor.getLongOrDefault("externalId");
    model.type = cursor.getLongOrDefault("type");
    // -1 means the column is not in the cursor's projection; both that case and a NULL value leave
    // the flag false, so a row missing these columns loads as "not set".
    int index_rebateForPeriod = cursor.getColumnIndex("rebateForPeriod");
    if (index_rebateForPeriod != -1 && !cursor.isNull(index_rebateForPeriod)) {
      model.rebateForPeriod = cursor.getBoolean(index_rebateForPeriod);
    } else {
      model.rebateForPeriod = false;
    }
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
    // Same by-name fallback as for the long columns, applied to the TEXT columns.
    model.dateFrom = cursor.getStringOrDefault("dateFrom");
    model.dateTo = cursor.getStringOrDefault("dateTo");
    model.startHour = cursor.getLongOrDefault("startHour");
    model.startMinute = cursor.getLongOrDefault("startMinute");
    model.endHour = cursor.getLongOrDefault("endHour");
    model.endMinute = cursor.getLongOrDefault("endMinute");
    int index_mon = cursor.getColumnIndex("mon");
    if (index_mon != -1 && !cursor.isNull(index_mon)) {
      model.mon = cursor.getBoolean(index_mon);
    } else {
      model.mon = false;
    }
    int index_tue = cursor.getColumnIndex("tue");
    if (index_tue != -1 && !cursor.isNull(index_tue)) {
      model.tue = cursor.getBoolean(index_tue);
    } else {
      model.tue = false;
    }
    int index_wed = cursor.getColumnIndex("wed");
    if (index_wed != -1 && !cursor.isNull(index_wed)) {
      model.wed = cursor.getBoolean(index_wed);
    } else {
      model.wed = false;
    }
    int index_thu = cursor.getColumnIndex("thu");
    if (index_thu != -1 && !cursor.isNull(index_thu)) {
      model.thu = cursor.getBoolean(index_thu);
    } else {
      model.thu = false;
    }
    int index_fri = cursor.getColumnIndex("fri");
    if (index_fri != -1 && !cursor.isNull(index_fri)) {
      model.fri = cursor.getBoolean(index_fri);
    } else {
      model.fri = false;
    }
    int index_sat = cursor.getColumnIndex("sat");
    if (index_sat != -1 && !cursor.isNull(index_sat)) {
      model.sat = cursor.getBoolean(index_sat);
    } else {
      model.sat = false;
    }
    int index_sun = cursor.getColumnIndex("sun");
    if (index_sun != -1 && !cursor.isNull(index_sun)) {
      model.sun = cursor.getBoolean(index_sun);
    } else {
      model.sun = false;
    }
    model.description = cursor.getStringOrDefault("description");
    // A NULL or absent `active` reads as false, so such a row loads as inactive.
    int index_active = cursor.getColumnIndex("active");
    if (index_active != -1 && !cursor.isNull(index_active)) {
      model.active = cursor.getBoolean(index_active);
    } else {
      model.active = false;
    }
    model.dataVer = cursor.getLongOrDefault("dataVer");
    int index_dataArchived = cursor.getColumnIndex("dataArchived");
    if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
      model.dataArchived = cursor.getBoolean(index_dataArchived);
    } else {
      model.dataArchived = false;
    }
  }

  @Override
  public final boolean exists(Rebate model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id; hasData is true when that count is above zero.
    return SQLite.selectCountOf()
    .from(Rebate.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Rebate model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the clause, so two models with the same id are treated as the same row even if
    // every other field differs.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Plain INSERT with no conflict clause, so inserting a model whose id is already stored breaks
    // the primary key constraint instead of replacing the row.
    return "INSERT INTO `Rebate`(`id`,`externalId`,`type`,`rebateForPeriod`,`percentualRebate`,`fiscalRebate`,`dateFrom`,`dateTo`,`startHour`,`startMinute`,`endHour`,`endMinute`,`mon`,`tue`,`wed`,`thu`,`fri`,`sat`,`sun`,`description`,`active`,`dataVer`,`dataArchived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table; it does not add or change columns of
    // a table created earlier.
    return "CREATE TABLE IF NOT EXISTS `Rebate`(`id` INTEGER, `externalId` INTEGER, `type` INTEGER, `rebateForPeriod` INTEGER, `percentualRebate` INTEGER, `fiscalRebate` INTEGER, `dateFrom` TEXT, `dateTo` TEXT, `startHour` INTEGER, `startMinute` INTEGER, `endHour` INTEGER, `endMinute` INTEGER, `mon` INTEGER, `tue` INTEGER, `wed` INTEGER, `thu` INTEGER, `fri` INTEGER, `sat` INTEGER, `sun` INTEGER, `description` TEXT, `active` INTEGER, `dataVer` INTEGER, `dataArchived` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Rebate` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Rebate`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 24 placeholders in all: 23 in SET plus the trailing key, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `Rebate` SET `id`=?,`externalId`=?,`type`=?,`rebateForPeriod`=?,`percentualRebate`=?,`fiscalRebate`=?,`dateFrom`=?,`dateTo`=?,`startHour`=?,`startMinute`=?,`endHour`=?,`endMinute`=?,`mon`=?,`tue`=?,`wed`=?,`thu`=?,`fri`=?,`sat`=?,`sun`=?,`description`=?,`active`=?,`dataVer`=?,`dataArchived`=? WHERE `id`=?";
  }
}
