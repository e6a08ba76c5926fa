/*
 * Resolves which ModeloFiscal applies to a product in a sale and derives the CFOP for an item. The
 * public entry points first resolve the UF where the service is provided through the chained
 * getUFPrestServico overloads, then hand off to one private search. That search picks a query by
 * the natureza's document model, NFe 55 or the rest. On a miss with debug on, it alerts the user,
 * lets them pick a model via getModeloFiscalAlvo, and shows the first criterion a depurar method
 * finds failing. The getCFOP overloads map the company UF and partner UF to a CFOP code and look
 * it up; the class keeps no state, fetching services from Main.getBean per call.
 */
package com.fenrevio.touchnfce.controller.venda.auxmodelofiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorrules.cfop.CompCfop;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.exceptions.ExceptionModeloFiscalNotFound;
import com.fenrevio.touchnfce.model.CategoriaPessoa;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.EnderecoEntregaPedido;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalCatPessoa;
import com.fenrevio.touchnfce.model.ModeloFiscalEmpresa;
import com.fenrevio.touchnfce.model.ModeloFiscalNaturezaOperacao;
import com.fenrevio.touchnfce.model.ModeloFiscalProdutos;
import com.fenrevio.touchnfce.model.ModeloFiscalUF;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeEnderecoEntrega;
import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.service.impl.ServiceCfop;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscal;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;

/**
 * Has no fields, so one instance can be shared; every method works only from its arguments,
 * StaticObjects options and beans fetched at call time.
 */
public class AuxModeloFiscal {

    /**
     * Order path: the UF comes from the order's delivery city, else the client unit's address,
     * else the company's address. Unlike the NFCe path, there is no NFCe person step.
     */
    public ModeloFiscal getModeloFiscalPedido(Produto produto, UnidadeFatCliente unidade, EnderecoEntregaPedido endEntrega, NaturezaOperacao naturezaOperacao, Empresa empresa, boolean debug) {
        UnidadeFederativa ufPrestServico = getUFPrestServico(endEntrega, unidade, empresa);
        return getModeloFiscalNFCe(produto, unidade, ufPrestServico, naturezaOperacao, empresa, debug);
    }

    /**
     * The UF comes from the delivery city, then the NFCe person's city, then the client unit, then the company.
     */
    public ModeloFiscal getModeloFiscalNFCe(Produto produto, UnidadeFatCliente unidade, NFCePessoa nfCePessoa, NFCeEnderecoEntrega endEntrega, NaturezaOperacao naturezaOperacao, Empresa empresa, boolean debug) {
        UnidadeFederativa ufPrestServico = getUFPrestServico(endEntrega, nfCePessoa, unidade, empresa);
        // Both public entry points meet here, so the search itself does not care which source
        // supplied the UF.
        return getModeloFiscalNFCe(produto, unidade, ufPrestServico, naturezaOperacao, empresa, debug);
    }

