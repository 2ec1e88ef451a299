/*
 * Checks a JSON mapping in both directions on an Order bean. The bean covers primitives, an enum,
 * a Date, an int array, a list, a sorted map, an inherited field and a nested Order. It also
 * checks that empty, unparsable and null input give null, and that quoted text is read into a long
 * and a BigDecimal field.
 */
package com.alipay.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JsonConvertTest {
    enum Level { LOW, HIGH }

    static class Base {
        /**
         * id is declared on Base, and the expected text still holds "id", so inherited fields take
         * part.
         */
        long id;
    }

    static class Order extends Base {
        String name;
        int count;
        boolean paid;
        double price;
        Level level;
        Date created;
        int[] codes;
        List<String> tags;
        Map<String, Integer> stock;
        /**
         * A nested bean of the same type gives one level of recursion; the inner parent stays
         * null.
         */
        Order parent;
    }

    /**
     * Payment holds just a BigDecimal for the decimal-from-text case.
     */
    static class Payment {
        java.math.BigDecimal amount;
    }

    @Test
    public void beanGoesToJsonAndBack() {
        Order order = new Order();
        order.id = 9;
        order.name = "tea";
        order.count = 3;
        order.paid = true;
        order.price = 2.5;
        order.level = Level.HIGH;
        order.created = new Date(1700000000000L);
        order.codes = new int[]{4, 5};
        order.tags = Arrays.asList("a", "b");
        // A TreeMap keeps keys sorted; with its single key the expected text is fixed.
        order.stock = new TreeMap<>();
        order.stock.put("x", 7);
        order.parent = new Order();
        order.parent.name = "root";

        String json = f.a(order);
        // The expected text has keys in alphabetical order, the Date as its millisecond count and
        // the enum by name. Null fields are left out, as the inner Order shows: it lacks level,
        // created, codes, tags, stock and parent but keeps count 0, paid false and price 0.
        assertEquals("{\"codes\":[4,5],\"count\":3,\"created\":1700000000000,\"id\":9,\"level\":\"HIGH\",\"name\":\"tea\","
                + "\"paid\":true,\"parent\":{\"count\":0,\"id\":0,\"name\":\"root\",\"paid\":false,\"price\":0},"
                + "\"price\":2.5,\"stock\":{\"x\":7},\"tags\":[\"a\",\"b\"]}", json);

        Order back = (Order) e.a(json, Order.class);
        assertEquals(9, back.id);
        assertEquals("tea", back.name);
        assertEquals(3, back.count);
        // A delta of 0 demands an exact match, which holds because 2.5 is exactly representable as
        // a double.
        assertEquals(2.5, back.price, 0);
        assertEquals(Level.HIGH, back.level);
        // Date equality compares the millisecond values.
        assertEquals(order.created, back.created);
        assertArrayEquals(order.codes, back.codes);
        assertEquals(order.tags, back.tags);
        assertEquals(order.stock, back.stock);
        assertEquals("root", back.parent.name);
        // A plain Integer is expected as the quoted text "7", not as a bare number.
        assertEquals("\"7\"", f.a(7));
    }

    @Test
    public void emptyOrUnparsableTextGivesNull() {
        // Empty and non-JSON text are both expected to give null rather than throw.
        assertNull(e.a("", Order.class));
        assertNull(e.a("not json", Order.class));
        assertNull(f.a(null));
    }

    @Test
    public void aLongGivenAsTextKeepsItsLowDigits() {
        // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly; reading the quoted
        // digits through a double would end in ...992.
        assertEquals(9007199254740993L, ((Order) e.a("{\"id\":\"9007199254740993\"}", Order.class)).id);
    }

    @Test
    public void aDecimalAmountIsReadAsADecimal() {
        // BigDecimal.equals also compares scale, so the value must keep "12.30" with two decimals;
        // 12.3 would not be equal.
        assertEquals(new java.math.BigDecimal("12.30"), ((Payment) e.a("{\"amount\":\"12.30\"}", Payment.class)).amount);
    }
}
