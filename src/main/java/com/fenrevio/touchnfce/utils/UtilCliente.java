/*
 * Runs the point-of-sale credit check for a customer before a sale and, when it fails, lets an
 * authorized user override it. Both analiseCreditoCliente entry points first return early for
 * customers exempted by the global options or by their own record. They then collect problems into
 * one ResAnaliseFinanceiraPessoa: first registration problems (purchase block, expired credit
 * release), then problems with balance, overdue titles, cheques and limit, which come from a
 * server query run behind a splash dialog. validacaoByTipoAvaliacao decides from the configured
 * evaluation type whether those problems block the sale outright or only after a yes/no question.
 * A blocking ExceptionClienteFinanceiro is then offered to criarLogPermissao for an authorization
 * login. The NFCe variant also writes the limit figures onto the NFCe and records a granted
 * release there, so later checks of that NFCe return early.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.exceptions.ExceptionClienteFinanceiro;
import com.fenrevio.touchnfce.exceptions.ExceptionSincronizacao;
import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.model.ConfigValPedidos;
import com.fenrevio.touchnfce.model.ConfigValPedidosItem;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.modeltemp.ResAnaliseFinanceiraPessoa;
import com.fenrevio.touchnfce.utils.analisefinanceira.SplashAnaliseFinanceira;
import com.fenrevio.touchvomodel.vo.estatisticascliente.nfce.DTONFCeEstatisticasPessoa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javafx.scene.control.ButtonType;

/**
 * Holds only static members and keeps no state of its own; every setting is read from
 * StaticObjects.getOpcoes() at call time.
 */
public class UtilCliente {


    /**
     * Problem texts passed to addProblem together with the matching code below;
     * LIMITE_CREDITO_INFERIOR has no trailing line break because tratativasAnaliseCreditoCliente
     * appends the limit figures to it.
     */
    public static final String DATA_LIBERACAO_EXPIRADA = "* A data de liberação do crédito esta expirada, uma nova análise deverá ser feita.\n";
    public static final String CLIENTE_INABILITADO_PARA_COMPRA = "* O cliente está inabilitado para compras.\n";
    public static final String LIMITE_CREDITO_INFERIOR = "* O limite de crédito do cliente é R$: ";
    public static final String CLIENTE_POSSUI_TITULOS_VENCIDOS = "* Cliente possui títulos vencidos.";
    public static final String CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS = "* Cliente possui problemas com cheques.";
    public static final String LIMITE_CREDITO_INFERIOR_COMPRA = "* O valor de limite de crédito disponivel é inferior ao valor total da compra.\n";

    /**
     * Codes stored next to each problem. With evaluation type 1 they are carried in
     * ExceptionClienteFinanceiro into the login dialog's map, and with tipoAvaliacaoFinanceira 1
     * each is looked up in ConfigValPedidos to see whether that check is enabled.
     */
    public static final Integer CODIGO_CLIENTE_POSSUI_TITULOS_VENCIDOS = 900;
    public static final Integer CODIGO_CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS = 901;
    public static final Integer CODIGO_LIMITE_CREDITO_INFERIOR = 902;
    public static final Integer CODIGO_LIMITE_CREDITO_INFERIOR_COMPRA = 903;
    public static final Integer CODIGO_CLIENTE_INABILITADO_PARA_COMPRA = 904;
    public static final Integer CODIGO_DATA_LIBERACAO_EXPIRADA = 905;

    public static final String TIPO_AVALIACAO_NAO_CADASTRADA = "* Tipo de Avaliação não cadastrada, refaça o cadastro em Opcoes NFCe pelo ERP.";
    public static final String OPERACAO_CANCELADA = "* Operação cancelada, primeiro resolva as pendências.";
    /**
     * Question asked in the non-blocking mode of validacaoByTipoAvaliacao.
     */
    public static final String CLIENTE_POSSUI_RESTRICOES = "* O Cliente possui restrições, deseja continuar?";