    /**
     * Runs one of two searches. If the natureza's document model code equals NFE_55, a client unit
     * is required and the search keys on product, category, UF, CNPJ, contributor state, Suframa
     * flag and company. Otherwise it keys on product, natureza, company, category and three option
     * switches. Returns the model, or null when none is found, when NFe has no unit, or when
     * debugging ends in an exception.
     */
    private ModeloFiscal getModeloFiscalNFCe(Produto produto, UnidadeFatCliente unidade, UnidadeFederativa ufPrestServico, NaturezaOperacao naturezaOperacao, Empresa empresa, boolean debug) {
        // Start time for the elapsed-search print at the end of the method.
        Date in = new Date();
        ModeloFiscal modelo = null;
        ServiceModeloFiscal serviceNFCeModeloFiscal = Main.getBean(ServiceModeloFiscal.class);
        CategoriaPessoa categoriaPessoa = null;
        // A natureza with no document model falls through to the else branch and uses the non-NFe
        // search.
        if (naturezaOperacao.getModeloDocFiscal() != null && ToolMethods.isEquals(naturezaOperacao.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            if (unidade == null) {
                // The alert is queued on the JavaFX application thread with Platform.runLater, and
                // the null return below does not wait for it to appear.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Alerts.showAlertError("Para NFe é necessário informar o cliente.");
                    }
                });
                return null;
            }
            // The category is taken from the unit first; the client's billing (faturamento)
            // category is only a fallback when the unit has none.
            categoriaPessoa = unidade.getCategoriaPessoa();
            if (categoriaPessoa == null
                    && unidade != null && unidade.getCliente() != null
                    && unidade.getCliente().getFaturamento() != null) {
                categoriaPessoa = unidade.getCliente().getFaturamento().getCategoriaPessoa();
            }
            // This is the only place the resolved ufPrestServico is used; CNPJ, contributor state
            // and Suframa come from the unit's person complement.
            modelo = serviceNFCeModeloFiscal.getFirst(produto, categoriaPessoa, ufPrestServico, naturezaOperacao, unidade.getPessoa().getComplemento().getCnpj(), unidade.getPessoa().getComplemento().getContribuinteEstado(), unidade.getPessoa().getComplemento().getHabilitarSuframa(), empresa);
            // A miss produces alerts and debugging only when debug is true; otherwise null is
            // returned silently.
            if (modelo == null && debug) {
                Alerts.showAlertError("Modelo Fiscal não encontrado para:\n\n\n"
                        + "Empresa: " + empresa
                        + "\nCliente(ID Cliente- Id Unidade:Descrição): " + (unidade != null ? (unidade.getCliente().getIdentificador() + " - " + unidade.getIdentificador() + ": " + unidade.toString()) : null)
                        + "\nNatureza Operacao: " + naturezaOperacao
                        + "\nProduto: " + produto
                        + "\nNCM: " + produto.getNcm()
                        + "\nUF Cliente: " + unidade.getPessoa().getEndereco().getCidade().getUf()
                        + "\nCategoria Pessoa: " + (categoriaPessoa != null ? categoriaPessoa : "Não informado")
                        + "\nCNPJ: " + unidade.getPessoa().getComplemento().getCnpj()
                        + "\nSuframa: " + (ToolMethods.isEquals(unidade.getPessoa().getComplemento().getHabilitarSuframa(), Short.valueOf((short) 1)) ? "Sim" : "Nao")
                        + "\nInscrito Estado: " + getTextInscEst(unidade));
                // getModeloFiscalAlvo runs while the arguments are evaluated, so the user is asked
                // before any check. Declining passes a null model, which produces the
                // select-a-model exception. The UF given here is the unit's own address UF, not
                // ufPrestServico, so the debug check can use a different UF than the search did
                // when a delivery or NFCe person city was resolved.
                try {
                    depurarModeloFiscalNFe(produto, categoriaPessoa, unidade.getPessoa().getEndereco().getCidade().getUf(), unidade, naturezaOperacao, unidade.getPessoa().getComplemento().getCnpj(), unidade.getPessoa().getComplemento().getContribuinteEstado(), unidade.getPessoa().getComplemento().getHabilitarSuframa(), empresa, this.getModeloFiscalAlvo(naturezaOperacao.getModeloDocFiscal()));
                } catch (ExceptionModeloFiscalNotFound ex) {
                    Logger.getLogger(AuxModeloFiscal.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.showAlertError(ex.getMessage());
                    // depurarModeloFiscalNFe throws on every path, so with debug on, a miss always
                    // ends here and skips the timing print.
                    return null;
                }
            }
        } else {
            // For non-NFe the unit is optional; with no unit the category stays null.
            if (unidade != null) {
                categoriaPessoa = unidade.getCategoriaPessoa();
            }
            if (categoriaPessoa == null
                    && unidade != null && unidade.getCliente() != null
                    && unidade.getCliente().getFaturamento() != null) {
                categoriaPessoa = unidade.getCliente().getFaturamento().getCategoriaPessoa();
            }
            // The three Opcoes switches turn the category, NCM and product criteria of the
            // service's search on or off.
            modelo = serviceNFCeModeloFiscal.getFirst(produto, naturezaOperacao, empresa, categoriaPessoa, StaticObjects.getOpcoes().getUsarPesqCategoria(), StaticObjects.getOpcoes().getUsarPesqNcm(), StaticObjects.getOpcoes().getUsarPesqProduto());
            if (modelo == null && debug) {
                String msg = "Modelo Fiscal não encontrado para:\n\n\n"
                        + "Empresa: " + empresa
                        + "\nProduto: " + produto
                        + "\nUF Empresa: " + empresa.getPessoa().getEndereco().getCidade().getUf()
                        + "\nNatureza Operacao: " + naturezaOperacao
                        + "\nNCM: " + produto.getNcm();
                // The category line is added only when category search is on, tested here by
                // equality with Short 1. The summary lines below use isAffirmative instead.
                if (ToolMethods.isEquals(StaticObjects.getOpcoes().getUsarPesqCategoria(), Short.valueOf((short) 1))) {
                    msg += "\nCategoria Pessoa: " + (categoriaPessoa != null ? categoriaPessoa : "Não informado");
                }
                msg += "\n\n";
                msg += "\nUsar Categoria:" + (ToolMethods.isAffirmative(StaticObjects.getOpcoes().getUsarPesqCategoria()) ? "Sim" : "Não");
                msg += "\nUsar NCM: " + (ToolMethods.isAffirmative(StaticObjects.getOpcoes().getUsarPesqNcm()) ? "Sim" : "Não");
                msg += "\nUsar Produto: " + (ToolMethods.isAffirmative(StaticObjects.getOpcoes().getUsarPesqProduto()) ? "Sim" : "Não");
                Alerts.showAlertError(msg);
                try {
                    // The non-NFe debug checks only natureza, company and the model's active flag,
                    // matching the narrower search above.
                    depurarModeloFiscalNFCe(produto, naturezaOperacao, empresa, this.getModeloFiscalAlvo(naturezaOperacao.getModeloDocFiscal()));
                } catch (ExceptionModeloFiscalNotFound ex) {
                    Logger.getLogger(AuxModeloFiscal.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.showAlertError(ex.getMessage());
                    return null;
                }
            }
        }
        Date end = new Date();
        // Printed to standard output only when the method reaches its end: a found model, or a
        // miss without debug.
        System.out.println("Tempo Pesquisa Modelo: " + ToolDate.difBetweenDatesInMiliseconds(in, end));
        return modelo;
    }

