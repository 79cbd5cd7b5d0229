/*
 * Maps the SysMsg model onto its SQLite table for DBFlow. Static Property objects name each column
 * for building queries. The adapter methods copy the eight fields into ContentValues or into
 * insert, update and delete statements, and copy them back out of a cursor. The column order id,
 * orgUnitId, source, msgType, content, companyId, dataVer, createdAt is shared by
 * ALL_COLUMN_PROPERTIES, the bind methods and the SQL strings, so adding or moving a column means
 * changing all of them together. Rows are keyed on id alone.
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

public final class SysMsg_Table extends ModelAdapter<SysMsg> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(SysMsg.class, "id");

  public static final Property<Long> orgUnitId = new Property<Long>(SysMsg.class, "orgUnitId");

  public static final Property<String> source = new Property<String>(SysMsg.class, "source");

  public static final Property<Integer> msgType = new Property<Integer>(SysMsg.class, "msgType");

  public static final Property<String> content = new Property<String>(SysMsg.class, "content");

  public static final Property<Long> companyId = new Property<Long>(SysMsg.class, "companyId");

  public static final Property<Long> dataVer = new Property<Long>(SysMsg.class, "dataVer");

  public static final Property<String> createdAt = new Property<String>(SysMsg.class, "createdAt");

  /**
   * Listed in the same order as the INSERT column list. getAllColumnProperties returns this shared
   * array itself, so writing into it changes it for every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,orgUnitId,source,msgType,content,companyId,dataVer,createdAt};

  public SysMsg_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SysMsg> getModelClass() {
    return SysMsg.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Both "content" and "`content`" end up as "`content`" here, so callers may pass either the
    // bare or the backtick-quoted name.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":
        return id;
      case "`orgUnitId`":
        return orgUnitId;
      case "`source`":
        return source;
      case "`msgType`":
        return msgType;
      case "`content`":
        return content;
      case "`companyId`":
        return companyId;
      case "`dataVer`":
        return dataVer;
      case "`createdAt`":
        return createdAt;
      default:
        // Any name that is not one of the eight columns lands here, for example a column of
        // another table.
        throw new  IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`SysMsg`";
  }

  @Override
  public final SysMsg newInstance() {
    return new SysMsg();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SysMsg model) {
    // Keys carry the backticks used in the SQL strings. A null source, content or createdAt is
    // stored as SQL NULL.
    values.put("`id`", model.id);
    values.put("`orgUnitId`", model.orgUnitId);
    values.put("`source`", model.source);
    values.put("`msgType`", model.msgType);
    values.put("`content`", model.content);
    values.put("`companyId`", model.companyId);
    values.put("`dataVer`", model.dataVer);
    values.put("`createdAt`", model.createdAt);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SysMsg model, int start) {
    // start shifts every index so these eight values can sit after other bound arguments. With
    // start 0, id goes to slot 1 and createdAt to slot 8, matching the placeholder order in
    // getCompiledStatementQuery.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.orgUnitId);
    statement.bindStringOrNull(start + 3, model.source);
    statement.bindLong(start + 4, model.msgType);
    statement.bindStringOrNull(start + 5, model.content);
    statement.bindLong(start + 6, model.companyId);
    statement.bindLong(start + 7, model.dataVer);
    statement.bindStringOrNull(start + 8, model.createdAt);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SysMsg model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.orgUnitId);
    statement.bindStringOrNull(3, model.source);
    statement.bindLong(4, model.msgType);
    statement.bindStringOrNull(5, model.content);
    statement.bindLong(6, model.companyId);
    statement.bindLong(7, model.dataVer);
    statement.bindStringOrNull(8, model.createdAt);
    // The ninth placeholder is the WHERE `id`=? of getUpdateStatementQuery. Because slot 1 sets id
    // to the same value, an update never moves a row to another key.
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SysMsg model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SysMsg model) {
    // The OrDefault getters fall back to a default such as 0 or null when the column is absent
    // from the cursor or holds NULL, so partial projections still load.
    model.id = cursor.getLongOrDefault("id");
    model.orgUnitId = cursor.getLongOrDefault("orgUnitId");
    model.source = cursor.getStringOrDefault("source");
    model.msgType = cursor.getIntOrDefault("msgType");
    model.content = cursor.getStringOrDefault("content");
    model.companyId = cursor.getLongOrDefault("companyId");
    model.dataVer = cursor.getLongOrDefault("dataVer");
    model.createdAt = cursor.getStringOrDefault("createdAt");
  }

  @Override
  public final boolean exists(SysMsg model, DatabaseWrapper wrapper) {
    // Counts the rows whose id equals model.id and reports true when that count is above zero.
    return SQLite.selectCountOf()
    .from(SysMsg.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SysMsg model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The placeholders follow the same eight-column order that bindToInsertStatement fills.
    return "INSERT INTO `SysMsg`(`id`,`orgUnitId`,`source`,`msgType`,`content`,`companyId`,`dataVer`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so editing the column list here does
    // not alter a table that was already created.
    return "CREATE TABLE IF NOT EXISTS `SysMsg`(`id` INTEGER, `orgUnitId` INTEGER, `source` TEXT, `msgType` INTEGER, `content` TEXT, `companyId` INTEGER, `dataVer` INTEGER, `createdAt` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Only model.id is bound, by bindToDeleteStatement.
    return "DELETE FROM `SysMsg` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SysMsg` SET `id`=?,`orgUnitId`=?,`source`=?,`msgType`=?,`content`=?,`companyId`=?,`dataVer`=?,`createdAt`=? WHERE `id`=?";
  }
}
