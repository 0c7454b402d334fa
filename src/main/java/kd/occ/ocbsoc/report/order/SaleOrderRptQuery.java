/*
 * Builds the data set behind the sale order report. It turns the report's filter values into
 * QFilter conditions on ocbsoc_saleorder and queries header and item-entry fields, newest order
 * date first. query always adds a channel-permission filter, an item-type filter and a date range.
 * Sale org, region, department, saler, item, bill number, bill status and sign status are added
 * only when their helper returns non-null. Each helper reads a single filter key and shares no
 * state with the others. getSelectFields fixes the row shape, and its fbillno alias is the column
 * the form plugin opens orders from.
 */
package kd.occ.ocbsoc.report.order;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.common.helper.CUserHelper;
import kd.occ.ocbase.common.util.DateUtil;

/**
 * 简单实现销售订单商品明细表的查询
 *
 */
public class SaleOrderRptQuery extends AbstractReportListDataPlugin {

    /**
     * Every collected condition is passed in one array to queryDataSet. The class name is the
     * query's identifying key, and "orderdate desc" sets the row order.
     */
    @Override
    public DataSet query(ReportQueryParam reportQueryParam, Object o) throws Throwable {

        List<QFilter> filters = new ArrayList<>();

        FilterInfo filterInfo = reportQueryParam.getFilter();

        // Added unconditionally; it throws KDBizException when the user has no authorized channel,
        // so the report fails instead of returning rows from unrestricted channels.
        QFilter channelFilter = getChannelQFilter(filterInfo, "orderchannelid");
        filters.add(channelFilter); //渠道权限

        QFilter saleOrgIdFilter = getMultiBaseDataQFilter(filterInfo, "saleorgid");
        if(saleOrgIdFilter != null){
            filters.add(saleOrgIdFilter);
        }

        QFilter regionIdQFilter = getMultiBaseDataQFilter(filterInfo, "regionid");
        if(regionIdQFilter != null){
            filters.add(regionIdQFilter);
        }

        QFilter departmentIdQFilter = getMultiBaseDataQFilter(filterInfo, "departmentid");
        if(departmentIdQFilter != null){
            filters.add(departmentIdQFilter);
        }

        QFilter salerIdQFilter = getMultiBaseDataQFilter(filterInfo, "salerid");
        if(salerIdQFilter != null){
            filters.add(salerIdQFilter);
        }
        //商品类型只要商品
        String ItemPropertyName = String.join(".", "itementry", "itemid");
        // The path reaches the item type's number through the entry's item, so the condition
        // applies per entry row rather than per order.
        String ItemPropertyType = String.join(".", "itementry", "itemid", "itemtypeid", "number");
        QFilter itemIdQFilter = getEntryMultiBaseDataQFilter(filterInfo, "itemid", ItemPropertyName);
        QFilter itemTypeQFilter = new QFilter(ItemPropertyType, "=", "1");//商品
        filters.add(itemTypeQFilter);
        if (itemIdQFilter != null) {
            filters.add(itemIdQFilter);
        }

        // The range is applied to orderdate only; requestdate supplies just the end bound.
        // Example: start 1st, end 31st keeps orders whose orderdate falls within that span.
        QFilter dateQFilter = getDateQFilter(filterInfo, "orderdate", "requestdate", "orderdate");
        if(dateQFilter != null){
            filters.add(dateQFilter);
        }

        QFilter billNoQFilter = getTextQFilter(filterInfo, "billno");
        if(billNoQFilter != null){
            filters.add(billNoQFilter);
        }

        QFilter billStatusQFilter = getStatusQFilter(filterInfo, "billstatus");
        if(billStatusQFilter != null){
            filters.add(billStatusQFilter);
        }

        QFilter signStatusQFilter = getStatusQFilter(filterInfo, "signstatus");
        if(signStatusQFilter != null){
            filters.add(signStatusQFilter);
        }

        return QueryServiceHelper.queryDataSet(this.getClass().getName(),
                "ocbsoc_saleorder",
                getSelectFields(),
                filters.toArray(new QFilter[0]),
                "orderdate desc"
        );
    }

    /**
     * Returns null when nothing is selected, which tells query to skip the condition. Ids go into
     * a set, so duplicates collapse. The filter key doubles as the entity property name.
     */
    private QFilter getMultiBaseDataQFilter(FilterInfo filterInfo, String key) {

        QFilter qFilter = null;
        DynamicObjectCollection dyCol = filterInfo.getDynamicObjectCollection(key);
        if (!CollectionUtils.isEmpty(dyCol)) {
            Set<Long> idSet = dyCol.stream().map(r -> r.getLong("id")).collect(Collectors.toSet());
            qFilter = new QFilter(key, "in", idSet);
        }
        return qFilter;
    }

    /**
     * Like getMultiBaseDataQFilter, but the selected ids are matched against a separate property
     * path, here the entry-level item.
     */
    private QFilter getEntryMultiBaseDataQFilter(FilterInfo filterInfo, String key, String saleOrderField) {

        QFilter qFilter = null;
        DynamicObjectCollection dyCol = filterInfo.getDynamicObjectCollection(key);
        if (!CollectionUtils.isEmpty(dyCol)) {
            Set<Long> idSet = dyCol.stream().map(r -> r.getLong("id")).collect(Collectors.toSet());
            qFilter = new QFilter(saleOrderField, "in", idSet);
        }
        return qFilter;
    }