    /**
     * Checks a customer without an NFCe. Errors from the server query are logged and rethrown with
     * no override offered. Restriction failures can be overridden by an authorized login, but the
     * override is stored nowhere, so a later call for the same customer asks again.
     */
    public static void analiseCreditoCliente(Cliente cliente, Double newValorCompra) throws ExceptionClienteFinanceiro, ExceptionSincronizacao, Exception {
        if (!ToolMethods.isEquals(StaticObjects.getOpcoes().getAvaliarLimiteCredito(), Short.valueOf((short) 1))) {
//          Opcao configurada no produto para não avaliar crédito de clientes.
            return;
        }
        if ((StaticObjects.getOpcoes().getUnidadeFatCliente() != null) && (ToolMethods.isEquals(StaticObjects.getOpcoes().getUnidadeFatCliente().getCliente(), cliente))) {
//          Cliente de opcoes ignorado.
            return;
        }
        if (ToolMethods.isEquals(cliente.getFinanceiro().getNaoAvaliarFinanceiro(), Short.valueOf((short) 1))) {
//          Opcao definida no cliente para não avaliar financeiro
            return;
        }
        ResAnaliseFinanceiraPessoa res = new ResAnaliseFinanceiraPessoa();
        // Adds purchase-block and expired-release problems from the local record; unlike the NFCe
        // overload, this path does not throw for an inactive customer.
        tratativasCadastroCliente(cliente, res);
        // liberadoConsultaServidor returns true, so the query always runs.
        if (liberadoConsultaServidor()) {
            try {
                SplashAnaliseFinanceira splash = new SplashAnaliseFinanceira(cliente);
                splash.showAndWait();
                DTONFCeEstatisticasPessoa dados = (DTONFCeEstatisticasPessoa) splash.get();
                tratativasAnaliseCreditoCliente(dados, cliente, newValorCompra, res);
            } catch (Exception ex) {
                TLogger.get(UtilCliente.class).error(ex);
                throw ex;
            }
        }
        try {
            validacaoByTipoAvaliacao(res, StaticObjects.getOpcoes().getTipoAvaliacao());
        } catch (ExceptionClienteFinanceiro ex) {
            TLogger.get(UtilCliente.class).error(ex);
            // With a null NFCe the approval is only returned as true; no release log is kept.
            if (!criarLogPermissao(null, ex, "Houve problemas junto a análise financeira do cliente, deseja liberar?\n")) {
                throw ex;
            }
        }

    }

