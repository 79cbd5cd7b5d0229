/*
 * Only the constructor does any work: each new holder builds a fresh database definition object
 * and passes itself to it.
 */
package com.raizlabs.android.dbflow.config;

/**
 * Registers the generated database class. FlowManager.init loads this class by name, and the
 * database definition adds its table adapters and migrations to this holder.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new OnTouchDbOnTouchDb_Database(this);
  }
}
