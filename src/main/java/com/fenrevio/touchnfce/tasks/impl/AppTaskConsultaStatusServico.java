/*
 * Checks whether the authority's service for the given document model is available. It looks up
 * the normal emission type, builds the certificate config from the company's state, and converts
 * that same state's IBGE code to the enum the web service helper expects, so the query targets the
 * company's own state. The response is returned unchanged.
 */
package com.fenrevio.touchnfce.tasks.impl;

import com.fincatto.documentofiscal.DFModelo;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico.NFeStatusServicoRet;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.tasks.AppTask;
import com.fenrevio.touchnfce.tasks.TaskResult;

public class AppTaskConsultaStatusServico extends AppTask<NFeStatusServicoRet> {

    private final Empresa empresa;
    private final NFCeOpcoes opcoes;
    /**
     * Passed through to select which document model's service is queried.
     */
    private final DFModelo modelo;

    public AppTaskConsultaStatusServico(TaskResult result, NFCeOpcoes opcoes, Empresa empresa, DFModelo modelo) {
        super(result);
        this.opcoes = opcoes;
        this.empresa = empresa;
        this.modelo = modelo;
    }

    @Override
    protected NFeStatusServicoRet execute() throws Exception {
        TipoEmissaoNFe tipoEmissaoNFe = Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal();
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, tipoEmissaoNFe);
        NFeStatusServicoRet stat = UtilNfeSendWebServices.consultarStatusServico(config, EnumConstUF.valueOfCodigoIbge(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge()), modelo);
        return stat;
    }
}
