// Stand-in for the host platform: prints each notification and each shown form on one line and keeps them.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public class IFormView {

    private final IDataModel model;
    private final Map<String, Control> controls = new HashMap<>();
    private final List<String> shown = new ArrayList<>();

    public IFormView(IDataModel model) {
        this.model = model;
    }

    public void addControl(String key, Control control) {
        controls.put(key, control);
    }

    public Control getControl(String key) {
        return controls.get(key);
    }

    public IDataModel getModel() {
        return model;
    }

    /**
     * This stub only prints the message and keeps it for getShown, where the platform shows the
     * notification to the user in the client.
     */
    public void showErrorNotification(String message) {
        show("error: " + message);
    }

    public void showTipNotification(String message) {
        show("tip: " + message);
    }

    public void showForm(BillShowParameter parameter) {
        show("form: " + parameter);
    }

    public List<String> getShown() {
        return shown;
    }

    private void show(String line) {
        System.out.println(line);
        shown.add(line);
    }
}
