/*
 * Builds a pre-sale order report from a Pedido and either sends it to a printer or saves it as a
 * PDF file. Both public methods go through getJasperPrint, which wraps a single master row holding
 * the order ids, the order type and a one-row sub list. That sub row carries customer, company,
 * delivery and total fields plus nested lists for items, payment entries and installment titles.
 * Company data, caixa font and logo options are read from StaticObjects. Only printPreVenda sets
 * the TIPO_FONTE parameter; salvarPreVenda uses whatever getParams() already holds.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.EnderecoEntregaPedido;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.PedidoTitulo;
import com.fenrevio.touchnfce.print.PrintReport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;

import org.jetbrains.annotations.NotNull;

public class PrintPreVenda extends PrintReport {

    /**
     * Maps the caixa's configured font code to the TIPO_FONTE report parameter by comparing it
     * with ABEL, BARLOW and BARLOW_CONDENSED in turn; any other value falls back to
     * SANS_SERIF_PADRAO. The parameter is set before getJasperPrint so the generated report uses
     * it.
     */
    public void printPreVenda(@NotNull Pedido aux) throws ExceptionJasperReports {
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.ABEL.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.BARLOW.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }
        JasperPrint jasperPrint = getJasperPrint(aux);
        printOnParamLaserPrinter(jasperPrint);
    }

    /**
     * The extension check is case-sensitive: "pedido" becomes "pedido.pdf", while "pedido.PDF"
     * becomes "pedido.PDF.pdf".
     */
    public void salvarPreVenda(@NotNull Pedido aux, File f) throws ExceptionJasperReports {
        if (!f.getName().endsWith(".pdf")) {
            f = new File(f.getAbsolutePath() + ".pdf");
        }
        JasperPrint jp = getJasperPrint(aux);
        JRPdfExporter exporter = new JRPdfExporter();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
        // Try-with-resources closes the stream even when export fails; any exception from opening
        // the file or exporting is rethrown wrapped in ExceptionJasperReports.
        try (FileOutputStream out = new FileOutputStream(f)) {
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
            exporter.exportReport();
        } catch (Exception e) {
            throw new ExceptionJasperReports("Erro ao salvar o arquivo.", e);
        }
    }

    /**
     * The data source has exactly one row; all per-order detail lives in the nested
     * LIST_PRE_PEDIDO_SUB list, so the master row only repeats ids and the order type.
     */
    private JasperPrint getJasperPrint(Pedido aux) throws ExceptionJasperReports {
        List<HashMap> data = new LinkedList<HashMap>();
        HashMap h = new HashMap();
        h.put("F_ID_PEDIDO", aux.getSerialForSync());
        h.put("F_ID_PEDIDO_ERP", aux.getIdentificadorERP());
        h.put("F_TIPO_PEDIDO", getTipoPedido(aux));
        h.put("LIST_PRE_PEDIDO_SUB", getDadosPedidoSub(aux));
        data.add(h);
        JasperPrint jasperPrint = generateReportListDataSource(data);
        return jasperPrint;
    }

    @Override
    public String getPath() {
        return "reports/prevenda/PEDIDO_PRE_VENDA.jasper";
    }

    /**
     * Builds a one-element list for the subreport. The customer, its pessoa, endereco, cidade, uf
     * and complemento, the usuario and the representante must all be non-null or a
     * NullPointerException is thrown; only the company complemento, the delivery address and the
     * indicante are checked for null.
     */
    private List getDadosPedidoSub(Pedido aux) {
        List list = new ArrayList();
        HashMap h = new HashMap();
        h.put("F_DATA_EMISSAO", aux.getDataEmissao());
        h.put("F_ID_PEDIDO", aux.getSerialForSync());
        h.put("F_ID_PEDIDO_ERP", aux.getIdentificadorERP());
        h.put("F_NOME_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getNome());
        h.put("F_ID_PESSOA", aux.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador());
        h.put("F_LOGRADOURO_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getLogradouro());
        h.put("F_NUMERO_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getNumero());
        h.put("F_BAIRRO_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getBairro());
        h.put("F_COMPLEMENTO_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getComplemento());
        h.put("F_CIDADE_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getDescricao());
        h.put("F_UF_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf().getSigla());
        h.put("F_VALOR_PEDIDO", aux.getValorTotal());
        h.put("F_VALOR_PEDIDO_DESC_TRIB", aux.getValorTotalDescTrib());
        h.put("F_OBSERVACAO", aux.getObservacao());
        h.put("F_USUARIO", aux.getUsuario().getPessoa().getNome());
        h.put("F_TIPO_PEDIDO", getTipoPedido(aux));
        h.put("ITEM_PEDIDO", getItemPedido(aux));
        h.put("INF_PAG_PEDIDO", getInfPagamentoPedido(aux));
        h.put("INF_PAG_PEDIDO_TITULOS", getInfPagamentoPedidoTitulos(aux));
        h.put("F_CNPJ_CIENTE", getFormattedCNPJ(aux.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj()));
        h.put("F_FONE_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getFone1());
        // Each company phone and CNPJ falls back to null (an empty string for the CNPJ) when the
        // company pessoa has no complemento.
        h.put("F_FONE_EMPRESA", StaticObjects.getEmpresa().getPessoa().getComplemento() != null
                ? StaticObjects.getEmpresa().getPessoa().getComplemento().getFone1() : null);
        h.put("F_FONE_EMPRESA_2", StaticObjects.getEmpresa().getPessoa().getComplemento() != null
                ? StaticObjects.getEmpresa().getPessoa().getComplemento().getFone2() : null);
        h.put("F_CNPJ", getFormattedCNPJ(StaticObjects.getEmpresa().getPessoa().getComplemento() != null
                ? StaticObjects.getEmpresa().getPessoa().getComplemento().getCnpj() : null));
        h.put("F_INSCRICAO_ESTADUAL", getInscricaoEstadual());
        h.put("F_NOME_EMPRESA", StaticObjects.getEmpresa().getPessoa().getNome());
        h.put("F_NOME_FANTASIA", StaticObjects.getEmpresa().getPessoa().getNomeFantasia());
        // The logo comes from the configured option or a generated fallback; getBytesImage can
        // return null when that fallback fails.
        h.put("LOGO_RELATORIO", JRImageRenderer.getInstance(getBytesImage()));
        h.put("F_OBSERVACAO_ENTREGA", aux.getEnderecoEntrega() == null ? "" : aux.getEnderecoEntrega().getObservacao());
        h.put("F_ENDERECO_COMPLETO", getEnderecoCompleto(aux));
        h.put("F_NOME_REPRESENTANTE", aux.getRepresentante().getPessoa().getNome());
        h.put("F_ID_CLIENTE", aux.getUnidadeFatCliente().getCliente().getIdentificador());
        h.put("F_CODIGO_CLIENTE", aux.getUnidadeFatCliente().getCliente().getCodigoCliente());
        h.put("F_CEP_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCep());
        h.put("F_CELULAR_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCel1());
        h.put("F_VALOR_PEDIDO_BRUTO", aux.getValorTotalBruto());
        // HashMap keeps the later put; both puts store getValorTotal, so the value is the same
        // either way.
        h.put("F_VALOR_PEDIDO", aux.getValorTotal());
        // When there is no indicante the key is never added, so a lookup of F_INDICANTE returns
        // null rather than an empty string.
        if (aux.getIndicante() != null) {
            h.put("F_INDICANTE", aux.getIndicante().getNome());
        }
        list.add(h);
        return list;
    }

    /**
     * One row per item in the order's own list order; F_REPRESENTANTE is read through the item's
     * parent Pedido, not through aux.
     */
    private List getItemPedido(Pedido aux) {
        List list = new ArrayList();
        for (ItemPedido i : aux.getItemPedido()) {
            HashMap h = new HashMap();
            h.put("F_ID_PRODUTO", i.getProduto().getIdentificador());
            h.put("F_NOME_PRODUTO", i.getProduto().getNome());
            h.put("F_QUANTIDADE_ITEM", i.getQuantidadeTotal());
            h.put("F_VALOR_UNITARIO", i.getValorUnitario());
            h.put("F_VALOR_TOTAL", i.getValorTotal());
            h.put("F_VALOR_PEDIDO_DESC_TRIB", i.getValorTotalDescTrib());
            h.put("F_UNIDADE_MEDIDA", i.getProduto().getUnidadeMedida().getSigla());
            h.put("F_REPRESENTANTE", i.getPedido().getRepresentante().getPessoa().getNome());
            h.put("F_CODIGO_AUXILIAR", i.getProduto().getCodigoAuxiliar());
            list.add(h);
        }
        return list;
    }

    /**
     * One row per payment entry, pairing the payment condition name with its net value.
     */
    private List getInfPagamentoPedido(Pedido aux) {
        List list = new ArrayList();
        for (InfPagamentoPedido i : aux.getInfPagamentoPedido()) {
            HashMap h = new HashMap();
            h.put("F_FORMA_PAGAMENTO", i.getCondicoesPagamento().getNome());
            h.put("F_VALOR", i.getValorLiquido());
            list.add(h);
        }
        return list;
    }

    /**
     * Flattens the titles of every payment entry into one list. F_TOTAL_PARCELAS is the title
     * count of the entry that owns the title, not the overall count: entries with 3 and 2 titles
     * give 5 rows, the first three with total 3 and the last two with total 2.
     */
    private List getInfPagamentoPedidoTitulos(Pedido aux) {
        List list = new ArrayList();
        for (InfPagamentoPedido i : aux.getInfPagamentoPedido()) {
            for (PedidoTitulo t : i.getTitulos()) {
                HashMap h = new HashMap();
                h.put("F_ID_TITULO", t.getIdentificador());
                h.put("F_VALOR", t.getValor());
                h.put("F_DATA_VENCIMENTO", t.getDataVencimento());
                h.put("F_NR_PARCELA", t.getNumeroParcela());
                h.put("F_TOTAL_PARCELAS", i.getTitulos().size());
                list.add(h);
            }
        }
        return list;
    }

    /**
     * Decision on the order situation flags: gerarFinanceiroNFCe 1 with bloqueioReservaEstoque 0
     * gives 0, gerarFinanceiroNFCe 1 with bloqueioReservaEstoque 1 gives 2, and every other
     * combination, including gerarFinanceiroNFCe 0, gives 1.
     */
    private Short getTipoPedido(Pedido pedido) {
        if (ToolMethods.isEquals(pedido.getSituacaoPedidos().getGerarFinanceiroNFCe(), (short) 1) && ToolMethods.isEquals(pedido.getSituacaoPedidos().getBloqueioReservaEstoque(), (short) 0)) {
            return (short) 0;
        } else if (ToolMethods.isEquals(pedido.getSituacaoPedidos().getGerarFinanceiroNFCe(), (short) 1) && ToolMethods.isEquals(pedido.getSituacaoPedidos().getBloqueioReservaEstoque(), (short) 1)) {
            return (short) 2;
        }
        return (short) 1;
    }

    /**
     * Prefers the logo bytes stored in the options and generates a fallback image only when none
     * is set.
     */
    private byte[] getBytesImage() {
        byte[] img = null;
        if (StaticObjects.getOpcoes().getLogoNfce() == null) {
            img = criarImagem();
        } else {
            img = StaticObjects.getOpcoes().getLogoNfce();
        }
        return img;
    }

    /**
     * Looks for the icon file first, then img.png in the working directory. If neither exists, it
     * draws a 200x200 white PNG and writes it as img.png. By then f already points at img.png, so
     * the final read returns the new file. An IO failure is printed and null is returned.
     */
    private static byte[] criarImagem() {
        try {
            File f = new File("/imagens/icone_touch_nfce.ico");
            if (!f.exists()) {
                f = new File("img.png");
            }
            if (!f.exists()) {
                int width = 200;
                int height = 200;
                BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics g = buffer.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, width, height);
                g.setColor(Color.BLACK);
                ImageIO.write(buffer, "png", new File("img.png"));
            }
            return ToolFile.getBytesFromFile(f);
        } catch (IOException | ExceptionIO ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" when the company has no complemento. A null state registration is returned as
     * null, and "ISENTO" in any letter case is returned unchanged. Any other value is formatted
     * according to the company city's UF acronym, so the company endereco, cidade and uf must be
     * present.
     */
    private String getInscricaoEstadual() {
        if (StaticObjects.getEmpresa().getPessoa().getComplemento() == null) {
            return "";
        }

        if (StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst() == null
                || StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst().equalsIgnoreCase("ISENTO")) {
            return StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst();
        }

        return ToolFormatter.formatIE(
                StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla(),
                StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst()
        );
    }

    /**
     * Maps null to an empty string so the report never receives a null CNPJ; any other value is
     * formatted as CNPJ or CPF.
     */
    private String getFormattedCNPJ(String cnpj) {
        if (cnpj == null) {
            return "";
        }
        return ToolFormatter.formatCNPJCPF(cnpj);
    }

    /**
     * Returns "" when there is no delivery address; otherwise the address's cidade must be
     * non-null. A CEP that is exactly 8 characters after trimming gets a hyphen, so "01310100"
     * becomes "01310-100", and any other length is kept as given. Null or blank parts are skipped.
     * For logradouro "Rua A", numero "10", bairro "Centro", that CEP and cidade "X" the result is
     * "Rua A, 10, Centro - 01310-100, X". A blank cidade leaves the trailing separator of the last
     * part shown.
     */
    private String getEnderecoCompleto(Pedido aux) {
        if (aux.getEnderecoEntrega() == null) {
            return "";
        }
        EnderecoEntregaPedido endereco = aux.getEnderecoEntrega();

        String cep = endereco.getCep();
        String logradouro = endereco.getLogradouro();
        String bairro = endereco.getBairro();
        String cidade = endereco.getCidade().getDescricao();
        String refe = endereco.getReferencia();
        String complemento = endereco.getComplemento();
        String numero = endereco.getNumero();

        cep = cep != null && cep.trim().length() == 8 ? cep.trim().substring(0, 5) + "-" + cep.trim().substring(5) : cep;

        String enderecoCompleto = (logradouro != null && !logradouro.trim().isEmpty() ? logradouro + ", " : "")
                + (numero != null && !numero.trim().isEmpty() ? numero + ", " : "")
                + (refe != null && !refe.trim().isEmpty() ? refe + ", " : "")
                + (complemento != null && !complemento.trim().isEmpty() ? complemento + ", " : "")
                + (bairro != null && !bairro.trim().isEmpty() ? bairro + " - " : "")
                + (cep != null && !cep.trim().isEmpty() ? cep + ", " : "")
                + (cidade != null && !cidade.trim().isEmpty() ? cidade : "");

        return enderecoCompleto;
    }

}
