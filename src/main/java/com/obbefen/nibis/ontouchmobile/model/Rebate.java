/*
 * Stores rebates locally through DBFlow and decides whether a rebate applies to a given product at
 * the current moment. Sync asks the API only for rebates newer than the highest stored `dataVer`,
 * saves what comes back and then deletes archived rows. After that it reloads `RebateRepository`
 * and runs an optional callback, either asynchronously (`Sync`) or blocking (`SyncSinh`). To apply
 * a rebate, `getForProduct` searches the rebate's product rows and checks the time window, the
 * weekday and the optional date period against the current clock.
 */
package com.obbefen.nibis.ontouchmobile.model;

import android.util.Log;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.obbefen.nibis.ontouchmobile.repositories.RebateRepository;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Rebate extends BaseModel {

    @PrimaryKey
    public long id;

    public long externalId;
    public String description;
    public long type;
    public boolean fiscalRebate;
    public boolean percentualRebate;
    public boolean sun;
    public boolean mon;
    public boolean thu;
    public boolean wed;
    public boolean tue;
    public boolean fri;
    public boolean sat;
    public boolean rebateForPeriod;
    public String dateFrom;
    public String dateTo;
    public long startHour;
    public long startMinute;
    public long endHour;
    public long endMinute;
    public boolean dataArchived;
    public long dataVer;
    public boolean active;
    /**
     * Filled by `setRebateProducts` from the local `RebateProduct` rows whose `rebateId` equals
     * this rebate's `externalId`, not its local `id`.
     */
    public List<RebateProduct> RebateProducts;

    public void setRebateProducts() {
        RebateProducts = SQLite.select().from(RebateProduct.class).where(RebateProduct_Table.rebateId.eq(externalId)).queryList();
    }
    /**
     * The query runs before any field is set, so `externalId` is still 0 here and the list holds
     * rows with `rebateId` 0. Call `setRebateProducts` again once `externalId` holds its real
     * value.
     */
    public Rebate(){
        setRebateProducts();
    }
    /**
     * Looks the rebate up by its local primary key and returns null when no row matches.
     */
    public static Rebate GetById(long id) {
        return SQLite.select().from(Rebate.class).where(Rebate_Table.id.eq(id)).querySingle();
    }
    public static Rebate GetByExternalId(long externalId) {
        return SQLite.select().from(Rebate.class).where(Rebate_Table.externalId.eq(externalId)).querySingle();
    }
    public static List<Rebate> GetAll() {
        return SQLite.select().from(Rebate.class).queryList();
    }

    public static List<Rebate> GetAllActive() {
        return SQLite.select().from(Rebate.class).where(Rebate_Table.active.eq(true)).queryList();
    }

    /**
     * Reads the highest stored `dataVer`, which Sync sends to the API as the version to fetch
     * from. A null cursor or a result with no rows yields 0.
     */
    private static long GetDataVer() {
        FlowCursor cursor = SQLite.select(Method.max(Rebate_Table.dataVer)).from(Rebate.class).query();
        if (cursor == null)
            return 0;

        long ver = cursor.getCount() > 0 && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        // The cursor is closed only on the path that read it, and the value is taken before
        // closing.
        cursor.close();
        return ver;
    }

    public static void DeleteArchived() {
        SQLite.delete().from(Rebate.class).where(Rebate_Table.dataArchived.eq(true)).execute();
    }

    public static void DeleteAll() {
        SQLite.delete().from(Rebate.class).execute();
    }

    /**
     * Both bounds are today's date at the given hour and minute, and the comparisons are strict.
     * With 9:00 to 17:30, the time 12:00 matches, but exactly 9:00 does not.
     */
    public boolean matchesTime() {
        Date check = new Date();
        Date dateFrom = TimeConverter.GetCurrDate((int)startHour, (int)startMinute, 0,0);
        Date dateTo = TimeConverter.GetCurrDate((int)endHour, (int)endMinute, 0,0);
        return check.after(dateFrom) && check.before(dateTo);
    }

    public boolean matchesDay(){
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        int date_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        // `DAY_OF_WEEK` is compared with the `Calendar` constants, so each weekday returns its own
        // flag, for example Thursday returns `thu`.
        switch (date_of_week){
            case Calendar.MONDAY:
                return mon;
            case Calendar.TUESDAY:
                return tue;
            case Calendar.WEDNESDAY:
                return wed;
            case Calendar.THURSDAY:
                return thu;
            case Calendar.FRIDAY:
                return fri;
            case Calendar.SATURDAY:
                return sat;
            case Calendar.SUNDAY:
                return sun;
        }
        return false;
    }

    /**
     * A rebate that is not limited to a period always matches. Otherwise both dates are parsed
     * from stored UTC strings, and the current instant must lie strictly between them.
     */
    public boolean matchesPeriod() {
        if (rebateForPeriod) {
            Date check = new Date();
            Date dateFrom = TimeConverter.GetDateFromUtcString(this.dateFrom);
            Date dateTo = TimeConverter.GetDateFromUtcString(this.dateTo);
            return (check.after(dateFrom) && check.before(dateTo));
        }
        return true;
    }

    /**
     * Returns the first product row for `productId`, and only if the time, day and period checks
     * all pass now. Those checks do not depend on the row, so outside the window every product
     * gets null.
     */
    public RebateProduct getForProduct(long productId) {
        for (RebateProduct rp : RebateProducts ) {
            if (rp.productId == productId && matchesTime() && matchesDay() && matchesPeriod()) {
                return rp;
            }
        }
        return null;
    }

    /**
     * Each `save` writes a rebate by primary key. Archived ones are deleted afterwards, which also
     * removes archived rows that were already stored, and this still runs when `rebates` is null.
     */
    private static void UpdateRebates(List<Rebate> rebates) {
        if (rebates != null) {
            for (Rebate rebate : rebates) {
                rebate.save();
            }
        }
        Rebate.DeleteArchived();
    }

    /**
     * The request is queued and the method returns at once, so `postSync` runs later on the
     * callback, not before `Sync` returns.
     */
    public static void Sync(final Callable<Void> postSync) {
        try {
            Call<List<Rebate>> getRebates = OnTouchApi.getApi().GetRebatesSync(Rebate.GetDataVer());
            getRebates.enqueue(new Callback<List<Rebate>>() {
                @Override
                public void onResponse(Call<List<Rebate>> call, final Response<List<Rebate>> response) {
                    try {
                        // An unsuccessful or empty response skips the update, but the repository
                        // is still reloaded and `postSync` is still called.
                        if (response.isSuccessful() && response.body() != null)
                            Rebate.UpdateRebates(response.body());
                        RebateRepository.Instance().Load();
                        if (postSync != null) postSync.call();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<List<Rebate>> call, Throwable t) {
                    // On a network failure the error is only logged: neither the repository reload
                    // nor `postSync` runs.
                    Log.d("API", "API failure", t);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * `execute` blocks the calling thread until the response arrives. Any exception, including one
     * from `postSync`, is printed and not rethrown.
     */
    public static void SyncSinh(final Callable<Void> postSync) {
        try {
            Call<List<Rebate>> getRebates = OnTouchApi.getApi().GetRebatesSync(Rebate.GetDataVer());
            Response<List<Rebate>> response = getRebates.execute();

            if (response.isSuccessful() && response.body() != null)
                Rebate.UpdateRebates(response.body());
            RebateRepository.Instance().Load();
            if (postSync != null) postSync.call();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
