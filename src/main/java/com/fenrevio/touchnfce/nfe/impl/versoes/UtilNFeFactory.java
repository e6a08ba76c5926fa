/*
 * Eagerly created singleton that picks the layout writer for a given NFe version and uses it to
 * turn a billing batch into a library send batch.
 */
package com.fenrevio.touchnfce.nfe.impl.versoes;

import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.touchnfce.nfe.impl.versoes.base.WritterNFeDef;
import com.fenrevio.touchnfce.nfe.impl.versoes.base.v2018005_1_20.WritterNfe;

public class UtilNFeFactory {

    private static UtilNFeFactory ourInstance = new UtilNFeFactory();

    public static UtilNFeFactory getInstance() {
        return ourInstance;
    }

    private UtilNFeFactory() {
    }

    /**
     * Only VERSAO_20180005_1_20 is mapped; any other version throws, so a new version needs a case
     * here.
     */
    public WritterNFeDef getVersao(ConstNFeVersoes versao, NFeLoteFaturamento loteFaturamento) {
        switch (versao) {
            case VERSAO_20180005_1_20:
                return new WritterNfe(loteFaturamento);
            default:
                throw new RuntimeException("Versao nao registrada " + versao);
        }
    }

    /**
     * Builds a new writer on each call, so batches do not share writer state.
     */
    public NFLoteEnvio prepareToSend(ConstNFeVersoes versao, NFeLoteFaturamento loteFaturamento) {
        WritterNFeDef wr = getVersao(versao, loteFaturamento);
        return wr.getLoteEnvio();
    }

}
