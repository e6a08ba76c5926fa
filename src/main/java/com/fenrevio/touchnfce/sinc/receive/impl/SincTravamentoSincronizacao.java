/*
 * Asks the web service whether synchronization is locked for one company and returns the answer as
 * EnumConstantsMentorSimNao. It defaults to NAO when the reply has no detalhes, and it does not
 * extend SincBase.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchnfce.sinc.ToolWebService;
import com.fenrevio.touchvomodel.webservices.RespostaWebService;

public class SincTravamentoSincronizacao {

    public EnumConstantsMentorSimNao getData(Long idEmpresa) throws Exception {
        // For idEmpresa 12 the request path is "nfceopcoes/travamento-sincronizacao/12". A null id
        // becomes the text "null" through string concatenation.
        String str = ToolWebService.getData("nfceopcoes/travamento-sincronizacao/" + idEmpresa);
        RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
        // Only a non-null detalhes value is passed to EnumConstantsMentorSimNao.get. Errors from
        // the request or the JSON parsing propagate as the declared Exception.
        if (resp.getDetalhes() != null) {
            EnumConstantsMentorSimNao isLock = EnumConstantsMentorSimNao.get(resp.getDetalhes());
            return isLock;
        }
        return EnumConstantsMentorSimNao.NAO;
    }
}
