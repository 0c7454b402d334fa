// Stand-in for the host platform: what a shown bill form is opened with.
package kd.bos.bill;

import kd.bos.form.OpenStyle;

public class BillShowParameter {

    private final OpenStyle openStyle = new OpenStyle();
    private String formId;
    private BillOperationStatus billStatus;
    private Object pkId;

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    public void setBillStatus(BillOperationStatus billStatus) {
        this.billStatus = billStatus;
    }

    public void setPkId(Object pkId) {
        this.pkId = pkId;
    }

    @Override
    public String toString() {
        return formId + " " + pkId + " " + billStatus + " " + openStyle.getShowType();
    }
}
