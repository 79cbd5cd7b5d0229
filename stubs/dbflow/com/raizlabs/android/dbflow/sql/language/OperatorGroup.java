// Stand-in for DBFlow's OperatorGroup, written for this project: only the members the app calls
// (conditions joined with AND).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup extends Operator {
    private final List<Operator> operators = new ArrayList<>();

    private OperatorGroup() {
        super(null, null);
    }

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Operator operator) {
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    String getQuery() {
        // Always parenthesised, even as the WHERE clause, which DBFlow writes without parentheses;
        // the SQL means the same.
        StringBuilder query = new StringBuilder("(");
        for (int i = 0; i < operators.size(); i++) {
            query.append(i == 0 ? "" : " AND ").append(operators.get(i).getQuery());
        }
        return query.append(")").toString();
    }

    @Override
    List<Object> getValues() {
        List<Object> values = new ArrayList<>();
        for (Operator operator : operators) {
            values.addAll(operator.getValues());
        }
        return values;
    }
}
