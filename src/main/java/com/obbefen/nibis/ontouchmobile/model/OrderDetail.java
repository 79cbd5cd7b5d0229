/*
 * Stores one line of an order, linked to its order through orderExternalId, and computes its
 * amount. recalculate settles price and discount, optionally from RebateRepository, adds the
 * amounts of its OrderDetailAddition rows, loaded lazily where orderDetailExternalId matches
 * externalId, and rounds to two decimals before saving. Order.recalculate calls it for every line
 * and sums the results.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.obbefen.nibis.ontouchmobile.model.helper.RebateCombo;
import com.obbefen.nibis.ontouchmobile.repositories.RebateRepository;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

@Table(database = com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb.class)
public class OrderDetail extends BaseModel
{
    @PrimaryKey
    @Column
    public long id;

    @Column
    public long externalId;

    @Column
    public long orderId;

    /**
     * Links the line to Order.externalId; Order.getOrderDetails and getForOrder query on it.
     */
    @Column
    public long orderExternalId;

    public double quantity;
    public double amount;
    public double price;
    public long orgUnitId;
    public long posUnitId;
    public long productId;
    public long productExternalId;
    public String deviceId;
    /**
     * A percentage, not an amount: recalculate subtracts discount percent of the line total.
     */
    public double discount;
    public String note;
    /**
     * Shown in parentheses by getNameWithTags and compared by Order.updateOrderDetailQuantity when
     * matching lines.
     */
    public String tags;
    public long dataVer;

    @Column
    public boolean dataArchived;

    /**
     * Lazily filled addition cache; null or empty triggers a fresh query.
     */
    public List<OrderDetailAddition> orderDetailAdditions;

    public List<OrderDetailAddition> getOrderDetailAdditions()
    {
            if(orderDetailAdditions == null || orderDetailAdditions.isEmpty())
            {
                orderDetailAdditions = SQLite.select().from(OrderDetailAddition.class)
                        .where(OrderDetailAddition_Table.orderDetailExternalId.eq(externalId)).queryList();
            }

            return orderDetailAdditions;
    }

    /**
     * Checks only the cache and never queries, so getOrderDetailAdditions has to run first.
     */
    public boolean hasOrderDetailAdditions()
    {
        return orderDetailAdditions != null && !orderDetailAdditions.isEmpty();
    }

    /**
     * Appends tags in parentheses, e.g. product "Tea" with tags "lemon" becomes "Tea(lemon)"; the
     * product must exist.
     */
    public String getNameWithTags()
    {
        return Product.GetById(productId).name + (tags == null || tags.isEmpty() ? "": "(" + tags + ")");
    }

    /**
     * Null or empty notes are ignored; otherwise notes accumulate, e.g. "no ice" then "to go"
     * gives "no ice" followed by a comma, a line break and "to go".
     */
    public void addNote(String note)
    {
        if (note == null || note.isEmpty())
        {
            return;
        }

        if (this.note == null)
        {
            this.note = note;
        }
        else
        {
            if (this.note.isEmpty())
            {
                this.note = note;
            }
            else
            {
                this.note = this.note + ",\n" + note;
            }
        }
    }

    public static String GetNames(String idString)
    {
        StringBuilder sb = new StringBuilder();

        for (OrderDetail detail : OrderDetail.getByIds(idString))
        {
            sb.append("- ");
            sb.append(Product.GetById(detail.productId));
            sb.append("\n");
        }

        return sb.toString().trim();
    }

    public boolean hasAddition()
    {
        return Product.GetById(productId).hasAdditive;
    }

    /**
     * Loads the additions and returns a new list holding only those with a positive quantity.
     */
    public List<OrderDetailAddition> getAdditionsForReview()
    {
        List<OrderDetailAddition> retList = new ArrayList<>();

        getOrderDetailAdditions();
        if (orderDetailAdditions != null)
        {
            for (OrderDetailAddition det: orderDetailAdditions)
            {
                if (det.quantity > 0)
                {
                    retList.add(det);
                }
            }
        }

        return retList;
    }

    public void setOrderDiscount(double discount) { this.discount = discount; }

    public static OrderDetail GetById(long id)
    {
        return SQLite
                .select()
                .from(OrderDetail.class)
                .where(OrderDetail_Table.id.eq(id))
                .querySingle();
    }

    public static OrderDetail GetByExternalId(long externalId)
    {
        return SQLite
                .select()
                .from(OrderDetail.class)
                .where(OrderDetail_Table.externalId.eq(externalId))
                .querySingle();
    }

    public static boolean ExistsWithId(long id)
    {
        return GetById(id) != null;
    }

    public static boolean ExistsWithExternalId(long externalId)
    {
        return GetByExternalId(externalId) != null;
    }

    public static List<OrderDetail> getForOrder(Order order)
    {
        return getForOrder(order.externalId);
    }

    public static List<OrderDetail> getForOrder(long orderExtId)
    {
        return SQLite.select()
                .from(OrderDetail.class)
                .where(OrderDetail_Table.orderExternalId.eq(orderExtId))
                .queryList();
    }

    public static List<OrderDetail> getByIds(List<Long> ids)
    {
        return SQLite.select().from(OrderDetail.class)
                .where(OrderDetail_Table.id.in(ids))
                .queryList();
    }

    /**
     * Splits a comma-separated string such as "4,8" into ids and queries those rows; a blank or
     * non-numeric piece makes Long.parseLong throw.
     */
    public static List<OrderDetail> getByIds(String orderDetailIds)
    {
        List<Long> detailIdList = new ArrayList<>();
        if (orderDetailIds == null) // a location message's notification names no order details
            return new ArrayList<>();
        String[] idstrings = orderDetailIds.split(",");

        for (String idstr: idstrings)
        {
            detailIdList.add(Long.parseLong(idstr));
        }

        return getByIds(detailIdList);
    }

    public static void DeleteArchived()
    {
        SQLite.delete().from(OrderDetail.class).where(OrderDetail_Table.dataArchived.eq(true)).execute();
    }

    public static void DeleteAll()
    {
        SQLite.delete().from(OrderDetail.class).execute();
    }

    /**
     * Unless the order carries a user discount, a rebate from RebateRepository replaces the
     * pricing: a percentual rebate sets discount to its percent, a non-fiscal fixed rebate
     * overwrites price, and a fiscal one keeps price and turns the rebate price into a percentage,
     * e.g. price 10 and rebate price 8 give discount 20.
     */
    public void recalculate(boolean userApplies)
    {
        // Fixed symbols make format output use '.' so Double.valueOf can parse it in any locale;
        // "#.##" keeps at most two decimals with DecimalFormat's default half-even rounding.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat df = new DecimalFormat("#.##");
        df.setDecimalFormatSymbols(symbols);

        if (!userApplies && RebateRepository.Instance().RebateApplies(productExternalId))
        {
            RebateCombo rebateCombo = RebateRepository.Instance().GetRebate(productExternalId);
            // Reset first so the fixed-price branch does not stack an earlier percentage on the
            // new price.
            discount = 0;
            if (rebateCombo.rebateProduct.percentualRebate) {
                discount = rebateCombo.rebateProduct.rebatePercent;
            } else {
                if (!rebateCombo.rebateProduct.fiscalRebate) {
                    price = rebateCombo.rebateProduct.rebatePrice;
                } else {
                    discount = 100 - ((rebateCombo.rebateProduct.rebatePrice * 100) / price);
                }
            }
        }

        // Additions are then added and the discount subtracted, rounding both the discount and the
        // result, e.g. quantity 2 at 10 plus an addition of 3 is 23, 10% off is 2.3, leaving 20.7.
        amount = quantity * (price);
        getOrderDetailAdditions();

        if (hasOrderDetailAdditions())
        {
            for (OrderDetailAddition addition: orderDetailAdditions)
            {
                addition.recalculate();
                amount += addition.amount;
            }
        }

        double discountAmount = amount * discount / 100;
        discountAmount = Double.valueOf(df.format(discountAmount));

        amount -= discountAmount;
        amount = Double.valueOf(df.format(amount));

        save();
    }

    /**
     * Refreshes only a missing or empty addition cache.
     */
    public void reload()
    {
        getOrderDetailAdditions();
    }
}
