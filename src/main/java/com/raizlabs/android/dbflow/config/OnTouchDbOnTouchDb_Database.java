/*
 * Describes one database to the DBFlow framework: its name, version, feature switches, the model
 * adapters for every table and the schema migrations tied to particular versions. The constructor
 * fills the shared DatabaseHolder with each table's adapter and keeps the migrations in this
 * definition. The framework then reads the overridden getters to open, create or upgrade the
 * database.
 */
package com.raizlabs.android.dbflow.config;

import com.obbefen.nibis.ontouchmobile.model.Company;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.Location;
import com.obbefen.nibis.ontouchmobile.model.LocationState;
import com.obbefen.nibis.ontouchmobile.model.Order;
import com.obbefen.nibis.ontouchmobile.model.OrderDetail;
import com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition;
import com.obbefen.nibis.ontouchmobile.model.OrderPayment;
import com.obbefen.nibis.ontouchmobile.model.Product;
import com.obbefen.nibis.ontouchmobile.model.Rebate;
import com.obbefen.nibis.ontouchmobile.model.RebateProduct;
import com.obbefen.nibis.ontouchmobile.model.User;

/**
 * This is generated code. Please do not modify. The base class generated for a database.
 */
public final class OnTouchDbOnTouchDb_Database extends com.raizlabs.android.dbflow.config.DatabaseDefinition {
  /**
   * The holder passed in is shared across databases, so each addModelAdapter call registers the
   * table both in this definition and in the holder. Any model class without a line here has no
   * adapter for this database.
   */
  public OnTouchDbOnTouchDb_Database(
      com.raizlabs.android.dbflow.config.DatabaseHolder holder) {
    // Each generated *_Table adapter gets this definition, binding the table to this database.
    // Adapters are added in alphabetical order of model name, not in any order of dependency
    // between tables.
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.Company_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.LocationGroup_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.LocationState_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.Location_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.MeasuringUnit_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.MobAppSettings_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.Notification_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.OrderDetailAddition_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.OrderDetail_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.OrderPayment_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.Order_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.PosUnit_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.ProductAddition_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.ProductCategory_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.ProductGroup_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.Product_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.RebateProduct_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.Rebate_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.SysMsg_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.TestModel_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.UserRole_Table(this), holder);
    addModelAdapter(new com.obbefen.nibis.ontouchmobile.model.User_Table(this), holder);
    // Migrations are keyed by the database version they belong to, and each receives the model
    // class it acts on. Several keys have no entry, such as 14, 8 and everything below 6, so those
    // versions carry no migration from this list. Versions 19 and 17 both target User, and 12 and
    // 11 both target OrderPayment, as separate steps.
    addMigration(21, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration21(Location.class));
    addMigration(20, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration20(Product.class));
    addMigration(19, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration19(User.class));
    addMigration(18, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration18(Order.class));
    addMigration(17, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration17(User.class));
    addMigration(16, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration16(RebateProduct.class));
    addMigration(15, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration15(Rebate.class));
    addMigration(13, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration13(Company.class));
    addMigration(12, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration12(OrderPayment.class));
    addMigration(11, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration11(OrderPayment.class));
    addMigration(10, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration10(LocationState.class));
    addMigration(9, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration9(OrderDetailAddition.class));
    addMigration(7, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration7(OrderDetail.class));
    addMigration(6, new com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.Migration6(CompanyOrgUnitState.class));
  }

  /**
   * Returns the class this definition was built for, which lets the framework match this
   * definition to that database class.
   */
  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.class;
  }

  /**
   * Returning false means the framework does not turn on SQLite foreign key enforcement for this
   * database, so relations between tables are not checked by the engine.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  /**
   * With consistency checks off, the framework does not run an integrity check when it opens the
   * database.
   */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
   * With backup off, the framework keeps no backup copy of the database file to restore from.
   */
  @Override
  public final boolean backupEnabled() {
    return false;
  }

  /**
   * The name the database is stored under on the device; changing it would open a different, empty
   * database instead of the existing one.
   */
  @Override
  public final String getDatabaseName() {
    return "OnTouchDataBase";
  }

  /**
   * Must stay at or above the highest migration key, 21 here, or that migration would never be
   * reached; raising it without a new migration bumps the version with no schema change.
   */
  @Override
  public final int getDatabaseVersion() {
    return 21;
  }
}
