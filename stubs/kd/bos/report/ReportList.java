// Stand-in for the host platform: the host clicks a cell through it.
package kd.bos.report;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.Control;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class ReportList extends Control {

    private final List<HyperLinkClickListener> listeners = new ArrayList<>();

    public void addHyperClickListener(HyperLinkClickListener listener) {
        listeners.add(listener);
    }

    public void click(String fieldName, DynamicObject rowData) {
        HyperLinkClickEvent evt = new HyperLinkClickEvent(fieldName, rowData);
        listeners.forEach(listener -> listener.hyperLinkClick(evt));
    }
}
