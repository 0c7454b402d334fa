/*
 * Checks the report end to end through SaleOrderRptExample.run, reading the CSV data under
 * stubs/data, as user 1, 2 or 3. Each case compares the bill number and item of every returned
 * row, followed by each notification or form the view showed, with an expected list.
 */
package kd.occ.ocbsoc.report.order;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.report.ReportList;

/**
 * Runs the report as the example does, on stubs/data.
 */
public class SaleOrderRptTest {

    /**
     * orderdate is the start and requestdate the end of the date range, as the tips in
     * queryCheckRequiresBothDates show.
     */
    private static final String FROM = "orderdate=2026-03-01";
    private static final String TO = "requestdate=2026-03-31";
    /**
     * One line per item row, so a bill with two items, such as SO-0004, appears twice.
     */
    private static final List<String> MARCH = asList("SO-0004 503", "SO-0004 501", "SO-0002 501", "SO-0002 502", "SO-0001 501");

    // Bill number and item of each row, then what the view showed.
    private static List<String> run(String... args) throws Throwable {
        SaleOrderRptExample example = SaleOrderRptExample.run(args);
        List<String> lines = example.rows.stream().map(r -> r.getString("fbillno") + " " + r.getString("itementry.itemid")).collect(Collectors.toList());
        // Shown lines always follow the rows, even one shown before the query, such as the date
        // guard's error.
        lines.addAll(example.view.getShown());
        return lines;
    }

    @Test
    public void queryGivesGoodsLinesOfAuthorizedChannelsNewestFirst() throws Throwable {
        assertEquals(MARCH, run("1", FROM, TO));
    }

    @Test
    public void channelFilter() throws Throwable {
        assertEquals(asList("SO-0002 501", "SO-0002 502"), run("1", FROM, TO, "orderchannelid=102,103"));
        assertEquals(Collections.emptyList(), run("2", FROM, TO, "orderchannelid=101"));
        assertEquals(asList("error: 当前用户没有渠道权限,请检查"), run("3", FROM, TO));
    }

    @Test
    public void baseDataFilters() throws Throwable {
        assertEquals(asList("SO-0004 501", "SO-0002 501", "SO-0001 501"), run("1", FROM, TO, "itemid=501"));
        assertEquals(asList("SO-0004 503", "SO-0004 501"), run("1", FROM, TO, "saleorgid=12"));
    }

    @Test
    public void dateRangeTakesTheWholeEndDay() throws Throwable {
        // Start and end on the same day still return SO-0002's lines, though the typed end date
        // parses to midnight.
        assertEquals(asList("SO-0002 501", "SO-0002 502"), run("1", "orderdate=2026-03-05", "requestdate=2026-03-05"));
    }

    @Test
    public void billNoAndStatusFilters() throws Throwable {
        // A blank bill number filters nothing; 0001 matches SO-0001 by part of the number.
        assertEquals(MARCH, run("1", FROM, TO, "billno= "));
        assertEquals(asList("SO-0001 501"), run("1", FROM, TO, "billno=0001"));
        assertEquals(asList("SO-0004 503", "SO-0004 501"), run("1", FROM, TO, "billstatus=B"));
        assertEquals(asList("SO-0002 501", "SO-0002 502"), run("1", FROM, TO, "signstatus=B"));
    }

    @Test
    public void queryCheckRequiresBothDates() throws Throwable {
        assertEquals(asList("tip: 请先选择开始日期。"), run("1", TO));
        assertEquals(asList("tip: 请先选择结束日期。"), run("1", FROM));
    }

    @Test
    public void dateGuardRollsBackTheEditedDate() throws Throwable {
        String error = "error: 开始日期需要小于等于结束日期, 请检查。";
        // After the rejected change the start date goes back to 2026-03-05, so the query still
        // runs from 2026-03-05 to 2026-03-31 and SO-0001 drops out.
        assertEquals(asList("SO-0004 503", "SO-0004 501", "SO-0002 501", "SO-0002 502", error),
                run("1", TO, "orderdate=2026-03-05", "orderdate=2026-04-01"));
        assertEquals(asList("SO-0002 501", "SO-0002 502", error), run("1", "orderdate=2026-03-05", "requestdate=2026-03-05", "requestdate=2026-03-04"));
    }

    @Test
    public void billNoLinkOpensTheSaleOrder() throws Throwable {
        List<String> lines = run("1", FROM, TO, "click=SO-0002");
        // The last shown line is the sale order with id 1002 opened in VIEW status in a new tab.
        assertEquals("form: ocbsoc_saleorder 1002 VIEW MainNewTabPage", lines.get(lines.size() - 1));

        // A row with a bill number the report never returned, clicked directly on the list, opens
        // no form.
        SaleOrderRptExample example = SaleOrderRptExample.run("1", FROM, TO);
        DynamicObject row = new DynamicObject();
        row.set("fbillno", "SO-9999");
        ((ReportList) example.view.getControl("reportlistap")).click("fbillno", row);
        assertEquals(Collections.emptyList(), example.view.getShown());
    }
}
