// Stand-in for the host platform: the report form's plugin, bound to its view by the host.
package kd.bos.report.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.IFormView;

public abstract class AbstractReportFormPlugin {

    private IFormView view;

    public void setView(IFormView view) {
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }

    public IDataModel getModel() {
        return view.getModel();
    }

    public void registerListener(EventObject e) {
    }

    public void propertyChanged(PropertyChangedArgs args) {
    }

    public boolean verifyQuery(ReportQueryParam queryParam) {
        return true;
    }
}
