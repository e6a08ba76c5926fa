/*
 * Queries the tax authority's taxpayer registry for one document number in a given state. The
 * certificate config is built from the company's own state with the normal emission type looked up
 * from the service bean, while the queried state comes from the codIBGEUF argument, so the two can
 * differ. The raw response is returned and, through the base class, handed to the callback.
 */
package com.fenrevio.touchnfce.tasks.impl;

import com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro.NFeConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.tasks.AppTask;
import com.fenrevio.touchnfce.tasks.TaskResult;

public class AppTaskConsultaCadastro extends AppTask<NFeConsultaCadastroRet> {

    private final Empresa empresa;
    /**
     * nrDocumento is sent as a CNPJ; codIBGEUF is an IBGE state code string.
     */
    private String nrDocumento, codIBGEUF;

    private NFCeOpcoes opcoes;

    public AppTaskConsultaCadastro(TaskResult result, Empresa empresa, NFCeOpcoes opcoes, String nrDocumento, String codIBGEUF) {
        super(result);
        this.nrDocumento = nrDocumento;
        this.codIBGEUF = codIBGEUF;
        this.opcoes = opcoes;
        this.empresa = empresa;
    }

    @Override
    protected NFeConsultaCadastroRet execute() throws Exception {
        TipoEmissaoNFe tipoEmissaoNFe = Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal();
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, tipoEmissaoNFe);
        NFeConsultaCadastro cons = new NFeConsultaCadastro();
        cons.setCodigoUf(codIBGEUF);
        cons.setCnpj(nrDocumento);

        NFeConsultaCadastroRet stat = UtilNfeSendWebServices.consultaCadastro(config, ConstNFeVersoes.VERSAO_20180005_1_20, cons);
        return stat;
    }
}
