// Stand-in for the host platform.
package kd.bos.entity.datamodel.events;

public class ChangeData {

    private final Object oldValue;

    public ChangeData(Object oldValue) {
        this.oldValue = oldValue;
    }

    public Object getOldValue() {
        return oldValue;
    }
}
