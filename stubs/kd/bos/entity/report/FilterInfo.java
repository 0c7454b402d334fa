// Stand-in for the host platform: the filter form's values.
package kd.bos.entity.report;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class FilterInfo {

    private final DynamicObject values;

    public FilterInfo(DynamicObject values) {
        this.values = values;
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public Date getDate(String name) {
        return values.getDate(name);
    }

    public String getString(String name) {
        return values.getString(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.get(name);
    }
}
