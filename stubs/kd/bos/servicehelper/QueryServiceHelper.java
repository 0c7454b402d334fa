// Stand-in for the host platform: each entity is read from DIR/ENTITY.csv, DIR from the system property "data".
package kd.bos.servicehelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = read(entity, filters);
        // The platform orders by a comma-separated list of fields, but this stub sorts only on the
        // word before the first space and ignores algoKey.
        String field = orderBy.split(" ")[0];
        Comparator<DynamicObject> order = (a, b) -> QFilter.compare(a.get(field), b.get(field));
        rows.sort(orderBy.endsWith(" desc") ? order.reversed() : order);
        return new DataSet(select(rows, selectFields));
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return select(read(entity, filters), selectFields);
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * One line a row under the header's property paths: an empty cell is null, a yyyy-MM-dd cell
     * (optionally with HH:mm:ss) a date, the rest text.
     */
    private static List<DynamicObject> read(String entity, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        try {
            // This stub reads rows from a CSV file under the "data" system property, by default
            // stubs/data, and filters them in memory rather than querying the platform's database.
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("data", "stubs/data"), entity + ".csv"), StandardCharsets.UTF_8);
            String[] header = lines.get(0).split(",");
            for (String line : lines.subList(1, lines.size())) {
                String[] cells = line.split(",", -1);
                DynamicObject row = new DynamicObject();
                for (int i = 0; i < header.length; i++) {
                    String cell = cells[i];
                    boolean date = cell.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?");
                    row.set(header[i], cell.isEmpty() ? null : date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss".substring(0, cell.length())).parse(cell) : cell);
                }
                if (Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
                    rows.add(row);
                }
            }
        } catch (IOException | ParseException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /**
     * "a as b" selects a under the name b. A field the row lacks is left out, so it reads as null.
     */
    private static DynamicObjectCollection select(List<DynamicObject> rows, String selectFields) {
        DynamicObjectCollection selected = new DynamicObjectCollection();
        for (DynamicObject row : rows) {
            DynamicObject result = new DynamicObject();
            for (String field : selectFields.split(",")) {
                String[] names = field.trim().split(" as ");
                if (row.get(names[0]) != null) {
                    result.set(names[names.length - 1], row.get(names[0]));
                }
            }
            selected.add(result);
        }
        return selected;
    }
}
