// Stand-in for the host platform: the filter form's values; a set value is handed to the form plugin.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.report.plugin.AbstractReportFormPlugin;

public class IDataModel {

    private final DynamicObject dataEntity;
    private final AbstractReportFormPlugin plugin;

    public IDataModel(DynamicObject dataEntity, AbstractReportFormPlugin plugin) {
        this.dataEntity = dataEntity;
        this.plugin = plugin;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public void setValue(String name, Object value) {
        Object oldValue = dataEntity.get(name);
        dataEntity.set(name, value);
        plugin.propertyChanged(new PropertyChangedArgs(name, new ChangeData(oldValue)));
    }
}