    /**
     * Any contributor state other than ISENTO or NAO_CONTRIBUINTE is reported as a contributor
     * with state registration.
     */
    private String getTextInscEst(UnidadeFatCliente unidade) {
        if (!ToolMethods.isEquals(unidade.getPessoa().getComplemento().getContribuinteEstado(), EnumConstContrEstadoIcms.ISENTO.getEnumId()) && !ToolMethods.isEquals(unidade.getPessoa().getComplemento().getContribuinteEstado(), EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
            return "Contribuinte/Inscrito";
        } else {
            return "Isento/Não Contribuinte";
        }
    }

    /**
     * Asks whether to debug. On OK, it lists the output models for the given document model from
     * getModelosSaida and lets the user pick one. Returns null when the answer is not OK or
     * nothing is selected.
     */
    public ModeloFiscal getModeloFiscalAlvo(ModeloDocFiscal modelo) {
        Optional<ButtonType> type = Alerts.showQuestion("Deseja depurar algum modelo para verificar o problema?");
        if (type.get() == ButtonType.OK) {
            List<ModeloFiscal> modelos = Main.getBean(ServiceModeloFiscal.class).getModelosSaida(modelo);
            ModeloFiscal selected = Alerts.showQuestion("", modelos.toArray(), ModeloFiscal.class);
            if (selected != null) {
                return selected;
            }
        }
        return null;
    }

    /**
     * Compares a user-chosen model with the sale's data in a fixed order: natureza, category, UF,
     * company, state registration type, federal registration type, Suframa, active flag, products.
     * It throws ExceptionModeloFiscalNotFound with a message naming the first mismatch. Every path
     * throws, including the one where the product is found, so callers always land in their catch
     * block.
     */
    public void depurarModeloFiscalNFe(
            Produto produto, CategoriaPessoa categoria, UnidadeFederativa uf, UnidadeFatCliente unidade, NaturezaOperacao naturezaOperacao, String cnpjCFF,
            Short contribEstComp, Short habilitarSuframa, Empresa empresa, ModeloFiscal modeloFiscal) throws ExceptionModeloFiscalNotFound {

        NaturezaOperacao natureza = naturezaOperacao;
        // The CNPJ/CPF is read from the unit; with no unit it is null.
        String cnpjCpf = unidade != null ? unidade.getPessoa().getComplemento().getCnpj() : null;
        // Converts the contributor state to the 0/1 encoding of buildTipoInscEstadual: 0 for a
        // contributor, 1 for exempt, non-contributor or null.
        Short contribuinteEstado = buildTipoInscEstadual(contribEstComp);

        // A natureza entry counts only if it equals the sale's natureza, its link is active (1)
        // and the natureza itself is active; the loop stops at the first such entry.
        boolean flagNatOpe = false;
        if (modeloFiscal != null) {
            for (ModeloFiscalNaturezaOperacao n : modeloFiscal.getNaturezaOperacao()) {
                if (((n.getNaturezaOperacao().equals(natureza)) && (n.getAtivo().equals((short) 1)) && (n.getNaturezaOperacao().getAtivo().equals((short) 1)))) {
                    flagNatOpe = true;
                    break;
                }
            }
            if (!flagNatOpe) {
                throw new ExceptionModeloFiscalNotFound("A natureza de Operação informada não confere com a(s) natureza(s) informada(s) no Modelo Fiscal ou está inativa.");
            }
            boolean flagCatPes = false;
            // Same three conditions for the category. By the equals contract, a null category
            // never matches, so a sale without a category fails here.
            for (ModeloFiscalCatPessoa c : modeloFiscal.getCategoriaPessoa()) {
                if ((c.getCategoriaPessoa().equals(categoria)) && (c.getAtivo().equals((short) 1)) && (c.getCategoriaPessoa().getAtivo().equals((short) 1))) {
                    flagCatPes = true;
                    break;
                }
            }
            if (!flagCatPes) {
                throw new ExceptionModeloFiscalNotFound("A Categoria de Pessoa informada não confere com a(s) categoria(s) informada(s) no Modelo Fiscal ou está inativa.");
            }
            boolean flagUF = false;
            // This loop does not break; any active entry for the UF sets the flag.
            for (ModeloFiscalUF modUF : modeloFiscal.getUnidadesFederativas()) {
                if ((modUF.getUnidadeFederativa().equals(uf)) && (modUF.getAtivo().equals((short) 1))) {
                    flagUF = true;
                }
            }
            if (!flagUF) {
                throw new ExceptionModeloFiscalNotFound("Dentre as UF's do Modelo Fiscal não existe a UF " + uf.toString() + " ou a UF está inativa dentro do Modelo Fiscal.");
            }
            boolean flagEmpresa = false;
            for (ModeloFiscalEmpresa emp : modeloFiscal.getEmpresas()) {
                if ((emp.getEmpresa().equals(empresa)) && (emp.getAtivo().equals((short) 1))) {
                    flagEmpresa = true;
                }
            }
            if (!flagEmpresa) {
                throw new ExceptionModeloFiscalNotFound("Dentre as Empresas do Modelo Fiscal não existe a Empresa " + empresa.toString() + " ou a empresa está inativa dentro do Modelo Fiscal.");
            }
            // A registration type of 2 skips this check. Type 0 rejects a person whose converted
            // state differs from CONTRIBUINTE's enum id, and type 1 rejects one whose state
            // matches it.
            if (modeloFiscal.getTipoInscricaoEstadual().shortValue() != 2) {
                if (((modeloFiscal.getTipoInscricaoEstadual().shortValue() == 0) && (!contribuinteEstado.equals(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())))) {
                    throw new ExceptionModeloFiscalNotFound("O Modelo Fiscal está definido apenas para pessoas que possuem inscrição estadual, e a pessoa informada não possui inscrição estadual.");
                } else if (((modeloFiscal.getTipoInscricaoEstadual().shortValue() == 1) && (contribuinteEstado.equals(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())))) {
                    throw new ExceptionModeloFiscalNotFound("O Modelo Fiscal está definido apenas para pessoas isentas de inscrição estadual, e a pessoa informada possui inscrição estadual.");
                }
            }
            // The length of the refined document decides: above 11 counts as CNPJ, 11 or less as
            // CPF. For example, a 14-character number passes type 0, and an 11-character number
            // fails it.
            if (modeloFiscal.getTipoInscricaoFederal().shortValue() != 2) {
                if (((modeloFiscal.getTipoInscricaoFederal().shortValue() == 0) && (ToolString.refina(cnpjCpf).length() <= 11))) {
                    throw new ExceptionModeloFiscalNotFound("O Modelo Fiscal está definido apenas para pessoas que possuem CNPJ, e a pessoa informada não possui CNPJ.");
                } else if (((modeloFiscal.getTipoInscricaoFederal().shortValue() == 1) && (ToolString.refina(cnpjCpf).length() > 11))) {
                    throw new ExceptionModeloFiscalNotFound("O Modelo Fiscal está definido para apenas para pessoas que possuem CPF, e a pessoa informada não possui CPF.");
                }
            }
            // Short.equals compares values, so a model flag of 1 matches a client flag of 1, and a
            // null client flag never matches.
            if (!modeloFiscal.getSuframa().equals(habilitarSuframa)) {
                throw new ExceptionModeloFiscalNotFound("O Suframa do modelo fiscal não confere com a do cadastro de cliente!");
            }
            // The model must have a non-null active flag equal to 1 before products are checked.
            if ((modeloFiscal.getAtivo() == null) || (modeloFiscal.getAtivo().shortValue() != 1)) {
                throw new ExceptionModeloFiscalNotFound("Modelo Fiscal inativo.");
            } else {
                boolean flagProduto = false;
                // Walks the products of the model's product group; the match requires the same
                // product and an active link.
                for (ModeloFiscalProdutos mp : modeloFiscal.getModeloFiscalProduto().getProdutos()) {
                    if ((mp.getProduto().equals(produto)) && (mp.getAtivo().equals((short) 1))) {
                        flagProduto = true;
                        break;
                    }
                }
                // Both outcomes throw. When the product is found, the message still reports it
                // missing from the model.
                if (!flagProduto) {
                    throw new ExceptionModeloFiscalNotFound("Dentre os produtos não existe o produto " + produto.toString() + " ou o produto está inativo dentro do Modelo Fiscal.");
                } else {
                    throw new ExceptionModeloFiscalNotFound("Dentre os Produtos do Modelo Fiscal não existe o produto " + produto + ".");
                }
            }
        } else {
            throw new ExceptionModeloFiscalNotFound("Selecione um Modelo fiscal para depurar.");
        }
    }

    /**
     * Non-NFe counterpart: natureza membership (the active flags are not checked here), an active
     * company link, and the model's active flag. If all pass, it reports the product as missing,
     * so this method also throws on every path.
     */
    private void depurarModeloFiscalNFCe(
            Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa, ModeloFiscal modeloFiscal) throws ExceptionModeloFiscalNotFound {

        NaturezaOperacao natureza = naturezaOperacao;
        boolean flagNatOpe = false;
        if (modeloFiscal != null) {
            for (ModeloFiscalNaturezaOperacao n : modeloFiscal.getNaturezaOperacao()) {
                // This loop does not break; any entry equal to the natureza sets the flag.
                if ((n.getNaturezaOperacao().equals(natureza))) {
                    flagNatOpe = true;
                }
            }
            if (!flagNatOpe) {
                throw new ExceptionModeloFiscalNotFound("A natureza de Operação informada não confere com a(s) natureza(s) informada(s) no Modelo Fiscal.");
            }

            boolean flagEmpresa = false;
            for (ModeloFiscalEmpresa emp : modeloFiscal.getEmpresas()) {
                if ((emp.getEmpresa().equals(empresa)) && (emp.getAtivo().equals((short) 1))) {
                    flagEmpresa = true;
                }
            }
            if (!flagEmpresa) {
                throw new ExceptionModeloFiscalNotFound("Dentre as Empresas do Modelo Fiscal não existe a Empresa " + empresa.toString() + " ou a empresa está inativa dentro do Modelo Fiscal.");
            }
            if ((modeloFiscal.getAtivo() == null) || (modeloFiscal.getAtivo().shortValue() != 1)) {
                throw new ExceptionModeloFiscalNotFound("Modelo Fiscal inativo.");
            } else {
                throw new ExceptionModeloFiscalNotFound("Dentre os Produtos do Modelo Fiscal não existe o produto " + produto + ".");
            }
        } else {
            throw new ExceptionModeloFiscalNotFound("Selecione um Modelo fiscal para depurar.");
        }
    }

    /**
     * Returns 0 when the refined number is longer than 11 (CNPJ) and 1 otherwise (CPF), the same
     * codes tipoInscricaoFederal uses in depurarModeloFiscalNFe. For example, an 11-character CPF
     * gives 1.
     */
    public Short buildTipoInscFederal(String cnpjCPF) {
        Short tipoInscFederal = ToolString.refina(cnpjCPF).length() > 11 ? (short) 0 : (short) 1;
        return tipoInscFederal;
    }

    /**
     * Null, ISENTO and NAO_CONTRIBUINTE map to 1, anything else to 0. The initial 1 is always
     * overwritten by one of the branches.
     */
    public Short buildTipoInscEstadual(Short contribuinteEstado) {
        Short tipoInscEstadual = (short) 1;
        if ((contribuinteEstado == null) || (contribuinteEstado.equals(EnumConstContrEstadoIcms.ISENTO.getEnumId())) || (contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId()))) {
            tipoInscEstadual = (short) 1;
        } else {
            tipoInscEstadual = (short) 0;
        }
        return tipoInscEstadual;
    }