    /**
     * Checks the customer billed on an NFCe and stores the limit figures on it. A null NFCe, a
     * missing billing customer, the options' default customer or an earlier recorded release all
     * return without any check.
     */
    public static void analiseCreditoCliente(NFCe nfce, Double newValorCompra) throws ExceptionClienteFinanceiro, ExceptionSincronizacao, InterruptedException, ExecutionException {
        if (!ToolMethods.isEquals(StaticObjects.getOpcoes().getAvaliarLimiteCredito(), Short.valueOf((short) 1))) {
//          Opcao configurada no produto para não avaliar crédito de clientes.
            return;
        }
        if (nfce == null) {
            return;
        }
        if (nfce.getUnidadeFatCliente() == null) {
            return;
        }
        Cliente cliente = nfce.getUnidadeFatCliente().getCliente();
        if ((StaticObjects.getOpcoes().getUnidadeFatCliente() != null) && (ToolMethods.isEquals(StaticObjects.getOpcoes().getUnidadeFatCliente().getCliente(), cliente))) {
//          Cliente de opcoes ignorado.
            return;
        }
        // criarLogPermissao stores approved releases in getLiberacoes, so once one exists every
        // later check of this NFCe stops here.
        Optional<NFCeLogPermissaoUsuario> found = nfce.getLiberacoes().stream()
                .filter(i -> ToolMethods.isEquals(i.getTipoAutorizacao(), EnumConstNFCeTipoAutenticacao.AUTENTICACAO_LIBERACAO_FINANCEIRA_CLIENTE.getValue()))
                .findFirst();
        if (found.isPresent()) {
//          Liberacao financeira ja concedida nesta NFCe.
            return;
        }
        // Inactive person or customer, or a purchase block, throws straight to the caller; this
        // call is outside the try blocks below, so no override dialog is offered.
        tratativasExcecaoDireto(cliente);
        ResAnaliseFinanceiraPessoa res = new ResAnaliseFinanceiraPessoa();
        // Problems are collected only when naoAvaliarFinanceiro is exactly 0. For any other value
        // the NFCe still gets its limit figures below, res stays empty and
        // validacaoByTipoAvaliacao returns at once.
        if (ToolMethods.isEquals(cliente.getFinanceiro().getNaoAvaliarFinanceiro(), Short.valueOf((short) 0))) {
            tratativasCadastroCliente(cliente, res);
        }
        if (liberadoConsultaServidor()) {
            try {

                // Sets the before-sale available limit, the limit and the total purchases. The
                // next line replaces the after-sale value, which consultarEDefinirLimiteCliente
                // set equal to the before-sale one, with the figure from UtilNFCeCalculos.
                DTONFCeEstatisticasPessoa dados = consultarEDefinirLimiteCliente(nfce);
                nfce.setValorLimiteDispPosVenda(UtilNFCeCalculos.getValorLimitePosVenda(nfce));
                nfce.setLimiteCredito(nfce.getUnidadeFatCliente().getCliente().getFinanceiro().getLimiteCredito());
                nfce.setTotalCompras(dados.getSaldoTitulosAbertos() + dados.getValorChequesNaoCompensados() + dados.getValorChequesDevolvidos());
                if (ToolMethods.isEquals(cliente.getFinanceiro().getNaoAvaliarFinanceiro(), Short.valueOf((short) 0))) {
                    tratativasAnaliseCreditoCliente(dados, cliente, newValorCompra, res);
                }
            } catch (ExceptionSincronizacao | InterruptedException | ExecutionException ex) {
                TLogger.get(UtilCliente.class).error(ex);
                // A failed query can be overridden and is then logged on the NFCe; declining, or a
                // login that yields no user, rethrows the original exception.
                if (!criarLogPermissao(nfce, ex, "Houve problemas ao consultar os dados do cliente, deseja liberar? Você pode tentar novamente e verificar os dados de conexão.")) {
                    throw ex;
                }
            }
        }
        try {
            validacaoByTipoAvaliacao(res, StaticObjects.getOpcoes().getTipoAvaliacao());
        } catch (ExceptionClienteFinanceiro ex) {
            TLogger.get(UtilCliente.class).error(ex);
            if (!criarLogPermissao(nfce, ex, "Houve problemas junto a análise financeira do cliente, deseja liberar?\n")) {
                throw ex;
            }
        }
    }

    /**
     * Available credit is the limit minus the debt: a limit of 1000 and a debt of 250 give 750,
     * and a debt above the limit gives a negative value.
     */
    private static Double getValorLimiteDisp(Double saldoDev, Cliente cliente) {
        return cliente.getFinanceiro().getLimiteCredito() - saldoDev;
    }

    /**
     * Type 1 always blocks and carries every error code. Any other non-null type asks the
     * operator: yes shows the list and returns normally. No throws OPERACAO_CANCELADA through the
     * single-argument constructor, so no code list is passed.
     */
    private static void validacaoByTipoAvaliacao(ResAnaliseFinanceiraPessoa res, Short tipoAvaliacao) throws ExceptionClienteFinanceiro {
        if (!res.hasProblem()) {
            return;
        }
        if (tipoAvaliacao == null) {
            throw new ExceptionClienteFinanceiro("Tipo de Avaliação de cliente não definido");
        }
        if (ToolMethods.isEquals(tipoAvaliacao, Short.valueOf((short) 1))) {
            // Copies the codes into a new list, so the exception does not depend on res.
            List<Integer> errorCode = new ArrayList<>();
            for (Integer codigo : res.getErrorCode()) {
                errorCode.add(codigo);
            }
            throw new ExceptionClienteFinanceiro(
                    "Cliente possui restrições. Os detalhes abaixo são informativos. Consulte o cliente junto ao setor financeiro para mais informações.\n"
                    + res.toString() + "\n", errorCode
            );
        }

        EnumConstantsMentorSimNao ret
                = Alerts.showQuestionYesNo(
                        "",
                        "",
                        CLIENTE_POSSUI_RESTRICOES,
                        null);
        if (ret.equals(EnumConstantsMentorSimNao.SIM)) {
            Alerts.showAlertInfo("Restrições Avaliadas",
                    res.toString());
            // The operator accepted the restrictions, so the caller continues without an
            // authorization login.
            res.setHasProblems(false);
        } else {
            throw new ExceptionClienteFinanceiro(OPERACAO_CANCELADA);
        }

    }

