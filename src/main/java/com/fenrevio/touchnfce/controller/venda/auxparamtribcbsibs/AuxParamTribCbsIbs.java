/*
 * Looks up the CBS/IBS tax parametrizations that apply to one product on an NFCe or on an order.
 * Each public overload derives the CFOP from the fiscal model through AuxModeloFiscal. It then
 * passes issue date, company, billing unit, product and document model to the private
 * getParametrizacoes. That method returns an empty list when the reform-data flag is off or
 * required inputs are missing. It returns the general parametrization whenever the service has
 * one, and otherwise runs a filtered query. The single-result variants call the list variants with
 * qtdReg -1 and keep the first element, or null when nothing matched.
 */
package com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbs;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AuxParamTribCbsIbs {

    /**
     * NFCe entry point; the reform-data flag comes from the NFCe itself, and the company and
     * billing unit are checked later, inside getParametrizacoes.
     */
    public List<ParamTribCbsIbsClass> getParametrizacoesNFe(
            final NFCe nfce,
            final Produto produto,
            final ModeloFiscal modeloFiscal,
            final EnumConstModDocFiscal mod,
            final int qtdReg
    ) {
        // Without a fiscal model no CFOP can be derived, so nothing is looked up.
        if (ToolMethods.isNull(modeloFiscal)) {
            return new LinkedList<>();
        }

        Cfop cfop = new AuxModeloFiscal().getCFOP(nfce, modeloFiscal);
        return getParametrizacoes(
                nfce.getDataEmissao(),
                nfce.getEmpresa(),
                nfce.getUnidadeFatCliente(),
                produto,
                mod,
                cfop,
                qtdReg,
                nfce.getInformarDadosReformaTributaria()
        );
    }

    /**
     * Order entry point; the reform-data flag comes from the global options, because an order
     * carries none of its own.
     */
    public List<ParamTribCbsIbsClass> getParametrizacoesNFe(
            final Pedido pedido,
            final Produto produto,
            final ModeloFiscal modeloFiscal,
            final EnumConstModDocFiscal mod,
            final int qtdReg
    ) {
        // Unlike the NFCe path, a null billing unit stops here, so orders never reach the options
        // fallback for contributor type and category.
        if (ToolMethods.isAnyNull(pedido.getEmpresa(), pedido.getUnidadeFatCliente(), modeloFiscal)) {
            return new LinkedList<>();
        }
        Cfop cfop = new AuxModeloFiscal().getCFOP(pedido, modeloFiscal);
        return getParametrizacoes(
                pedido.getDataEmissao(),
                pedido.getEmpresa(),
                pedido.getUnidadeFatCliente(),
                produto,
                mod,
                cfop,
                qtdReg,
                StaticObjects.getOpcoes().getInformarDadosReformaTributaria()
        );
    }

    public ParamTribCbsIbsClass getParametrizacaoNFe(
            final NFCe nfce,
            final Produto produto,
            final ModeloFiscal modeloFiscal
    ) {
        // The document model is resolved from the code stored on the NFCe, so
        // nfce.getModeloDocFiscal() must not be null.
        List<ParamTribCbsIbsClass> found = getParametrizacoesNFe(
                nfce,
                produto,
                modeloFiscal,
                EnumConstModDocFiscal.get(nfce.getModeloDocFiscal().getCodigo()),
                -1
        );
        return found.isEmpty() ? null : found.get(0);
    }

    public ParamTribCbsIbsClass getParametrizacaoNFe(
            final Pedido pedido,
            final Produto produto,
            final ModeloFiscal modeloFiscal
    ) {
        // Orders are always queried as NFE, whatever model they will later be issued under.
        List<ParamTribCbsIbsClass> found = getParametrizacoesNFe(
                pedido,
                produto,
                modeloFiscal,
                EnumConstModDocFiscal.NFE,
                -1
        );
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Resolution order: flag off or no company gives an empty list; a non-empty general
     * parametrization is returned as is; otherwise contributor type and category are resolved and
     * the filtered query runs.
     */
    private List<ParamTribCbsIbsClass> getParametrizacoes(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatCliente unidadeFatCliente,
            Produto produto,
            EnumConstModDocFiscal modeloDocFiscal,
            Cfop cfop,
            Integer qtdReg,
            Short informarDadosReformaTributaria
    ) {
        if (!ToolMethods.isAffirmative(informarDadosReformaTributaria)) {
            return new LinkedList<>();
        }
        if (ToolMethods.isNull(empresa)) {
            return new LinkedList<>();
        }
        ServiceParamTribCbsIbs serviceParamTribCbsIbs = Main.getBean(ServiceParamTribCbsIbs.class);
        // The general set wins over everything else and is returned without looking at product,
        // CFOP or contributor data.
        List<ParamTribCbsIbsClass> found = serviceParamTribCbsIbs.getParametrizacaoGeral();
        if (ToolMethods.isWithData(found)) {
            return found;
        }

        TipoContribuinteCbsIbs tipo = null;
        CategoriaCbsIbs categoria = null;

        // With no billing unit, both values come from the global options.
        if (ToolMethods.isNull(unidadeFatCliente)) {
            tipo = StaticObjects.getOpcoes().getTipoContribuinteCbsIbs();
            categoria = StaticObjects.getOpcoes().getCategoriaCbsIbs();
        } else {
            tipo = unidadeFatCliente.getTipoContribuinteCbsIbs();
            categoria = unidadeFatCliente.getCategoriaCbsIbs();
            // Each field falls back to the client's billing data on its own; for example, a unit
            // with a type but no category keeps its own type and takes the client's category.
            if (tipo == null) {
                tipo = unidadeFatCliente.getCliente().getFaturamento().getTipoContribuinteCbsIbs();
            }
            if (categoria == null) {
                categoria = unidadeFatCliente.getCliente().getFaturamento().getCategoriaCbsIbs();
            }
        }

        // produto itself must be non-null because its NCM is read here; the exception rule passed
        // below is not checked and may be null.
        if (ToolMethods.isAnyNull(dataEmissao, empresa, produto.getNcm(), modeloDocFiscal, cfop, categoria, tipo)) {
            return new LinkedList<>();
        }

        found = serviceParamTribCbsIbs.getParametrizacao(
                dataEmissao,
                empresa,
                produto.getNcm(),
                produto.getRegraExcecaoCbsIbs(),
                modeloDocFiscal,
                cfop,
                categoria,
                tipo,
                qtdReg);

        return found;
    }

}
