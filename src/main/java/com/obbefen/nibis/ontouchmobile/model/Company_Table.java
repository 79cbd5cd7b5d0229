/*
 * Maps the Company model to the `Company` SQLite table through DBFlow, with eleven columns and
 * `id` as the primary key. Queries use the static Property fields to refer to columns. Inserts,
 * updates and deletes bind model fields into positional parameters of the SQL strings near the end
 * of the class, and loadFromCursor fills a model from a row. Each bind method and the SQL string
 * it serves have to list the columns in the same order. externalId and companyId are typed Integer
 * here, so they are written with bindLong but read back with getIntOrDefault.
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
 * DBFlow adapter for Company rows; it is created with the DatabaseDefinition that owns the table.
 */
public final class Company_Table extends ModelAdapter<Company> {
    /**
     * Primary-key column, used by exists, getPrimaryConditionClause, update and delete to find a
     * row.
     */
    public static final Property<Long> id = new Property<>(Company.class, "id");

    public static final Property<String> code = new Property<>(Company.class, "code");

    public static final Property<String> name = new Property<>(Company.class, "name");

    public static final Property<Boolean> blocked = new Property<>(Company.class, "blocked");

    public static final Property<Boolean> active = new Property<>(Company.class, "active");

    public static final Property<String> identifier = new Property<>(Company.class, "identifier");

    /**
     * Integer-typed column. Its values are widened to long when bound and narrowed back to int in
     * loadFromCursor, so a stored value outside int range would not round-trip.
     */
    public static final Property<Integer> externalId = new Property<>(Company.class, "externalId");

    public static final Property<Integer> companyId = new Property<>(Company.class, "companyId");

    public static final Property<String> dataVer = new Property<>(Company.class, "dataVer");

    public static final Property<Boolean> dataArchived = new Property<>(Company.class, "dataArchived");

    public static final Property<Boolean> oneUserOneLocation = new Property<>(Company.class, "oneUserOneLocation");

