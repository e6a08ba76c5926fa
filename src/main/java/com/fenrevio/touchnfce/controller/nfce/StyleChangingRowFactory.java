package com.fenrevio.touchnfce.controller.nfce;

/**
 * The notes screens name the sale screen's row factory from their own package.
 */
public class StyleChangingRowFactory<T> extends com.fenrevio.touchnfce.controller.venda.StyleChangingRowFactory<T> {

    public StyleChangingRowFactory(String styleClass) {
        super(styleClass);
    }
}
