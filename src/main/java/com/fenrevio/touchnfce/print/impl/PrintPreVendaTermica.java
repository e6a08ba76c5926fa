/*
 * Builds the data for a pre-sale order receipt on a thermal printer and sends it to print.
 * PrintPreVenda puts a single outer map into the report data. That map carries the order ids, the
 * type code and the copy type. It also nests the one-row list from getDadosPedidoSub, which in
 * turn nests the item, payment and title lists, the company data read from StaticObjects and a
 * logo. Before generating, it sets the TIPO_FONTE report parameter from the cash register's
 * configured font. The inherited generateReportListDataSource and printOnParamTermicaPrinter then
 * render the report and print it.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.constants.EnumTipoViaPedido;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.PedidoTitulo;
import com.fenrevio.touchnfce.print.PrintReport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintPreVendaTermica extends PrintReport {

    /**
     * Método irá receber um pedido completo.
     */
    public void PrintPreVenda(@NotNull Pedido aux, EnumTipoViaPedido enumTipoViaPedido) throws ExceptionJasperReports {
        // The report gets a list holding exactly one map, and each key must match a field name in
        // the compiled report exactly.
        List<HashMap> data = new LinkedList<HashMap>();
        HashMap h = new HashMap<>();
        h.put("F_ID_PEDIDO", aux.getSerialForSync());
        h.put("F_ID_PEDIDO_ERP", aux.getIdentificadorERP());
        h.put("F_TIPO_PEDIDO", this.getTipoPedido(aux));
        // The detailed order data travels as the value of a single field. It is a one-element list
        // built by getDadosPedidoSub.
        h.put("LIST_PRE_PEDIDO_SUB", this.getDadosPedidoSub(aux));
        h.put("TIPO_VIA_PEDIDO", enumTipoViaPedido.getValue());
        data.add(h);
        // Font choice: ABEL, BARLOW and BARLOW_CONDENSED are passed through unchanged, and any
        // other configured value falls back to SANS_SERIF_PADRAO. The cash register object is
        // looked up again for each comparison.
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            this.getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else {
            if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
                this.getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
            } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
                this.getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
            } else {
                this.getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
            }
        }
        // TIPO_FONTE is placed in the parameters before this call, so it is already present when
        // the report is generated and printed.
        JasperPrint jasperPrint = generateReportListDataSource(data);
        printOnParamTermicaPrinter(jasperPrint);
    }

    @Override
    public String getPath() {
        // Relative path of the compiled report that the inherited generation methods load.
        return "reports/prevenda/termica/PEDIDO_PRE_VENDA_TERMICO.jasper";
    }

    /**
     * Builds a single map with the order, client and company data. The client chain
     * UnidadeFatCliente, Cliente, Pessoa, Endereco, Cidade, Uf and Complemento is dereferenced
     * without checks, so each link must be non-null. Only the company's Complemento is guarded.
     */
    private List getDadosPedidoSub(Pedido aux) {
        List list = new ArrayList<>();
        HashMap h = new HashMap<>();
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
        // F_USUARIO shows the representative's name when the order has one, and otherwise the name
        // of the order's user.
        if (aux.getRepresentante() != null) {
            h.put("F_USUARIO", aux.getRepresentante().getPessoa().getNome());
        } else {
            h.put("F_USUARIO", aux.getUsuario().getPessoa().getNome());
        }
        h.put("F_TIPO_PEDIDO", this.getTipoPedido(aux));
        h.put("ITEM_PEDIDO", this.getItemPedido(aux));
        h.put("INF_PAG_PEDIDO", this.getInfPagamentoPedido(aux));
        h.put("INF_PAG_PEDIDO_TITULOS", this.getInfPagamentoPedidoTitulos(aux));
        // A null client CNPJ becomes an empty string through getFormattedCNPJ, not null.
        h.put("F_CNPJ_CIENTE", getFormattedCNPJ(aux.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj()));
        h.put("F_FONE_CLIENTE", aux.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getFone1());
        // When the company has no Complemento, the phone is null and the CNPJ passed through
        // getFormattedCNPJ comes out as "".
        h.put("F_FONE_EMPRESA", StaticObjects.getEmpresa().getPessoa().getComplemento() != null
                ? StaticObjects.getEmpresa().getPessoa().getComplemento().getFone1() : null);
        h.put("F_CNPJ", getFormattedCNPJ(StaticObjects.getEmpresa().getPessoa().getComplemento() != null
                ? StaticObjects.getEmpresa().getPessoa().getComplemento().getCnpj() : null));
        h.put("F_INSCRICAO_ESTADUAL", getInscricaoEstadual());
        h.put("F_NOME_EMPRESA", StaticObjects.getEmpresa().getPessoa().getNome());
        h.put("F_NOME_FANTASIA", StaticObjects.getEmpresa().getPessoa().getNomeFantasia());
        // Logo bytes come from getBytesImage, which may return null when no configured logo exists
        // and criarImagem fails.
        h.put("LOGO_RELATORIO", JRImageRenderer.getInstance(getBytesImage()));
        list.add(h);
        return list;
    }

    /**
     * One map per order item. F_REPRESENTANTE is read through each item's back-reference to its
     * order, so getPedido() must be set on every item.
     */
    private List getItemPedido(Pedido aux) {
        List list = new ArrayList<>();
        for (ItemPedido i : aux.getItemPedido()) {
            HashMap h = new HashMap<>();
            h.put("F_ID_PRODUTO", i.getProduto().getIdentificador());
            h.put("F_NOME_PRODUTO", i.getProduto().getNome());
            h.put("F_QUANTIDADE_ITEM", i.getQuantidadeTotal());
            h.put("F_VALOR_UNITARIO", i.getValorUnitario());
            h.put("F_VALOR_TOTAL", i.getValorTotal());
            h.put("F_VALOR_PEDIDO_DESC_TRIB", i.getValorTotalDescTrib());
            h.put("F_UNIDADE_MEDIDA", i.getProduto().getUnidadeMedida().getSigla());
            h.put("F_REPRESENTANTE", i.getPedido().getRepresentante() != null
                    ? i.getPedido().getRepresentante().getPessoa().getNome() : null);
            h.put("F_CODIGO_AUXILIAR", i.getProduto().getCodigoAuxiliar());
            list.add(h);
        }
        return list;
    }

    /**
     * One row per payment entry, with the payment condition's name and the net value.
     */
    private List getInfPagamentoPedido(Pedido aux) {
        List list = new ArrayList<>();
        for (InfPagamentoPedido i : aux.getInfPagamentoPedido()) {
            HashMap h = new HashMap<>();
            h.put("F_FORMA_PAGAMENTO", i.getCondicoesPagamento().getNome());
            h.put("F_VALOR", i.getValorLiquido());
            list.add(h);
        }
        return list;
    }

    /**
     * Flattens the titles of all payment entries into one list in entry order. For example,
     * entries with 2 and 1 titles give 3 rows.
     */
    private List getInfPagamentoPedidoTitulos(Pedido aux) {
        List list = new ArrayList<>();
        for (InfPagamentoPedido i : aux.getInfPagamentoPedido()) {
            for (PedidoTitulo t : i.getTitulos()) {
                HashMap h = new HashMap<>();
                h.put("F_ID_TITULO", t.getIdentificador());
                h.put("F_VALOR", t.getValor());
                h.put("F_DATA_VENCIMENTO", t.getDataVencimento());
                list.add(h);
            }
        }
        return list;
    }

    /**
     * Derives the order type code from the order situation's two flags. gerarFinanceiroNFCe=1 with
     * bloqueioReservaEstoque=0 gives 0, gerarFinanceiroNFCe=1 with bloqueioReservaEstoque=1 gives
     * 2, and every other combination, for example gerarFinanceiroNFCe=0, gives 1.
     */
    private Short getTipoPedido(Pedido pedido) {
        if (ToolMethods.isEquals(pedido.getSituacaoPedidos().getGerarFinanceiroNFCe(), (short) 1) && ToolMethods.isEquals(pedido.getSituacaoPedidos().getBloqueioReservaEstoque(), (short) 0)) {
            return (short) 0;
        }
        if (ToolMethods.isEquals(pedido.getSituacaoPedidos().getGerarFinanceiroNFCe(), (short) 1) && ToolMethods.isEquals(pedido.getSituacaoPedidos().getBloqueioReservaEstoque(), (short) 1)) {
            return (short) 2;
        }
        return (short) 1;
    }

    /**
     * The configured NFC-e logo takes precedence, and criarImagem is used only when no logo is
     * configured.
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
     * Looks for the absolute icon path first, then img.png in the working directory. If neither
     * exists, it draws a 200x200 white PNG and saves it as img.png, which f already points to,
     * then reads those bytes. Any IO failure prints the stack trace and yields null.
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
     * Returns "" when the company has no Complemento. A present value other than "ISENTO"
     * (compared case-insensitively) is formatted using the company's state abbreviation. Otherwise
     * the raw value is returned, which may be null or "ISENTO" itself.
     */
    private String getInscricaoEstadual() {
        if (StaticObjects.getEmpresa().getPessoa().getComplemento() == null) {
            return "";
        }
        if ((StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst() != null)
                && (!StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst().equalsIgnoreCase("ISENTO"))) {
            return ToolFormatter.formatIE(StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla(),
                    StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst());
        } else {
            return StaticObjects.getEmpresa().getPessoa().getComplemento().getInscEst();
        }
    }

    /**
     * Maps a null CNPJ to "" so the report prints a blank instead of failing in the formatter.
     */
    private String getFormattedCNPJ(String cnpj) {
        if (cnpj == null) {
            return "";
        }
        return ToolFormatter.formatCNPJCPF(cnpj);
    }
}
