package com.jx.stubs;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in storage of the remote services: one in-process H2 database, created from stubs/schema.sql
 * and filled with the host's catalogue from stubs/data.sql on first use. Rows map to beans by column
 * name, a column user_id filling the property userId.
 */
public final class Db {
    private static Connection connection;

    private Db() {
    }

    private static Connection connection() throws Exception {
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:h2:mem:preferential;DB_CLOSE_DELAY=-1;NON_KEYWORDS=LIMIT");
            try (Statement st = connection.createStatement()) {
                st.execute("runscript from 'classpath:/stubs/schema.sql' charset 'UTF-8'");
                st.execute("runscript from 'classpath:/stubs/data.sql' charset 'UTF-8'");
            }
        }
        return connection;
    }

    /** The column that holds a property: userId in user_id, product_code in product_code. */
    private static String column(String property) {
        return property.replaceAll("([A-Z])", "_$1").toLowerCase();
    }

    private static List<PropertyDescriptor> properties(Class<?> type) throws Exception {
        List<PropertyDescriptor> list = new ArrayList<>();
        for (PropertyDescriptor p : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors()) {
            if (p.getReadMethod() != null && p.getWriteMethod() != null) {
                list.add(p);
            }
        }
        return list;
    }

    private static PreparedStatement prepare(String sql, int keys, List<Object> params) throws Exception {
        PreparedStatement ps = connection().prepareStatement(sql, keys);
        for (int i = 0; i < params.size(); i++) {
            Object value = params.get(i);
            ps.setObject(i + 1, value instanceof Date ? new Timestamp(((Date) value).getTime()) : value);
        }
        return ps;
    }

    private static Object convert(ResultSet rs, int i, Class<?> type) throws Exception {
        if (type == long.class || type == Long.class) {
            return rs.getLong(i);
        } else if (type == int.class || type == Integer.class) {
            return rs.getInt(i);
        } else if (type == double.class || type == Double.class) {
            return rs.getDouble(i);
        } else if (type == Date.class) {
            return new Date(rs.getTimestamp(i).getTime());
        }
        return rs.getString(i);
    }

    /** Rows of a query whose values are given as parameters, as beans of the given type. */
    public static synchronized <T> List<T> query(Class<T> type, String sql, Object... params) throws Exception {
        try (PreparedStatement ps = prepare(sql, Statement.NO_GENERATED_KEYS, Arrays.asList(params));
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<PropertyDescriptor> properties = properties(type);
            List<T> rows = new ArrayList<>();
            while (rs.next()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (PropertyDescriptor p : properties) {
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        if (column(p.getName()).equalsIgnoreCase(md.getColumnLabel(i)) && rs.getObject(i) != null) {
                            p.getWriteMethod().invoke(row, convert(rs, i, p.getPropertyType()));
                        }
                    }
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first row of a query, or null. */
    public static <T> T first(Class<T> type, String sql, Object... params) throws Exception {
        List<T> rows = query(type, sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A page of rows, pageIndex counting from 1; the conditions and the order go in as the caller wrote them. */
    public static <T> List<T> page(Class<T> type, String table, String conditions, int pageIndex, int pageSize,
                                   String orderBy) throws Exception {
        String sql = "select * from " + table + where(conditions)
                + (orderBy == null || orderBy.isBlank() ? "" : " order by " + orderBy) + " limit ? offset ?";
        return query(type, sql, pageSize, (Math.max(pageIndex, 1) - 1) * pageSize);
    }

    public static synchronized long count(String table, String conditions) throws Exception {
        try (PreparedStatement ps = prepare("select count(*) from " + table + where(conditions),
                Statement.NO_GENERATED_KEYS, List.of()); ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getLong(1);
        }
    }

    private static String where(String conditions) {
        return conditions == null || conditions.isBlank() ? "" : " where " + conditions;
    }

    /** Inserts the bean's set properties but its id, and gives the new id. */
    public static synchronized long insert(String table, Object bean) throws Exception {
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (PropertyDescriptor p : properties(bean.getClass())) {
            Object value = p.getReadMethod().invoke(bean);
            if (!p.getName().equals("id") && value != null) {
                columns.add(column(p.getName()));
                values.add(value);
            }
        }
        String sql = "insert into " + table + " (" + String.join(", ", columns) + ") values ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
        try (PreparedStatement ps = prepare(sql, Statement.RETURN_GENERATED_KEYS, values)) {
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getLong(1);
            }
        }
    }

    /** Writes every property of the bean to the row with its id. */
    public static synchronized int update(String table, Object bean) throws Exception {
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Object id = null;
        for (PropertyDescriptor p : properties(bean.getClass())) {
            Object value = p.getReadMethod().invoke(bean);
            if (p.getName().equals("id")) {
                id = value;
            } else {
                columns.add(column(p.getName()) + " = ?");
                values.add(value);
            }
        }
        values.add(id);
        return execute("update " + table + " set " + String.join(", ", columns) + " where id = ?", values.toArray());
    }

    public static synchronized int execute(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = prepare(sql, Statement.NO_GENERATED_KEYS, Arrays.asList(params))) {
            return ps.executeUpdate();
        }
    }
}
