/*
 * Prints a report with one row per payment, each row carrying the sale's note data, customer data
 * and a nested list of installments, while the issuing company and a font code are set as report
 * parameters. tipoImpressao 1 gives a single run with the full two-copy template on the laser
 * printer. Any other value gives two thermal runs over the same list: first with tipoVia 0 for the
 * company template, then with tipoVia 1 for the consumer template. Both fields are instance state
 * shared by the print methods and getPath, so they must hold the intended values before each
 * report is generated.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.print.PrintReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintDuplicataDuasVias extends PrintReport {

    /**
     * 0 selects the company-copy template and any other value the consumer-copy one; getPath only
     * reads it when tipoImpressao is not 1.
     */
    private short tipoVia;
    /**
     * 1 means laser printing with the combined two-copy template; any other value means thermal
     * printing with one template per copy.
     */
    private short tipoImpressao;

    /**
     * tipoImpr is stored before the list check, so getPath and printDuplicata see it on every
     * pass. A null or empty list prints nothing. The list prints once in laser mode and twice in
     * thermal mode.
     */
    public void printDuplicataDuasVias(@NotNull final List<NFCePagamento> list, Short tipoImpr) throws ExceptionJasperReports, ExceptionPrint {
        setTipoImpressao(tipoImpr);
        if (list != null && !list.isEmpty()) {
            if (ToolMethods.isEquals(getTipoImpressao(), (short) 1)) {
                printDuplicata(list);
            } else {
                // thermal printing: one copy for the company, one for the customer
                setTipoVia((short) 0);
                printDuplicata(list);
                // Switching to 1 before the second pass makes getPath return the consumer
                // template. The same list is used again and the params map is refilled, so both
                // copies carry identical data.
                setTipoVia((short) 1);
                printDuplicata(list);
            }
        }
    }

    /**
     * Template choice: tipoImpressao 1 returns the full model whatever tipoVia holds. Otherwise
     * tipoVia 0 returns the company summary and any other value the consumer summary.
     */
    @Override
    public String getPath() {
        if (ToolMethods.isEquals(getTipoImpressao(), (short) 1)) {
            return "reports/duplicata/modeloduasvias/MODELO_DUPLICATA_DUAS_VIAS.jasper";
        } else {
            if (getTipoVia() == 0) {
                return "reports/duplicata/modeloduasviasresumido/MODELO_DUPLICATA_DUAS_VIAS_RESUMIDO_EMPRESA.jasper";
            } else {
                return "reports/duplicata/modeloduasviasresumido/MODELO_DUPLICATA_DUAS_VIAS_RESUMIDO_CONSUMIDOR.jasper";
            }
        }

    }

    /**
     * A consumer attached to the note takes priority over the billing client; a note with neither
     * yields an empty name.
     */
    private String getNomeClienteOrConsumidor(NFCePagamento vo) {
        String resultado = "";
        if (vo.getNfce().getNfCeConsumidor() != null) {
            resultado += vo.getNfce().getNfCeConsumidor().getNome();
        } else if (vo.getNfce().getUnidadeFatCliente() != null) {
            resultado = vo.getNfce().getUnidadeFatCliente().getPessoa().getNome();
        }

        return resultado;
    }

    /**
     * A consumer yields an empty code even when a billing client is also set. Client codes longer
     * than two characters get a dash before the last character, so "12345" becomes "1234-5"; codes
     * of one or two characters are returned unchanged.
     */
    private String getCodigoClienteOrConsumidor(NFCePagamento vo) {
        if (vo.getNfce().getNfCeConsumidor() != null) {
            return "";
        } else if (vo.getNfce().getUnidadeFatCliente() != null) {
            String codCliente = vo.getNfce().getUnidadeFatCliente().getCliente().getCodigoCliente();
            if (ToolMethods.isStrWithData(codCliente) && codCliente.length() > 2) {
                try {
                    // separates the last digit with a dash
                    codCliente = codCliente.substring(0, codCliente.length() - 1) + "-" + codCliente.substring(codCliente.length() - 1);
                } catch (Exception ex) {
                    // When the split fails, codCliente has not been reassigned, so the code is
                    // returned without the dash.
                    ex.printStackTrace();
                }
            }
            return codCliente;
        } else {
            return "";
        }
    }

    /**
     * Consumer first. For a billing client the value is read from the CNPJ field of the person's
     * complement.
     */
    private String getCpfCnpjClienteConsumidor(NFCePagamento vo) {
        String resultado = "";
        if (vo.getNfce().getNfCeConsumidor() != null) {
            resultado += vo.getNfce().getNfCeConsumidor().getCpfCnpj();
        } else if (vo.getNfce().getUnidadeFatCliente() != null) {
            resultado += vo.getNfce().getUnidadeFatCliente().getPessoa().getComplemento().getCnpj();
        }

        return resultado;
    }

    /**
     * Only a billing client supplies a CEP; consumer sales get an empty string.
     */
    private String getCepCliente(NFCePagamento vo) {
        String resultado = "";
        if (vo.getNfce().getUnidadeFatCliente() != null) {
            resultado += vo.getNfce().getUnidadeFatCliente().getPessoa().getEndereco().getCep();
        }

        return resultado;
    }

    /**
     * Same rule as getCepCliente, here with the description of the client address's city.
     */
    private String getCidadeCliente(NFCePagamento vo) {
        String resultado = "";
        if (vo.getNfce().getUnidadeFatCliente() != null) {
            resultado += vo.getNfce().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getDescricao();
        }

        return resultado;
    }

    /**
     * Each installment becomes a map of due date, value and installment number, in the order
     * vo.getTitulos() yields them. The list is stored as the LIST_TITULOS field of the payment's
     * row.
     */
    private List<HashMap> getTitulos(NFCePagamento vo) {
        List<HashMap> list = new ArrayList<>();
        for (NFCeTitulo t : vo.getTitulos()) {
            HashMap h = new HashMap();
            h.put("DATA_VENCIMENTO", t.getDataVencimento());
            h.put("VALOR", t.getValor());
            h.put("PARCELA", t.getNumeroParcela());
            list.add(h);
        }
        return list;
    }

    /**
     * Empty when the note has no authorized person.
     */
    private String getPessoaAutorizada(NFCePagamento vo) {
        String resultado = "";
        if (vo.getNfce().getPessoaAutorizada() != null) {
            resultado += vo.getNfce().getPessoaAutorizada().getNome();
        }

        return resultado;
    }

    /**
     * Formats the representative as identifier, " - ", then the person's name, so identifier 7
     * gives "7 - " followed by the name. Empty when the note has no representative.
     */
    private String getDadosVendedor(NFCePagamento vo) {
        String resultado = "";
        if (vo.getNfce().getRepresentante() != null) {
            resultado += vo.getNfce().getRepresentante().getIdentificador() + " - " + vo.getNfce().getRepresentante().getPessoa().getNome();
        }

        return resultado;
    }

    /**
     * Fills the inherited params map and builds one row per payment, then generates and prints the
     * report. In thermal mode it runs twice, and each run overwrites the same parameter keys.
     */
    private void printDuplicata(List<NFCePagamento> list) throws ExceptionJasperReports {
        List<HashMap> data = new LinkedList<>();
        // The company header comes from StaticObjects, not from the payments' notes, so every row
        // of a run shares one issuer.
        getParams().put("TELEFONE", StaticObjects.getEmpresa().getPessoa().getComplemento().getFone1());
        getParams().put("CNPJ", StaticObjects.getEmpresa().getPessoa().getComplemento().getCnpj());
        getParams().put("NOME", StaticObjects.getEmpresa().getPessoa().getNome());
        getParams().put("NOME_FANTASIA", StaticObjects.getEmpresa().getPessoa().getNomeFantasia());
        getParams().put("LOGRADOURO", StaticObjects.getEmpresa().getPessoa().getEndereco().getLogradouro());
        getParams().put("NUMERO", StaticObjects.getEmpresa().getPessoa().getEndereco().getNumero());
        getParams().put("BAIRRO", StaticObjects.getEmpresa().getPessoa().getEndereco().getBairro());
        getParams().put("CIDADE", StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        getParams().put("UF", StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
        getParams().put("CEP", StaticObjects.getEmpresa().getPessoa().getEndereco().getCep());
        // The register's fonteImpressao is compared with ABEL, BARLOW and BARLOW_CONDENSED. Any
        // other value falls back to SANS_SERIF_PADRAO, so TIPO_FONTE is always one of these four
        // codes.
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.ABEL.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.BARLOW.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }

        // Rows follow list order. A sale paid with several payments yields several rows, each with
        // its own installments.
        for (NFCePagamento vo : list) {
            HashMap h = new HashMap();
            h.put("DATA", vo.getNfce().getDataEmissao());
            h.put("NOTA_FISCAL", vo.getNfce().getNumero());
            h.put("SERIE_NOTA_FISCAL", vo.getNfce().getSerie());
            h.put("VENDEDOR", getDadosVendedor(vo));
            h.put("VALOR_TOTAL", vo.getValor());
            h.put("MEIO_PAGAMENTO", vo.getMeioPagamento().getDescricao());
            h.put("AUTORIZADO", getPessoaAutorizada(vo));
            h.put("NOME_CLIENTE_CONSUMIDOR", getNomeClienteOrConsumidor(vo));
            h.put("COD_CLIENTE_CONSUMIDOR", getCodigoClienteOrConsumidor(vo));
            h.put("CPF_CNPJ", getCpfCnpjClienteConsumidor(vo));
            h.put("CEP_CLIENTE", getCepCliente(vo));
            h.put("CIDADE_CLIENTE", getCidadeCliente(vo));

            h.put("LIST_TITULOS", getTitulos(vo));

            data.add(h);
        }

        // The row list becomes the report's data source; tipoImpressao 1 sends the result to the
        // laser printer and any other value to the thermal printer.
        JasperPrint jasperPrint = generateReportListDataSource(data);
        if (ToolMethods.isEquals(getTipoImpressao(), (short) 1)) {
            printOnParamLaserPrinter(jasperPrint);
        } else {
            printOnParamTermicaPrinter(jasperPrint);
        }
    }

    public short getTipoVia() {
        return tipoVia;
    }

    public void setTipoVia(short tipoVia) {
        this.tipoVia = tipoVia;
    }

    public short getTipoImpressao() {
        return tipoImpressao;
    }

    public void setTipoImpressao(short tipoImpressao) {
        this.tipoImpressao = tipoImpressao;
    }
}