    /**
     * Takes the company and document model from the NFCe itself.
     */
    public Cfop getCFOP(NFCe nfce, ModeloFiscal modFiscalItem) {
        return getCFOP(nfce, nfce.getEmpresa(), nfce.getModeloDocFiscal(), modFiscalItem);
    }

    /**
     * Fallback order: NFCe delivery city, then NFCe person city, then client unit address, then
     * company address.
     */
    public UnidadeFederativa getUFPrestServico(NFCe nfce) {
        return this.getUFPrestServico(nfce.getEnderecoEntrega(), nfce.getNfcePessoa(), nfce.getUnidadeFatCliente(), nfce.getEmpresa());
    }

    /**
     * An order uses only the client unit and then the company; its delivery address is not
     * consulted here.
     */
    public UnidadeFederativa getUFPrestServico(Pedido pedido) {
        return this.getUFPrestServico(pedido.getUnidadeFatCliente(), pedido.getEmpresa());
    }

    /**
     * Client UF only: the unit's address first, then the NFCe person's city. Unlike
     * getUFPrestServico, there is no company fallback, and it returns null when neither is
     * available.
     */
    public UnidadeFederativa getUFCliente(NFCePessoa nfcePessoa, UnidadeFatCliente unid) {
        if (unid != null
                && unid.getPessoa() != null) {
            return unid.getPessoa().getEndereco().getCidade().getUf();
        } else if (nfcePessoa != null
                && nfcePessoa.getCidade() != null) {
            return nfcePessoa.getCidade().getUf();
        }
        return null;
    }

