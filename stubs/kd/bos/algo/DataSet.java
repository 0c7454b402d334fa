// Stand-in for the host platform: the rows of a query, in order.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet implements Iterable<DynamicObject> {

    private final List<DynamicObject> rows;

    public DataSet(List<DynamicObject> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<DynamicObject> iterator() {
        return rows.iterator();
    }
}
