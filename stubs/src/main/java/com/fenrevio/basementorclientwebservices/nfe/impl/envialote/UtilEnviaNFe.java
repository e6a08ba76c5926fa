// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.impl.envialote;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeVersao;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.lotefat.NFeLoteDadosRet;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;

public class UtilEnviaNFe {

    public NFeLoteDadosRet enviarNota(NFeConfig config, EnumConstNFCeVersao versao, NFLoteEnvio lote) {
        throw new UnsupportedOperationException("UtilEnviaNFe.enviarNota: comes with the NFC-e issue (pay and issue the NFC-e through the SEFAZ stand-in)");
    }
}