    /**
     * The delivery city wins only when the address and its city are both present; otherwise the
     * unit-then-company rule applies.
     */
    public UnidadeFederativa getUFPrestServico(EnderecoEntregaPedido endEntrega, UnidadeFatCliente unid, Empresa emp) {
        if ((endEntrega != null)
                && (endEntrega.getCidade() != null)) {
            return endEntrega.getCidade().getUf();
        } else {
            return getUFPrestServico(unid, emp);
        }
    }

    /**
     * The delivery city wins when present; otherwise the NFCe person, unit and company are tried
     * in that order.
     */
    public UnidadeFederativa getUFPrestServico(NFCeEnderecoEntrega endEntrega, NFCePessoa nfcePessoa, UnidadeFatCliente unid, Empresa emp) {
        if ((endEntrega != null)
                && (endEntrega.getCidade() != null)) {
            return endEntrega.getCidade().getUf();
        } else {
            return getUFPrestServico(nfcePessoa, unid, emp);
        }
    }

    /**
     * The NFCe person's city is used only when it has a city set; otherwise it falls back to the
     * unit and then the company.
     */
    public UnidadeFederativa getUFPrestServico(NFCePessoa nfcePessoa, UnidadeFatCliente unid, Empresa emp) {
        if ((nfcePessoa != null)
                && (nfcePessoa.getCidade() != null)) {
            return nfcePessoa.getCidade().getUf();
        } else {
            return getUFPrestServico(unid, emp);
        }
    }