    private QFilter getChannelQFilter(FilterInfo filterInfo, String key) {

        // An empty or null list means no channel access at all, and the whole query is refused.
        List<Long> AuthorizedChannelList = CUserHelper.getAuthorizedChannelIdList();
        if (AuthorizedChannelList == null || AuthorizedChannelList.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("当前用户没有渠道权限,请检查", "SaleOrderRptQuery_0", "occ-ocbsoc-report", new Object[0]));
        }

        DynamicObjectCollection dyCol = filterInfo.getDynamicObjectCollection(key);
        if (!CollectionUtils.isEmpty(dyCol)) {

            List<Long> idSet = dyCol.stream().map(r -> r.getLong("id")).collect(Collectors.toList());
            // Intersection of authorized and selected channels. Example: authorized [1,2,3] and
            // selected [2,5] leave [2]. If none overlap, the list becomes empty and the "in"
            // filter matches no order.
            AuthorizedChannelList.retainAll(idSet);
        }

        //过滤授权渠道
        return new QFilter(key, "in", AuthorizedChannelList);
    }

    /**
     * Never returns null. Calendar.setTime fails on a null date, so this relies on the form
     * plugin's verifyQuery having rejected empty dates first.
     */
    private QFilter getDateQFilter(FilterInfo filterInfo, String beginDateFieldName, String endDateFieldName, String propertyName) {

        Date beginDate = filterInfo.getDate(beginDateFieldName);
        Date endDate = filterInfo.getDate(endDateFieldName);

        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(beginDate);
        // The begin date is reset with the min type and the end date with the max type before they
        // become the inclusive >= and <= bounds.
        DateUtil.reset(beginCalendar, DateUtil.DateResetType.min);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        DateUtil.reset(endCalendar, DateUtil.DateResetType.max);

        beginDate = beginCalendar.getTime();
        endDate = endCalendar.getTime();

        return new QFilter(propertyName, ">=", beginDate).and(propertyName, "<=", endDate);
    }

    private QFilter getTextQFilter(FilterInfo filterInfo, String key) {
        QFilter filter = null;
        String textValue = filterInfo.getString(key);
        // Blank or whitespace-only input adds no condition; other text is matched with ftlike
        // against the same property.
        if (textValue != null && textValue.trim().length() > 0) {
            filter = new QFilter(key, "ftlike", textValue);
        }
        return filter;
    }

    private QFilter getStatusQFilter(FilterInfo filterInfo, String key) {

        QFilter filter = null;

        String status = filterInfo.getString(key);
        // Any value other than "1", including null, becomes an equality condition on the property.
        if (!StringUtils.equals("1", status)) { //1是不限
            filter = new QFilter(key, "=", status);
        }
        return filter;
    }

    /**
     * Public and static so the column list is fixed in one place. Entry fields carry the itementry
     * prefix, so the result has one row per order entry, with header values repeated.
     */
    public static String getSelectFields() {
        return String.join(",", "billno as fbillno",        //单据编号
                "orderdate",        //订单开始日期
                "requestdate",      //订单结束日期
                "billtypeid",       //单据类型
                "businesstypeid",   //业务类型
                "sourceapply",      //申请单类型
                "orderchannelid",   //订单渠道
                "saleorgid",        //销售组织
                "departmentid",     //所属部门
                "regionid",         //所属大区
                "salerid",          //销售员
                "orderremark",      //订单备注
                "signstatus",       //签收状态
                "billstatus",       //单据状态
                "closestatus",
                "paystatus",        //支付状态
                "sumtaxamount",     //合计含税金额

                getEntryField("itemid"),    //商品
                getEntryField("materialid"),
                getEntryField("auxptyid"),  //辅助属性
                getEntryField("ispresent"), //买赠
                getEntryField("unit"),      //商品单位
                getEntryField("reqqty"),    //申请数量
                getEntryField("approveqty"),//确认数量
                getEntryField("baseunit"),  //基本单位
                getEntryField("reqbaseqty"),//基本申请数量
                getEntryField("taxprice"),
                getEntryField("price"),     //执行价格
                getEntryField("taxrate"),   //税率
                getEntryField("pricediscount"), //折扣率
                getEntryField("taxamount"), //含税金额
                getEntryField("standardprice"), //标准价格
                getEntryField("standardamount"),    //标准金额
                getEntryField("tax"),       //税额
                getEntryField("issale"),    //是否促销
                getEntryField("isrebate"),  //是否返利
                getEntryField("isbudget"),  //是否预算内
                getEntryField("totalorderbaseqty"),
                getEntryField("totaloutstockbaseqty"),
                getEntryField("totalsignedbaseqty"),

                getEntryField("entryreceivechannelid"), //收货渠道
                getEntryField("entrycontactname"),      //收货人
                getEntryField("entrytelephone"),        //联系电话
                getEntryField("entryaddressid"),        //收货地址
                getEntryField("entrydetailaddress"),    //详细地址
                getEntryField("iskneadprice")
        );
    }

    /**
     * Example: "itemid" becomes "itementry.itemid", a path into the order's item entry.
     */
    public static String getEntryField(String entryFieldName) {
        return String.join(".", "itementry", entryFieldName);
    }
}
