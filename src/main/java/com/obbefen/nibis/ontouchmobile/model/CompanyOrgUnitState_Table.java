/*
 * Maps the CompanyOrgUnitState model to the SQLite table of the same name for DBFlow, which has
 * ten columns keyed on `id`. The static Property fields serve as column references when building
 * queries. The bind methods copy model fields into the positional parameters of the INSERT, UPDATE
 * and DELETE strings below, and loadFromCursor copies a result row back into a model. The
 * parameter order in each bind method has to match the column order in the matching SQL string,
 * because parameters are bound by position only.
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
 * DBFlow adapter that reads and writes CompanyOrgUnitState rows; it is created with the
 * DatabaseDefinition it belongs to.
 */
public final class CompanyOrgUnitState_Table extends ModelAdapter<CompanyOrgUnitState> {
    /**
     * Primary-key column; getPrimaryConditionClause, the UPDATE WHERE clause and DELETE all match
     * rows on it.
     */
    public static final Property<Long> id = new Property<Long>(CompanyOrgUnitState.class, "id");

    public static final Property<Long> orgUnitId = new Property<Long>(CompanyOrgUnitState.class, "orgUnitId");

    public static final Property<Long> posUnitId = new Property<Long>(CompanyOrgUnitState.class, "posUnitId");

    public static final Property<Boolean> enabled = new Property<Boolean>(CompanyOrgUnitState.class, "enabled");

    public static final Property<String> dateOfTrade = new Property<String>(CompanyOrgUnitState.class, "dateOfTrade");

    public static final Property<Long> externalId = new Property<Long>(CompanyOrgUnitState.class, "externalId");

    public static final Property<Long> companyId = new Property<Long>(CompanyOrgUnitState.class, "companyId");

    public static final Property<String> dataVer = new Property<String>(CompanyOrgUnitState.class, "dataVer");

    public static final Property<Boolean> dataArchived = new Property<Boolean>(CompanyOrgUnitState.class, "dataArchived");

    public static final Property<String> dateArchived = new Property<String>(CompanyOrgUnitState.class, "dateArchived");

