package com.fenrevio.touchnfce.nfe.impl.versoes;

/**
 * Layout versions of the NF-e writer; UtilNFeFactory picks the writer for each constant.
 */
public enum ConstNFeVersoes {

    //NT 2018.005 v1.20, layout 4.00
    VERSAO_20180005_1_20;
}
