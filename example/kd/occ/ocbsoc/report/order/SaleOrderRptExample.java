/*
 * Runs the sale order report the way the host would: it sets the current user, builds the filter
 * form from the ocbsoc_saleorderrpt.properties resource, writes each FIELD=VALUE argument into the
 * model, queries, and may click a bill number. The constructor creates both plugins by class name,
 * seeds the filter entity with the "filter." defaults, binds the form plugin to the view, then
 * lets the plugin register its listeners. Every setValue hands the change and its old value to the
 * plugin's propertyChanged, in argument order.
 */
package kd.occ.ocbsoc.report.order;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.report.ReportList;
import kd.bos.report.plugin.AbstractReportFormPlugin;

/**
 * 销售订单商品明细表示例: does the host's part. Opens the report form, sets filter values, runs the
 * query and clicks a bill number.
 * Usage: SaleOrderRptExample USERID [FIELD=VALUE ...] [click=BILLNO]
 */
public class SaleOrderRptExample {

    private static final List<String> MULTI_FIELDS = Arrays.asList("orderchannelid", "saleorgid", "regionid", "departmentid", "salerid", "itemid");

    public final IFormView view;
    public final List<DynamicObject> rows = new ArrayList<>();
    private final AbstractReportFormPlugin formPlugin;
    private final AbstractReportListDataPlugin dataPlugin;
    private final ReportList reportList = new ReportList();

    public static void main(String[] args) throws Throwable {
        run(args);
    }

    /**
     * Arguments apply left to right, so a field given twice keeps its last value; the click waits
     * for the query, and a later click replaces an earlier one.
     */
    public static SaleOrderRptExample run(String... args) throws Throwable {
        RequestContext.get().setCurrUserId(Long.parseLong(args[0]));
        SaleOrderRptExample example = new SaleOrderRptExample();
        String click = null;
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            // The limit of 2 keeps any later "=" in the value; an argument without "=" fails on
            // pair[1].
            String[] pair = arg.split("=", 2);
            if (pair[0].equals("click")) {
                click = pair[1];
            } else {
                example.view.getModel().setValue(pair[0], value(pair[0], pair[1]));
            }
        }
        example.query();
        if (click != null) {
            example.click(click);
        }
        return example;
    }

    /**
     * The defaults stay strings, so filter.billstatus=A sets billstatus to "A"; a missing resource
     * makes form.load throw.
     */
    private SaleOrderRptExample() throws Exception {
        Properties form = new Properties();
        try (InputStream in = SaleOrderRptExample.class.getResourceAsStream("/ocbsoc_saleorderrpt.properties")) {
            form.load(in);
        }
        formPlugin = (AbstractReportFormPlugin) Class.forName(form.getProperty("formplugin")).newInstance();
        dataPlugin = (AbstractReportListDataPlugin) Class.forName(form.getProperty("dataplugin")).newInstance();
        // The filter form starts from its defaults.
        DynamicObject filter = new DynamicObject();
        for (String name : form.stringPropertyNames()) {
            if (name.startsWith("filter.")) {
                filter.set(name.substring("filter.".length()), form.getProperty(name));
            }
        }
        view = new IFormView(new IDataModel(filter, formPlugin));
        view.addControl(form.getProperty("reportlist"), reportList);
        // setView comes before registerListener, so the plugin can already reach the view there.
        formPlugin.setView(view);
        formPlugin.registerListener(new EventObject(view));
    }

    // A yyyy-MM-dd value is a date, a base data field a multi-select of ids, anything else text.
    private static Object value(String field, String text) throws Exception {
        if (text.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        }
        if (!MULTI_FIELDS.contains(field)) {
            return text;
        }
        DynamicObjectCollection selected = new DynamicObjectCollection();
        for (String id : text.split(",")) {
            DynamicObject row = new DynamicObject();
            row.set("id", Long.parseLong(id.trim()));
            selected.add(row);
        }
        return selected;
    }

    // As the query button: verifyQuery, then the data plugin's query.
    private void query() throws Throwable {
        ReportQueryParam queryParam = new ReportQueryParam(new FilterInfo(view.getModel().getDataEntity()));
        if (!formPlugin.verifyQuery(queryParam)) {
            return;
        }
        try {
            for (DynamicObject row : dataPlugin.query(queryParam, null)) {
                System.out.println(row);
                rows.add(row);
            }
        } catch (KDBizException e) {
            view.showErrorNotification(e.getMessage());
        }
    }

    // Clicks the fbillno cell of the first report row that holds the bill number.
    private void click(String billno) {
        // Only the first row with that bill number is clicked; with none, nothing happens.
        rows.stream().filter(row -> billno.equals(row.getString("fbillno"))).findFirst()
                .ifPresent(row -> reportList.click("fbillno", row));
    }
}
