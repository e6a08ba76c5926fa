package com.fenrevio.touchnfce.utils.sitef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;

import java.util.HashMap;

public class UtilSitefTransacaoGerencial {

    Boolean cancelaTransacao;
    String texto = "";
    String textoVisor = "";
    String CABECALHO = "";

    Boolean stop = false;

    /*
     * Função que realizar transações gerenciais.
     */
    public int realizarTransacaoGerencial(int modalidade, Short restricoesSitef) {
        JCliSiTefI j = new JCliSiTefI();
        HashMap h = abrirTransacaoGerncial(modalidade, (short) 0, j);
        Boolean proximaIteracao = (Boolean) h.get("PROXIMA_ITERACAO");
        boolean sucesso = Integer.valueOf(0).equals(h.get("retorno")) && !cancelaTransacao
                && (proximaIteracao == null || proximaIteracao);
        int retorno = finalizarTransacaoSiTef(sucesso ? 1 : 0, j);
        return retorno;
    }

    /*
     * Método para abrir a transação.
     */
    private HashMap abrirTransacaoGerncial(int modalidade, short restricoesSitef, JCliSiTefI j) {
        cancelaTransacao = false;
        int ret = j.iniciaFuncaoAASiTefInterativo(modalidade, "", "", "", "", "", "", "");
        HashMap h = new HashMap();
        h.put("retorno", ret);
        if (ret == 10000) {
            while (true) {
                ret = j.continuaFuncaoSiTefInterativo();
                Boolean continuaIteracao = (Boolean) h.get("PROXIMA_ITERACAO");
                if (ret != 10000 || cancelaTransacao || continuaIteracao != null && !continuaIteracao) {
                    break;
                }
                if (j.getTipoCampo() == 132) {
                    h.put("BANDEIRA", j.getBuffer());
                }
                h = interacaoTef(h, j, restricoesSitef);
            }
        }
        h.put("retorno", ret);
        h.put("jCliSiTef", j);
        return h;
    }

    /*
     * Finaliza a transação repassando uma confirmação.
     */
    public int finalizarTransacaoSiTef(int confirma, JCliSiTefI j) {
        j.setConfirma(confirma);
        int retorno = j.finalizaTransacaoSiTefInterativo();
        System.out.println("retorno:" + retorno);
        return retorno;
    }

    /*
     * Método principal de tratamento dos comandos SiTef
     */
    private HashMap interacaoTef(HashMap h, JCliSiTefI j, Short restricoesTEF) {
        Integer proximoComando = j.getProximoComando();
        if (j.getBuffer() != null && !j.getBuffer().isEmpty()) {
            System.out.println("Comando: " + proximoComando + "  Buffer: " + j.getBuffer());
        }
        switch (proximoComando) {
            case 0:
                setInformacoesTEF(j, h);
                break;
            case 1:
                texto = j.getBuffer();
                break;
            case 3:
                texto = j.getBuffer();
                textoVisor = j.getBuffer();
                System.out.println("VISOR: " + textoVisor);
                break;
            case 4:
                CABECALHO = j.getBuffer();
                break;
            case 11:
                texto = "";
                break;
            case 13:
                texto = "";
                break;
            case 20: //CANCELAMENTO OU CONFIRMAÇÃO
                if ((stop != null) && (stop == true)) {
                    cancelarTransacao(true);
                    stop = false;
                } else {
                    exibirFrameRetornoCancelaConfirma(j);
                }
                break;
            case 21:
                if ((stop != null) && (stop == true)) {
                    cancelarTransacao(true);
                    stop = false;
                } else {
                    exibirFrameRetornoComboBox(j.getBuffer(), j, h);
                }
                break;
            case 22: //MENSAGEM NA TELA DO SITEF:
                if ((stop != null) && (stop == true)) {
                    cancelarTransacao(true);
                } else {
                    if (j.getBuffer().trim().length() <= 150) {
                        Alerts.showAlertInfo(j.getBuffer());
                    } else {
                        Alerts.showAlertInfo(j.getBuffer());
                    }
                }
                break;
            case 23:
                if ((stop != null) && (stop == true)) {
                    cancelarTransacao(true);
                    stop = false;
                }
                break;
            case 30: //CAPTURA DE DADOS NA TELA DO PDV
                if ((stop != null) && (stop == true)) {
                    cancelarTransacao(true);
                    stop = false;
                } else {
                    getComandoCampo30(j, h, restricoesTEF);
                }
                break;
            case 34: //CAPTURA DE VALOR NA TELA DO PDV
                if ((stop != null) && (stop == true)) {
                    cancelarTransacao(true);
                    stop = false;
                } else {
                    getComandoCampo34(j, h, restricoesTEF);
                }
                break;
            default:
                break;
        }
        return h;
    }

    /*
     * Recupera e armazena na propriedade as informações recebidas da transação via SiTef
     */
    private void setInformacoesTEF(JCliSiTefI j, HashMap h) {
        Integer tipoCampo = j.getTipoCampo();
        switch (tipoCampo) {
            case 105:
                h.put("DATA_CCD", j.getBuffer());
                break;
            case 121:
                h.put("1viaTEF", j.getBuffer());
                break;
            case 122:
                h.put("2viaTEF", j.getBuffer());
                break;
            case 130:
                h.put("VR_TROCO", j.getBuffer());
                break;
            case 134:
                h.put("NR_CCD", j.getBuffer());
                break;
            case 138:
                h.put("VR_RECEBIDO", j.getBuffer());
                break;
            case 139:
                h.put("VR_ENTRADA", j.getBuffer());
                break;
            case 145:
                h.put("VR_PAGAMENTO", j.getBuffer());
                break;
            case 4029:
                h.put("VR_DESCONTO_CIELO_PREMIA", j.getBuffer());
                break;
        }
    }

