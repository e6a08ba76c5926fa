/*
 * Layout-specific batch writer whose only addition to WritterNFeDef is supplying this package's
 * item writer.
 */
package com.fenrevio.touchnfce.nfe.impl.versoes.base.v2018005_1_20;

import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.touchnfce.nfe.impl.versoes.base.WritterNFeDef;
import com.fenrevio.touchnfce.nfe.impl.versoes.base.WritterNFeItemDef;

public class WritterNfe extends WritterNFeDef {

    public WritterNfe(NFeLoteFaturamento nfeLote) {
        super(nfeLote);
    }

    @Override
    public WritterNFeItemDef getWriterNFeItem() {
        return new WritterNFeItem();
    }
}
