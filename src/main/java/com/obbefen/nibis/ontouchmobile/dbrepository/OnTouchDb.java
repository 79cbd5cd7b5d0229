/*
 * Declares the DBFlow database with its file name and schema version, and offers static
 * housekeeping calls that fan out to per-model delete and close helpers. ClearAllData wipes the
 * listed model tables, then settings, and restarts at the splash screen. DeleteOldData prunes
 * archived rows, completed orders, old system messages and seen notifications. ClearSession only
 * closes orders for one company and POS unit. The nested AlterTableMigration classes each add one
 * or two columns to a single table during a schema upgrade.
 */
package com.obbefen.nibis.ontouchmobile.dbrepository;

import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.Company;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationGroup;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.MeasuringUnit;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;
import com.obbefen.nibis.ontouchmobile.model.Notification;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.model.PosUnit;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.ProductAddition;
import com.obbefen.nibis.ontouchmobile.model.ProductCategory;
import com.obbefen.nibis.ontouchmobile.model.ProductGroup;
import com.obbefen.nibis.ontouchmobile.model.Rebate;
import com.obbefen.nibis.ontouchmobile.model.RebateProduct;
import com.obbefen.nibis.ontouchmobile.model.SysMsg;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.UserRole;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@com.raizlabs.android.dbflow.annotation.Database(name = OnTouchDb.NAME, version = OnTouchDb.VERSION)
public class OnTouchDb
{
    /**
     * Database file name; getDatabaseName exposes the same constant so other code refers to the
     * same file.
     */
    static final String NAME = "OnTouchDataBase";

    /**
     * Schema version DBFlow compares with the version stored on the device to decide whether
     * upgrade steps must run.
     */
    static final int VERSION = 21;

    /**
     * Calls DeleteAll on 21 models but leaves MobAppSettings alone, so configuration survives;
     * ClearAllData removes that table as well.
     */
    public static void ClearData()
    {
        Company.DeleteAll();
        CompanyOrgUnitState.DeleteAll();
        Location.DeleteAll();
        LocationGroup.DeleteAll();
        LocationState.DeleteAll();
        MeasuringUnit.DeleteAll();
        Notification.DeleteAll();
        Order.DeleteAll();
        OrderDetail.DeleteAll();
        OrderDetailAddition.DeleteAll();
        OrderPayment.DeleteAll();
        PosUnit.DeleteAll();
        Product.DeleteAll();
        ProductAddition.DeleteAll();
        ProductCategory.DeleteAll();
        ProductGroup.DeleteAll();
        Rebate.DeleteAll();
        RebateProduct.DeleteAll();
        SysMsg.DeleteAll();
        User.DeleteAll();
        UserRole.DeleteAll();
    }

    /**
     * Covers 17 of the 21 models cleared by ClearData; LocationState, Notification, OrderPayment
     * and SysMsg are not touched here. Each model's own DeleteArchived decides which of its rows
     * count as archived.
     */
    public static void DeleteArchived()
    {
        Company.DeleteArchived();
        CompanyOrgUnitState.DeleteArchived();
        Location.DeleteArchived();
        LocationGroup.DeleteArchived();
        MeasuringUnit.DeleteArchived();
        Order.DeleteArchived();
        OrderDetail.DeleteArchived();
        OrderDetailAddition.DeleteArchived();
        PosUnit.DeleteArchived();
        Product.DeleteArchived();
        ProductAddition.DeleteArchived();
        ProductCategory.DeleteArchived();
        ProductGroup.DeleteArchived();
        Rebate.DeleteArchived();
        RebateProduct.DeleteArchived();
        User.DeleteArchived();
        UserRole.DeleteArchived();
    }

    /**
     * Steps run in order: all data tables, then settings, then a splash relaunch that clears the
     * task, so no open screen keeps showing rows that were just deleted.
     */
    public static void ClearAllData()
    {
        ClearData();
        MobAppSettings.DeleteAll();
        App.ReturnToSplash();
    }

    /**
     * Starts with DeleteArchived, then applies three further rules that it does not cover:
     * completed orders, old system messages and seen notifications.
     */
    public static void DeleteOldData()
    {
        DeleteArchived();
        Order.DeleteCompleted();
        SysMsg.DeleteOld();
        Notification.DeleteSeen();
    }