    /*
     * Atualiza a propriedade de cancelamento da transação
     */
    private void cancelarTransacao(Boolean cancela) {
        this.cancelaTransacao = cancela;
    }

    /*
     * Método para identificar o tipo de campo para ser exibido na tela.
     */
    private void getComandoCampo30(JCliSiTefI j, HashMap h, Short restricoesTEF) {
        verificarTipoCampoComando30NaoRestrito(j, h);
    }

    /*
     * Método para realizar tratamentos para valores informados via callback do SiTef e utilizados no PDV.
     */
    private void exibirFrameRetornoTextoValidado(String buffer, JCliSiTefI j, HashMap h) {
        Short.valueOf(j.getTamanhoMaximo());
        String valor = Alerts.showAlertInput(buffer);
        if (valor.equals("-9999")) {
            j.setContinuaNavegacao(1);
        } else {
            j.setContinuaNavegacao(0);
        }
        j.setBuffer(valor);
    }

    /*
     * Método para realizar tratamentos para valores numérios informados via callback do SiTef e utilizados no PDV.
     */
    private void exibirFrameRetornoMonetario(String buffer, JCliSiTefI j, HashMap h) {
        String texto = Alerts.showAlertInput(buffer);
        if (texto == null) {
            j.setContinuaNavegacao(1);
            return;
        }
        Double valor;
        try {
            valor = Double.valueOf(texto.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            j.setContinuaNavegacao(1);
            return;
        }
        j.setBuffer(ToolFormatter.formataNumero(valor, 2));

        if (texto.equals("-9999")) {
            j.setContinuaNavegacao(1);
        } else {
            j.setContinuaNavegacao(0);
        }
        setPropertyCCD(j, h);
    }

    /*
     * Método para realizar tratamentos para valores numérios, porém sensíveis informados via callback do SiTef e utilizados no PDV.
     */
    private void exibirFrameRetornoMascarado(String buffer, JCliSiTefI j, HashMap h) {
        String valor = Alerts.showAlertInput(buffer);
        if (valor.equals("-9999")) {
            j.setContinuaNavegacao(1);
        } else {
            j.setContinuaNavegacao(0);
        }

        if (UtilPermissaoUsuario.isSenhaSupervisor(valor)) {
            j.setBuffer(valor);
        } else {
            Alerts.showAlertError("Senha do Supervisor incorreta!");
            j.setContinuaNavegacao(-1);
            h.put("PROXIMA_ITERACAO", false);
        }
    }

    /*
     * Armazena o número do documento (NR_CCD) quando o campo capturado for o 516.
     */
    private void setPropertyCCD(JCliSiTefI j, HashMap h) {
        Integer tipoCampoNumerico = j.getTipoCampo();
        switch (tipoCampoNumerico) {
            case 516:
                h.put("NR_CCD", j.getBuffer());
                break;
        }
    }

    /*
     * Realiza a validação do tamanho
     */
    private Boolean validarTamanho(String nrCartao, JCliSiTefI j) {
        Short tamMinimo = j.getTamanhoMinimo();
        Short tamMaximo = j.getTamanhoMaximo();
        if (nrCartao.trim().length() >= tamMinimo && nrCartao.trim().length() <= tamMaximo) {
            return true;
        }
        return false;
    }

    /*
     * Método para identificar o tipo de campo a ser solicitado e redirecionar para executar o método equivalente (Exibição e usuário via Callback).
     */
    private void verificarTipoCampoComando30NaoRestrito(JCliSiTefI j, HashMap h) {
        int tipoCampo = j.getTipoCampo();
        switch (tipoCampo) {
            case 500://Senha do supervisor
                exibirFrameRetornoMascarado(j.getBuffer(), j, h);
                break;
            case 505:
            case 512:
            case 513:
            case 514:
            case 515:
            case 516:
                exibirFrameRetornoTextoValidado(j.getBuffer(), j, h);
                break;
            default:
                exibirFrameRetornoTextoValidado(j.getBuffer(), j, h);
                break;
        }
    }

    /*
     * Método para identificar o tipo de campo para ser exibido na tela.
     */
    private void getComandoCampo34(JCliSiTefI j, HashMap h, Short restricoesTEF) {
        verificarTipoCampoComando34NaoRestrito(j, h);
    }

    /*
     * Método para identificar o tipo de campo a ser solicitado e redirecionar para executar o método equivalente (Exibição e usuário via Callback)
     */
    private void verificarTipoCampoComando34NaoRestrito(JCliSiTefI j, HashMap h) {
        int tipoCampo = j.getTipoCampo();
        switch (tipoCampo) {
            case 130:
            case 504:
            default:
                exibirFrameRetornoMonetario(j.getBuffer(), j, h);
                break;
        }
    }

    /*
     * Método para realizar a exibição do frame para cancelar ou confirma a transação.
     */
    private void exibirFrameRetornoCancelaConfirma(JCliSiTefI j) {
        String[] result = new String[2];
        result[0] = "0-Sim";
        result[1] = "1-Não";
        String selecionado = Alerts.showAlertInput(j.getBuffer() + "\n" + String.join("  ", result));
        if (selecionado != null) {
            j.setBuffer(selecionado);
        }
        j.setContinuaNavegacao(0);
    }

    /*
     * Seleção de opções do comando 21 do SiTef; nenhuma ação é executada.
     */
    private void exibirFrameRetornoComboBox(String buffer, JCliSiTefI j, HashMap h) {
    }
}