    /**
     * Hard stops with no override. The person's flag is checked before the customer's own flag,
     * and a purchase block also throws here.
     */
    private static void tratativasExcecaoDireto(Cliente cliente) throws ExceptionClienteFinanceiro {
        if ((cliente.getPessoa() != null) && ToolMethods.isEquals(cliente.getPessoa().getAtivo(), Short.valueOf((short) 0))) {
            throw new ExceptionClienteFinanceiro("Cliente/Pessoa Inativo");
        }
        if ((cliente != null) && ToolMethods.isEquals(cliente.getAtivo(), Short.valueOf((short) 0))) {
            throw new ExceptionClienteFinanceiro("Cliente/Pessoa Inativo");
        }
        if (ToolMethods.isEquals(cliente.getFinanceiro().getHabilParaCompra(), Integer.valueOf(0))) {
            throw new ExceptionClienteFinanceiro(CLIENTE_INABILITADO_PARA_COMPRA);
        }
    }

    /**
     * Returns true only when the operator presses OK and the authorization dialog yields a user.
     * The question shows the caller's text plus the exception message. The dialog receives the
     * authorization type and, for financial exceptions, the failed check codes.
     */
    private static boolean criarLogPermissao(NFCe nfce, Exception ex, String message) {
        Optional<ButtonType> resp = Alerts.showQuestion(message + "\n\n" + ex.getMessage());
        if (resp.isPresent() && resp.get() == ButtonType.OK) {
            HashMap h = new HashMap();
            if (ex instanceof ExceptionClienteFinanceiro) {
                h.put("validacoes_liberacao_financeira", ((ExceptionClienteFinanceiro) ex).getErrorCode());
            }
            h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_LIBERACAO_FINANCEIRA_CLIENTE);
            // The outcome is judged only by whether getUsuario is non-null after the dialog
            // closes.
            LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
            if (loginController.getUsuario() == null) {
                Alerts.showAlertError("Você não possui autorização para realizar essa operação");
                return false;
            }
            if (nfce != null) {
                // This entry is what the stream search in the NFCe overload finds on later calls.
                nfce.getLiberacoes().add(
                        UtilPermissaoUsuario.createLogPermissaoUser(
                                loginController.getUsuario(),
                                EnumConstNFCeTipoAutenticacao.AUTENTICACAO_LIBERACAO_FINANCEIRA_CLIENTE,
                                nfce,
                                null
                        )
                );
            }
            return true;
        }
        return false;
    }

    /**
     * Blocks on the splash dialog until it closes, then casts its result. get can throw
     * InterruptedException or ExecutionException, which callers rethrow or offer for override.
     */
    private static DTONFCeEstatisticasPessoa restAnaliseCreditoCliente(Cliente cliente) throws ExceptionSincronizacao, InterruptedException, ExecutionException {
        SplashAnaliseFinanceira splash = new SplashAnaliseFinanceira(cliente);
        splash.showAndWait();
        DTONFCeEstatisticasPessoa dados = (DTONFCeEstatisticasPessoa) splash.get();
        return dados;
    }

    /**
     * Returns the days left on a credit release, or -1 when there is no release date or its end
     * has passed. A null diasLimite counts as 0. Example: released 40 days ago with a 30-day
     * limit, the release ended 10 days ago, so -1. An end falling today is not after today once
     * times are dropped, so it gives the day count instead.
     */
    public static Integer analiseFinanceiraDataValidade(Date dataLiberacao, Integer diasLimite) {
        diasLimite = (diasLimite == null) ? 0 : diasLimite;
        if (dataLiberacao != null) {
            dataLiberacao = ToolDate.nextDays(dataLiberacao, diasLimite);
        }
        if (dataLiberacao == null) {
            return -1;
        } else if (ToolDate.dataSemHora(new Date()).after(ToolDate.dataSemHora(dataLiberacao))) {
            return -1;
        }
        return ToolDate.diferenceDayBetweenDates(new Date(), dataLiberacao);
    }

    /**
     * Turns the server statistics into problems on res. Each check is reported unconditionally
     * unless tipoAvaliacaoFinanceira is 1. In that case it is reported only if ConfigValPedidos
     * has an active item with its code.
     */
    private static void tratativasAnaliseCreditoCliente(DTONFCeEstatisticasPessoa det, Cliente cliente, Double newValorCompra, ResAnaliseFinanceiraPessoa res) throws ExceptionClienteFinanceiro {
        ConfigValPedidos config = StaticObjects.getOpcoes().getConfigValPedidos();

        // Overdue titles past grace, titles at the notary and protested titles each report code
        // 900 with the same text, so one customer can get that problem added up to three times.
        if (det.getSaldoTitulosVencidosAbertosCarencia() > 0) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_CLIENTE_POSSUI_TITULOS_VENCIDOS);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(CLIENTE_POSSUI_TITULOS_VENCIDOS, CODIGO_CLIENTE_POSSUI_TITULOS_VENCIDOS);
            }
        }

        if (det.getNumTitulosCartorio() > 0) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_CLIENTE_POSSUI_TITULOS_VENCIDOS);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(CLIENTE_POSSUI_TITULOS_VENCIDOS, CODIGO_CLIENTE_POSSUI_TITULOS_VENCIDOS);
            }
        }

        if (det.getNumTitulosProtestados() > 0) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_CLIENTE_POSSUI_TITULOS_VENCIDOS);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(CLIENTE_POSSUI_TITULOS_VENCIDOS, CODIGO_CLIENTE_POSSUI_TITULOS_VENCIDOS);
            }
        }

        if (det.getValorChequesDevolvidos() > 0) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS, CODIGO_CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS);
            }
        }

        // When a zero or negative limit is reported, the method returns and skips the debt checks.
        // If that item is disabled in ConfigValPedidos, the debt checks still run.
        if (cliente.getFinanceiro().getLimiteCredito() <= 0) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_LIMITE_CREDITO_INFERIOR);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(LIMITE_CREDITO_INFERIOR + " " + ToolFormatter.formataNumero(cliente.getFinanceiro().getLimiteCredito(), 2), CODIGO_LIMITE_CREDITO_INFERIOR);
                return;
            }

        }
        Boolean validacaoSaldoDevedorVerificada = false;
        // Debt already above the limit, e.g. limit 1000 and debt 1200 show Saldo 1000 - 1200 =
        // -200. The flag is set only when this problem is reported, and it stops the purchase
        // check from adding a second limit problem.
        if (det.getSaldoDevedor() > cliente.getFinanceiro().getLimiteCredito()) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_LIMITE_CREDITO_INFERIOR);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(LIMITE_CREDITO_INFERIOR + " \n"
                        + "Saldo Devedor: " + ToolFormatter.formataNumero(det.getSaldoDevedor(), 2) + " \n"
                        + "Valor Limite: " + ToolFormatter.formataNumero(cliente.getFinanceiro().getLimiteCredito(), 2) + " \n"
                        + "Saldo: " + ToolFormatter.formataNumero(cliente.getFinanceiro().getLimiteCredito() - Math.abs(det.getSaldoDevedor()), 2),
                        CODIGO_LIMITE_CREDITO_INFERIOR
                );
                validacaoSaldoDevedorVerificada = true;
            }
        }

        // Debt fits but the purchase does not: limit 1000, debt 800 and purchase 300 give 1100 >
        // 1000, shown as Saldo C/ Compra 1000 - 300 - 800 = -100. newValorCompra must be non-null
        // once this line is reached.
        if (det.getSaldoDevedor() + newValorCompra > cliente.getFinanceiro().getLimiteCredito() && !validacaoSaldoDevedorVerificada) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_LIMITE_CREDITO_INFERIOR_COMPRA);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(
                        LIMITE_CREDITO_INFERIOR_COMPRA + " \n"
                        + "Saldo Devedor: " + ToolFormatter.formataNumero(det.getSaldoDevedor(), 2) + " \n"
                        + "Valor Limite: " + ToolFormatter.formataNumero(cliente.getFinanceiro().getLimiteCredito(), 2) + " \n"
                        + "Valor Compra: " + ToolFormatter.formataNumero(newValorCompra, 2) + " \n"
                        + "Valor Compra + Saldo: " + ToolFormatter.formataNumero(newValorCompra + det.getSaldoDevedor(), 2) + " \n"
                        + "Saldo C/ Compra: " + ToolFormatter.formataNumero(cliente.getFinanceiro().getLimiteCredito() - newValorCompra - Math.abs(det.getSaldoDevedor()), 2),
                        CODIGO_LIMITE_CREDITO_INFERIOR_COMPRA
                );
            }

        }
    }

    /**
     * Queries the server for the NFCe's billing customer and sets the before- and after-sale
     * available limit to the same value, limit minus debt. It also sets the limit and the total
     * purchases, which is the sum of open titles, uncleared cheques and returned cheques. The NFCe
     * must have a billing customer.
     */
    public static DTONFCeEstatisticasPessoa consultarEDefinirLimiteCliente(NFCe nfce) throws ExceptionSincronizacao, InterruptedException, ExecutionException {
        if (liberadoConsultaServidor()) {
            DTONFCeEstatisticasPessoa dados = restAnaliseCreditoCliente(nfce.getUnidadeFatCliente().getCliente());
            nfce.setValorLimiteDispAntesVenda(getValorLimiteDisp(dados.getSaldoDevedor(), nfce.getUnidadeFatCliente().getCliente()));
            nfce.setValorLimiteDispPosVenda(nfce.getValorLimiteDispAntesVenda());
            nfce.setLimiteCredito(nfce.getUnidadeFatCliente().getCliente().getFinanceiro().getLimiteCredito());
            nfce.setTotalCompras(dados.getSaldoTitulosAbertos() + dados.getValorChequesNaoCompensados() + dados.getValorChequesDevolvidos());
            return dados;
        }
        return null;
    }

    /**
     * Reads only the local customer record, so these problems are found without the server.
     */
    private static void tratativasCadastroCliente(Cliente cliente, ResAnaliseFinanceiraPessoa res) {
        ConfigValPedidos config = StaticObjects.getOpcoes().getConfigValPedidos();
        if (ToolMethods.isEquals(cliente.getFinanceiro().getHabilParaCompra(), Short.valueOf((short) 0))) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_CLIENTE_INABILITADO_PARA_COMPRA);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(CLIENTE_INABILITADO_PARA_COMPRA, CODIGO_CLIENTE_INABILITADO_PARA_COMPRA);
            }
        }

        // Expired when there is no release date, the validity days are negative, or the release
        // date plus those days falls before today's midnight. Example: released 35 days ago with
        // 30 days of validity, it ended 5 days ago, so code 905.
        if (ToolMethods.isNull(cliente.getFinanceiro().getDataLiberacaoCredito())
                || cliente.getFinanceiro().getDiasVigorLimiteCred() < 0
                || ToolDate.nextDays(cliente.getFinanceiro().getDataLiberacaoCredito(), cliente.getFinanceiro().getDiasVigorLimiteCred()).before(ToolDate.dataSemHora(new Date()))) {
            Boolean achou = false;
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoAvaliacaoFinanceira(), Short.valueOf((short) 1))) {
                achou = getConfigAvalItemPedidoAtivo(config, CODIGO_DATA_LIBERACAO_EXPIRADA);
            } else {
                achou = true;
            }
            if (achou) {
                res.addProblem(DATA_LIBERACAO_EXPIRADA, CODIGO_DATA_LIBERACAO_EXPIRADA);
            }
        }

    }

    /**
     * Returns true, so both entry points and consultarEDefinirLimiteCliente always query the
     * server.
     */
    private static boolean liberadoConsultaServidor() {
        return true;
    }

    /**
     * Scans the configured items and returns true at the first one whose code matches and whose
     * ativo is 1. No match or an empty list gives false, which disables that check.
     */
    private static Boolean getConfigAvalItemPedidoAtivo(ConfigValPedidos config, Integer codigo) {
        for (ConfigValPedidosItem item : config.getItens()) {
            if (ToolMethods.isEquals(item.getCodigo(), codigo) && ToolMethods.isEquals(item.getAtivo(), Short.valueOf((short) 1))) {
                return true;
            }
        }
        return false;
    }

}