    /**
     * The last step of every chain. A unit with a person always supplies its address UF; otherwise
     * the company's address UF is returned.
     */
    public UnidadeFederativa getUFPrestServico(UnidadeFatCliente unid, Empresa emp) {
        if (unid != null
                && unid.getPessoa() != null) {
            return unid.getPessoa().getEndereco().getCidade().getUf();
        } else {
            return emp.getPessoa().getEndereco().getCidade().getUf();
        }
    }

    /**
     * The partner UF defaults to the company's UF and is replaced only when the document model is
     * not NFCE_65, so an NFCe 65 always passes equal company and partner UFs. Both UFs are mapped
     * to EnumConstUF through their IBGE codes. CompCfop then derives the code for an outgoing
     * (SAIDA) operation from the model's CFOP, and the Cfop is looked up by that code.
     */
    private Cfop getCFOP(NFCe nfce, Empresa emp, ModeloDocFiscal modeloDocFiscal, ModeloFiscal modFiscal) {
        UnidadeFederativa ufEmp = emp.getPessoa().getEndereco().getCidade().getUf();
        EnumConstUF ufEmpresa = EnumConstUF.valueOfCodigoIbge(ufEmp.getCodIbge());
        EnumConstUF ufParceiro = ufEmpresa;
        if (!ToolMethods.isEquals(modeloDocFiscal.getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            UnidadeFederativa uf = getUFPrestServico(nfce);
            if (uf != null) {
                ufParceiro = EnumConstUF.valueOfCodigoIbge(uf.getCodIbge());
            }
        }
        // The EnumConstUF values from the IBGE mapping and the model's CFOP are the only inputs
        // varied here; direction and the CFOP_INTERNO constant are fixed for this method.
        String codCfop = CompCfop.getCodigoCFOP(EnumConstantsMentorEntSaida.SAIDA, ufEmpresa, ufParceiro, EnumConstCfop.CFOP_INTERNO, modFiscal.getCfop());
        ServiceCfop serviceCfop = Main.getBean(ServiceCfop.class);
        return serviceCfop.findCfopByCodigo(codCfop);
    }

    /**
     * Order version: the partner UF always comes from getUFPrestServico(pedido), with no
     * document-model exception. The company's UF is used only if that returns null.
     */
    public Cfop getCFOP(Pedido pedido, ModeloFiscal modFiscal) {
        UnidadeFederativa ufEmp = pedido.getEmpresa().getPessoa().getEndereco().getCidade().getUf();
        EnumConstUF ufEmpresa = EnumConstUF.valueOfCodigoIbge(ufEmp.getCodIbge());
        EnumConstUF ufParceiro = ufEmpresa;
        UnidadeFederativa uf = getUFPrestServico(pedido);
        if (uf != null) {
            ufParceiro = EnumConstUF.valueOfCodigoIbge(uf.getCodIbge());
        }
        String codCfop = CompCfop.getCodigoCFOP(EnumConstantsMentorEntSaida.SAIDA, ufEmpresa, ufParceiro, EnumConstCfop.CFOP_INTERNO, modFiscal.getCfop());
        ServiceCfop serviceCfop = Main.getBean(ServiceCfop.class);
        return serviceCfop.findCfopByCodigo(codCfop);
    }
}
