/*
 * Holds one shared, thread-safe FIFO queue of orders waiting to be sent. The queue is seeded once
 * from stored unsent orders when the instance is first created. pushForSend adds to the tail, and
 * popForSend returns null when the queue is empty.
 */
package com.obbefen.nibis.ontouchmobile.repositories;

import com.obbefen.nibis.ontouchmobile.model.Order;

import java.util.concurrent.ConcurrentLinkedQueue;

public class OrderRepository {
    private static OrderRepository _instance;

    private ConcurrentLinkedQueue<Order> unsentOrders = new ConcurrentLinkedQueue<>();

    public static OrderRepository Instance()
    {
        if(_instance == null)
        {
            _instance = new OrderRepository();
        }
        return _instance;
    }

    private OrderRepository()
    {
        // Seeding runs only once, so orders that become unsent later enter the queue only through
        // pushForSend.
        for(Order order : Order.getUnsentOrders()) {
            unsentOrders.offer(order);
        }
    }

    public void pushForSend(Order order)
    {
        unsentOrders.offer(order);
    }

    public Order popForSend()
    {
        return unsentOrders.poll();
    }

    public int unsentCount()
    {
        return unsentOrders.size();
    }
}
