package com.fenrevio.touchnfce.properties;

import org.hibernate.dialect.FirebirdDialect;

/**
 * Hibernate 5 knows Firebird only through the old generators; Firebird 3 sequences take the start
 * and increment that the entities' pooled sequence generators need.
 */
public class DialetoFirebird3 extends FirebirdDialect {

    @Override
    public boolean supportsPooledSequences() {
        return true;
    }

    @Override
    protected String getCreateSequenceString(String sequenceName, int initialValue, int incrementSize) {
        return "create sequence " + sequenceName + " start with " + initialValue + " increment by " + incrementSize;
    }

    @Override
    public String getSelectSequenceNextValString(String sequenceName) {
        return "next value for " + sequenceName;
    }
}
