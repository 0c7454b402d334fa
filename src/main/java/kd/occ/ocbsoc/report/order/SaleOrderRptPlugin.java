/*
 * Drives the filter form of the sale order report. It keeps the start date ("orderdate") no later
 * than the end date ("requestdate"), stops a query until both dates are filled, and opens the
 * matching sale order when a bill number cell in the result list is clicked. registerListener must
 * attach this object to the "reportlistap" list before hyperLinkClick can receive clicks.
 * propertyChanged and verifyQuery read the same two date fields.
 */
package kd.occ.ocbsoc.report.order;

import java.util.Date;
import java.util.EventObject;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportList;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 销售订单查询报表界面插件
 */

public class SaleOrderRptPlugin extends AbstractReportFormPlugin implements HyperLinkClickListener {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // If the list control is missing, no listener is attached and clicks in the list are never
        // handled here.
        ReportList reportList = (ReportList) this.getView().getControl("reportlistap");
        if (reportList != null) {
            reportList.addHyperClickListener(this);
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {

        super.propertyChanged(args);

        String key = args.getProperty().getName();
        switch (key) {
            case "orderdate":
            case "requestdate":
                DynamicObject dyFilter = this.getModel().getDataEntity();
                // Only the first change-set entry is read, and its old value is what gets restored
                // when the new range is invalid.
                ChangeData changeData = args.getChangeSet()[0];
                Object oldValue = changeData.getOldValue();

                Date beginDate = dyFilter.getDate("orderdate");
                Date endDate = dyFilter.getDate("requestdate");
                // Until both dates are set there is no range to compare, so any single edit is
                // accepted.
                if (beginDate == null || endDate == null) {
                    return;
                }

                // Example: start on the 10th and end on the 5th gives a positive compareTo, so the
                // field just edited reverts and an error shows. Equal dates give zero and pass.
                if (beginDate.compareTo(endDate) > 0) {
                    this.getView().getModel().setValue(key, oldValue);

                    this.getView().showErrorNotification(ResManager.loadKDString("开始日期需要小于等于结束日期, 请检查。", "SaleOrderRptPlugin_0", "occ-ocbsoc-report", new Object[0]));

                }
                break;

            default:
                break;
        }

    }

    @Override
    public void hyperLinkClick(HyperLinkClickEvent evt) {
        String fieldName = evt.getFieldName();
        switch (fieldName) {
            case "fbillno":
                //打开单据详情
                DynamicObject rowData = evt.getRowData();
                // The query plugin selects billno under the alias fbillno, so this column holds
                // the order's bill number.
                String billno = rowData.getString("fbillno");
                QFilter filterBill = new QFilter("billno", "=", billno);
                DynamicObject saleOrder = QueryServiceHelper.queryOne("ocbsoc_saleorder", "id", filterBill.toArray());
                // A bill number with no matching order gives id 0, and nothing opens.
                long id = saleOrder == null ? 0L : saleOrder.getLong("id");
                if (id > 0) {
                    BillShowParameter billShowParameter = new BillShowParameter();
                    billShowParameter.setFormId("ocbsoc_saleorder");
                    billShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                    billShowParameter.setBillStatus(BillOperationStatus.VIEW);
                    billShowParameter.setPkId(id);
                    this.getView().showForm(billShowParameter);
                }
                break;
        }
    }

    /**
     * Returning false cancels the query. The start date is checked first, so only the first
     * missing date is reported. Both dates must be present because the query side builds its date
     * range from them.
     */
    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {
        FilterInfo filter = queryParam.getFilter();
        Date date = (Date) filter.getValue("orderdate");
        if (date == null) {
            getView().showTipNotification(ResManager.loadKDString("请先选择开始日期。", "SaleOrderRptPlugin_1", "occ-ocbsoc-report", new Object[0]));
            return false;
        }

        date = (Date) filter.getValue("requestdate");
        if (date == null) {
            getView().showTipNotification(ResManager.loadKDString("请先选择结束日期。", "SaleOrderRptPlugin_2", "occ-ocbsoc-report", new Object[0]));
            return false;
        }
        return true;
    }
}