    /**
     * Listed in the same order as the columns in getCreationQuery and the INSERT column list.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, orgUnitId, posUnitId, enabled, dateOfTrade, externalId, companyId, dataVer, dataArchived, dateArchived};

    @Override
    public final Class<CompanyOrgUnitState> getModelClass() {
        return CompanyOrgUnitState.class;
    }

    @Override
    public final String getTableName() {
        return QueryBuilder.quote("CompanyOrgUnitState");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Resolves a column name to its Property; names are quoted first, so both "id" and "`id`" give
     * the same result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String name) {
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`orgUnitId`": {
                return orgUnitId;
            }
            case "`posUnitId`": {
                return posUnitId;
            }
            case "`enabled`": {
                return enabled;
            }
            case "`dateOfTrade`": {
                return dateOfTrade;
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
            case "`dateArchived`": {
                return dateArchived;
            }
            default: {
                // Any name that is not one of the ten columns ends here, including names that
                // belong to other tables.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Booleans go in as 1 or 0, the same encoding the statement binders and the INTEGER columns in
     * getCreationQuery use.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, CompanyOrgUnitState model) {
        contentValues.put("`id`", model.id);
        contentValues.put("`orgUnitId`", model.orgUnitId);
        contentValues.put("`posUnitId`", model.posUnitId);
        contentValues.put("`enabled`", model.enabled ? 1 : 0);
        contentValues.put("`dateOfTrade`", model.dateOfTrade);
        contentValues.put("`externalId`", model.externalId);
        contentValues.put("`companyId`", model.companyId);
        contentValues.put("`dataVer`", model.dataVer);
        contentValues.put("`dataArchived`", model.dataArchived ? 1 : 0);
        contentValues.put("`dateArchived`", model.dateArchived);
    }

    /**
     * Parameters are bound at start+1 through start+10, so with start 0 they fill positions 1–10
     * of getCompiledStatementQuery; a caller can pass a non-zero start when these ten values
     * follow other parameters.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CompanyOrgUnitState model, int start) {
        statement.bindLong(1 + start, model.id);
        statement.bindLong(2 + start, model.orgUnitId);
        statement.bindLong(3 + start, model.posUnitId);
        statement.bindLong(4 + start, model.enabled ? 1L : 0L);
        // bindStringOrNull lets a null text field become SQL NULL instead of failing.
        statement.bindStringOrNull(5 + start, model.dateOfTrade);
        statement.bindLong(6 + start, model.externalId);
        statement.bindLong(7 + start, model.companyId);
        statement.bindStringOrNull(8 + start, model.dataVer);
        statement.bindLong(9 + start, model.dataArchived ? 1L : 0L);
        statement.bindStringOrNull(10 + start, model.dateArchived);
    }

    /**
     * Positions 1–10 fill the SET list and position 11 fills WHERE `id`=?. Both use model.id, so
     * an update rewrites the row in place and never changes its key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CompanyOrgUnitState model) {
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.orgUnitId);
        statement.bindLong(3, model.posUnitId);
        statement.bindLong(4, model.enabled ? 1L : 0L);
        statement.bindStringOrNull(5, model.dateOfTrade);
        statement.bindLong(6, model.externalId);
        statement.bindLong(7, model.companyId);
        statement.bindStringOrNull(8, model.dataVer);
        statement.bindLong(9, model.dataArchived ? 1L : 0L);
        statement.bindStringOrNull(10, model.dateArchived);
        statement.bindLong(11, model.id);
    }

    /**
     * Binds the single parameter of getDeleteStatementQuery, so rows are deleted by id alone.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CompanyOrgUnitState model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Columns are looked up by name rather than by position, so the cursor may contain the columns
     * in any order.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, CompanyOrgUnitState model) {
        model.id = cursor.getLongOrDefault("id");
        model.orgUnitId = cursor.getLongOrDefault("orgUnitId");
        model.posUnitId = cursor.getLongOrDefault("posUnitId");
        // A boolean is read only when the column exists in the cursor and is not NULL. Otherwise
        // it is set to false, so a projection without `enabled` still yields a defined value.
        int index_enabled = cursor.getColumnIndex("enabled");
        if (index_enabled != -1 && !cursor.isNull(index_enabled)) {
            model.enabled = cursor.getBoolean(index_enabled);
        } else {
            model.enabled = false;
        }
        model.dateOfTrade = cursor.getStringOrDefault("dateOfTrade");
        model.externalId = cursor.getLongOrDefault("externalId");
        model.companyId = cursor.getLongOrDefault("companyId");
        model.dataVer = cursor.getStringOrDefault("dataVer");
        // Same missing-or-NULL rule as `enabled`: dataArchived falls back to false.
        int index_dataArchived = cursor.getColumnIndex("dataArchived");
        if (index_dataArchived != -1 && !cursor.isNull(index_dataArchived)) {
            model.dataArchived = cursor.getBoolean(index_dataArchived);
        } else {
            model.dataArchived = false;
        }
        model.dateArchived = cursor.getStringOrDefault("dateArchived");
    }

    /**
     * Runs SELECT COUNT over rows whose id matches the model, and reports whether that query
     * returned data.
     */
    @Override
    public final boolean exists(CompanyOrgUnitState model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(CompanyOrgUnitState.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * The clause has only one condition, `id` equal to model.id, because id is the sole primary
     * key.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(CompanyOrgUnitState model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op. The booleans are stored as INTEGER and
        // the date fields as TEXT, matching how the binders write them.
        return "CREATE TABLE IF NOT EXISTS `CompanyOrgUnitState`(`id` INTEGER, `orgUnitId` INTEGER, `posUnitId` INTEGER, `enabled` INTEGER, `dateOfTrade` TEXT, `externalId` INTEGER, `companyId` INTEGER, `dataVer` TEXT, `dataArchived` INTEGER, `dateArchived` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eleven placeholders: ten SET values, then the key for the WHERE clause, filled in by
        // bindToUpdateStatement.
        return "UPDATE `CompanyOrgUnitState` SET `id`=?,`orgUnitId`=?,`posUnitId`=?,`enabled`=?,`dateOfTrade`=?,`externalId`=?,`companyId`=?,`dataVer`=?,`dataArchived`=?,`dateArchived`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CompanyOrgUnitState` WHERE `id`=?";
    }

    public CompanyOrgUnitState_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Ten placeholders in column order, filled by bindToInsertStatement with a start offset of
        // 0.
        return "INSERT INTO `CompanyOrgUnitState`(`id`,`orgUnitId`,`posUnitId`,`enabled`,`dateOfTrade`,`externalId`,`companyId`,`dataVer`,`dataArchived`,`dateArchived`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final CompanyOrgUnitState newInstance() {
        return new CompanyOrgUnitState();
    }
}