    /**
     * The order matches the CREATE TABLE and INSERT column lists.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, code, name, blocked, active, identifier, externalId, companyId, dataVer, dataArchived, oneUserOneLocation};

    @Override
    public final Class<Company> getModelClass() {
        return Company.class;
    }

    @Override
    public final String getTableName() {
        return QueryBuilder.quote("Company");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Looks up a column Property by name. The name is quoted when needed, so plain and
     * backtick-quoted forms both match.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String name) {
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`code`": {
                return code;
            }
            case "`name`": {
                // Qualified with the class because the method parameter `name` hides the static
                // field. An unqualified `name` would refer to the String argument.
                return Company_Table.name;
            }
            case "`blocked`": {
                return blocked;
            }
            case "`active`": {
                return active;
            }
            case "`identifier`": {
                return identifier;
            }
            case "`externalId`": {
                return externalId;
            }
            case "`companyId`": {
                return companyId;
            }
            case "`dataVer`": {
                return dataVer;
            }
            case "`dataArchived`": {
                return dataArchived;
            }
            case "`oneUserOneLocation`": {
                return oneUserOneLocation;
            }
            default: {
                // Reached for any name outside the eleven columns, such as a column from another
                // table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Fills ContentValues under quoted column names. The four booleans become 1 or 0 to match the
     * INTEGER columns.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, Company model) {
        contentValues.put("`id`", model.id);
        contentValues.put("`code`", model.code);
        contentValues.put("`name`", model.name);
        contentValues.put("`blocked`", model.blocked ? 1 : 0);
        contentValues.put("`active`", model.active ? 1 : 0);
        contentValues.put("`identifier`", model.identifier);
        contentValues.put("`externalId`", model.externalId);
        contentValues.put("`companyId`", model.companyId);
        contentValues.put("`dataVer`", model.dataVer);
        contentValues.put("`dataArchived`", model.dataArchived ? 1 : 0);
        contentValues.put("`oneUserOneLocation`", model.oneUserOneLocation ? 1 : 0);
    }

    /**
     * Binds eleven values at start+1 through start+11. With start 0 they line up with the
     * placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Company model, int start) {
        statement.bindLong(1 + start, model.id);
        // Text fields use bindStringOrNull, so a null code, name, identifier or dataVer is stored
        // as SQL NULL.
        statement.bindStringOrNull(2 + start, model.code);
        statement.bindStringOrNull(3 + start, model.name);
        statement.bindLong(4 + start, model.blocked ? 1L : 0L);
        statement.bindLong(5 + start, model.active ? 1L : 0L);
        statement.bindStringOrNull(6 + start, model.identifier);
        statement.bindLong(7 + start, model.externalId);
        statement.bindLong(8 + start, model.companyId);
        statement.bindStringOrNull(9 + start, model.dataVer);
        statement.bindLong(10 + start, model.dataArchived ? 1L : 0L);
        statement.bindLong(11 + start, model.oneUserOneLocation ? 1L : 0L);
    }

    /**
     * Positions 1–11 feed the SET list and position 12 feeds WHERE `id`=?. Because both use
     * model.id, the key is rewritten with its own value and the row never moves to another id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Company model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.code);
        statement.bindStringOrNull(3, model.name);
        statement.bindLong(4, model.blocked ? 1L : 0L);
        statement.bindLong(5, model.active ? 1L : 0L);
        statement.bindStringOrNull(6, model.identifier);
        statement.bindLong(7, model.externalId);
        statement.bindLong(8, model.companyId);
        statement.bindStringOrNull(9, model.dataVer);
        statement.bindLong(10, model.dataArchived ? 1L : 0L);
        statement.bindLong(11, model.oneUserOneLocation ? 1L : 0L);
        statement.bindLong(12, model.id);
    }

    /**
     * DELETE has one parameter, the id, so a row is removed by primary key only.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Company model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Reads each column by name. For the text and int fields the OrDefault getters handle a column
     * that is missing or NULL.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Company model) {
        model.id = cursor.getLongOrDefault("id");
        model.code = cursor.getStringOrDefault("code");
        model.name = cursor.getStringOrDefault("name");
        // Booleans are read only if the column is present and non-NULL, and otherwise default to
        // false. The same rule is applied to active, dataArchived and oneUserOneLocation below.
        int index_blocked = cursor.getColumnIndex("blocked");
        if (index_blocked != -1 && !cursor.isNull(index_blocked)) {
            model.blocked = cursor.getBoolean(index_blocked);
        } else {
            model.blocked = false;
        }
        int index_active = cursor.getColumnIndex("active");
        if (index_active != -1 && !cursor.isNull(index_active)) {
            model.active = cursor.getBoolean(index_active);
        } else {
            model.active = false;
        }
        model.identifier = cursor.getStringOrDefault("identifier");
        model.externalId = cursor.getIntOrDefault("externalId");
        model.companyId = cursor.getIntOrDefault("companyId");
        model.dataVer = cursor.getStringOrDefault("dataVer");
        int index_dataArchived = cursor.getColumnIndex("dataArchived");
        if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
            model.dataArchived = cursor.getBoolean(index_dataArchived);
        } else {
            model.dataArchived = false;
        }
        int index_oneUserOneLocation = cursor.getColumnIndex("oneUserOneLocation");
        if (index_oneUserOneLocation != -1 && !cursor.isNull(index_oneUserOneLocation)) {
            model.oneUserOneLocation = cursor.getBoolean(index_oneUserOneLocation);
        } else {
            model.oneUserOneLocation = false;
        }
    }

    /**
     * True when a SELECT COUNT restricted to this model's id returns data.
     */
    @Override
    public final boolean exists(Company model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(Company.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the WHERE condition that identifies this model's row: `id` equal to model.id.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Company model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS means an already-created table is left unchanged; booleans live in INTEGER
        // columns.
        return "CREATE TABLE IF NOT EXISTS `Company`(`id` INTEGER, `code` TEXT, `name` TEXT, `blocked` INTEGER, `active` INTEGER, `identifier` TEXT, `externalId` INTEGER, `companyId` INTEGER, `dataVer` TEXT, `dataArchived` INTEGER, `oneUserOneLocation` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Twelve placeholders: eleven SET values followed by the id in the WHERE clause.
        return "UPDATE `Company` SET `id`=?,`code`=?,`name`=?,`blocked`=?,`active`=?,`identifier`=?,`externalId`=?,`companyId`=?,`dataVer`=?,`dataArchived`=?,`oneUserOneLocation`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Company` WHERE `id`=?";
    }

    public Company_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eleven placeholders in the same order that bindToInsertStatement fills them.
        return "INSERT INTO `Company`(`id`,`code`,`name`,`blocked`,`active`,`identifier`,`externalId`,`companyId`,`dataVer`,`dataArchived`,`oneUserOneLocation`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Company newInstance() {
        return new Company();
    }
}
