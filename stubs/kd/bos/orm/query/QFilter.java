// Stand-in for the host platform: a filter that tests itself against a row.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String property, String compare, Object value) {
        and(property, compare, value);
    }

    public QFilter and(String property, String compare, Object value) {
        conditions.add(new Object[]{property, compare, value});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * Whether the row meets every condition. As in SQL, a null value meets none.
     */
    public boolean test(DynamicObject row) {
        for (Object[] condition : conditions) {
            Object value = row.get((String) condition[0]);
            if (value == null || condition[2] == null || !test(value, (String) condition[1], condition[2])) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(Object value, String compare, Object filterValue) {
        // This stub knows only these five operators and throws for any other, such as ">", "like"
        // or "not in", which the platform's QFilter accepts.
        switch (compare) {
            case "=":
                return compare(value, filterValue) == 0;
            case ">=":
                return compare(value, filterValue) >= 0;
            case "<=":
                return compare(value, filterValue) <= 0;
            case "in":
                return ((Collection<?>) filterValue).stream().anyMatch(v -> compare(value, v) == 0);
            case "ftlike":
                return value.toString().contains(filterValue.toString());
            default:
                throw new IllegalArgumentException(compare);
        }
    }

    /**
     * Dates by time, ids and numbers by value whatever their type, the rest as text.
     */
    public static int compare(Object a, Object b) {
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        try {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }
}