    /**
     * Only orders are affected; the values are passed unchanged to Order.CloseByPosUnit, and the
     * other tables stay as they are.
     */
    public static void ClearSession(long companyExternalId, long posUnitExternalId)
    {
        Order.CloseByPosUnit(companyExternalId, posUnitExternalId);
    }

    public static String getDatabaseName()
    {
        return NAME;
    }

    /**
     * Every migration class below follows the same pattern: the constructor hands the table class
     * to AlterTableMigration, onPreMigrate queues ADD COLUMN statements, and onPostMigrate only
     * defers to the base class. SQLite fills a column added this way with NULL in rows that
     * already exist.
     */
    public static class Migration6 extends AlterTableMigration<CompanyOrgUnitState>
    {

        public Migration6(Class<CompanyOrgUnitState> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            // The name must match the model's column name exactly; otherwise the model would read
            // and write a column the table does not have.
            addColumn(SQLiteType.INTEGER, "posUnitId");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Adds the same posUnitId column as Migration6, this time to the OrderDetail table.
     */
    public static class Migration7 extends AlterTableMigration<OrderDetail>
    {

        public Migration7(Class<OrderDetail> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "posUnitId");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Adds posUnitId to OrderDetailAddition as well.
     */
    public static class Migration9 extends AlterTableMigration<OrderDetailAddition>
    {

        public Migration9(Class<OrderDetailAddition> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "posUnitId");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    public static class Migration10 extends AlterTableMigration<LocationState>
    {

        public Migration10(Class<LocationState> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            // SQLite adds only one column per ALTER TABLE statement, so each addColumn call here
            // becomes its own statement.
            addColumn(SQLiteType.INTEGER, "lastOrderExternalId");
            addColumn(SQLiteType.INTEGER, "numberOfOrders");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * First of two OrderPayment migrations; this one adds posUnitId.
     */
    public static class Migration11 extends AlterTableMigration<OrderPayment>
    {

        public Migration11(Class<OrderPayment> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "posUnitId");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Second OrderPayment migration. It must not add posUnitId again, because adding a column that
     * already exists makes SQLite fail the upgrade.
     */
    public static class Migration12 extends AlterTableMigration<OrderPayment>
    {

        public Migration12(Class<OrderPayment> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "locationId");
            addColumn(SQLiteType.INTEGER, "locationExternalId");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Adds one INTEGER column to the Company table.
     */
    public static class Migration13 extends AlterTableMigration<Company>
    {

        public Migration13(Class<Company> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "oneUserOneLocation");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    public static class Migration15 extends AlterTableMigration<Rebate>
    {

        public Migration15(Class<Rebate> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            // Rebate gets the same pair of columns that RebateProduct gets in Migration16.
            addColumn(SQLiteType.INTEGER, "dataVer");
            addColumn(SQLiteType.INTEGER, "dataArchived");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    public static class Migration16 extends AlterTableMigration<RebateProduct>
    {

        public Migration16(Class<RebateProduct> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "dataVer");
            addColumn(SQLiteType.INTEGER, "dataArchived");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    public static class Migration17 extends AlterTableMigration<User>
    {

        public Migration17(Class<User> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            // REAL column, the only one of these migrations that is not INTEGER; the column name
            // must stay exactly as written so it matches the model.
            addColumn(SQLiteType.REAL, "representaionRebate");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Adds one INTEGER column to the Order table.
     */
    public static class Migration18 extends AlterTableMigration<Order>
    {

        public Migration18(Class<Order> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "userDiscountApplied");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Second User migration, applied on top of the column added by Migration17.
     */
    public static class Migration19 extends AlterTableMigration<User>
    {

        public Migration19(Class<User> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "roleId");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Adds one INTEGER column to the Product table.
     */
    public static class Migration20 extends AlterTableMigration<Product>
    {

        public Migration20(Class<Product> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "splitOnTags");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }

    /**
     * Adds one INTEGER column to the Location table.
     */
    public static class Migration21 extends AlterTableMigration<Location>
    {

        public Migration21(Class<Location> table)
        {
            super(table);
        }

        @Override
        public void onPreMigrate()
        {
            addColumn(SQLiteType.INTEGER, "nonActive");
        }

        @Override
        public void onPostMigrate()
        {
            super.onPostMigrate();
        }
    }
}
