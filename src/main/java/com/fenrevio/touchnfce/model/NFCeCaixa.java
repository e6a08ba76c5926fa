/*
 * JPA entity for a point-of-sale register (caixa) that belongs to an Empresa. It holds the NFC-e
 * and NF-e series and starting numbers, SiTef/TEF settings, the print font and a maximum cash
 * amount. The id is assigned, not generated. Field initializers and the constructor give a new
 * instance non-null defaults for every numeric field, while empresa and the string fields start
 * null.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementor.constants.enums.tef.EnumTEFTipoTef;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "nfce_caixa")
public class NFCeCaixa implements Serializable {

    /**
     * No generator, so the id must be set by the caller before persisting.
     */
    @Id
    @Getter @Setter
    @Column(name = "ID_NFCE_CAIXA")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_CAIXA_FISCAL_EMPRESA"))
    @Getter @Setter
    private Empresa empresa;

    @Getter @Setter
    @Column(name = "descricao")
    private String descricao;

    /**
     * The column is not-null, so the 0.0 initializer lets a new register be saved without setting
     * it.
     */
    @Column(name = "valor_max_dinheiro_caixa", nullable = false, precision = 15, scale = 2)
    @Getter @Setter
    private Double valorMaxDinheiroCaixa = 0.0;

    @Getter @Setter
    @Column (name = "SERIE_CAIXA_NFCE")
    private Integer serieCaixaNFCe;

    @Getter @Setter
    @Column (name = "SERIE_CAIXA_NFE")
    private Integer serieCaixaNFe;

    @Getter @Setter
    @Column (name = "numero_inicial_nfce")
    private Long numeroInicialNFCe;

    @Getter @Setter
    @Column (name = "nr_loja_sitef")
    private String nrLojaSitef;

    @Getter @Setter
    @Column (name = "nr_terminal_sitef")
    private String nrTerminalSitef;

    @Getter @Setter
    @Column (name = "endereco_sitef")
    private String enderecoSiTef;

    /**
     * Stored as the Short value of TIPO_TEF_NAO_UTILIZA unless changed, so new registers start
     * with that TEF type.
     */
    @Getter @Setter
    @Column (name = "tipo_tef")
    private Short tipoTEF = EnumTEFTipoTef.TIPO_TEF_NAO_UTILIZA.getValue();

    @Getter @Setter
    @Column (name = "restricoes_sitef")
    private Short restricoesSitef;

    @Getter @Setter
    @Column (name = "numero_inicial_nfe")
    private Long numeroInicialNFe;

    @Getter @Setter
    @Column (name = "FONTE_IMPRESSAO")
    private Short fonteImpressao;

    /**
     * Starting numbers are 1, series and SiTef restrictions are 0, and the font is
     * SANS_SERIF_PADRAO's value; these run after the field initializers.
     */
    public NFCeCaixa() {
        this.numeroInicialNFCe  = 1l;
        this.numeroInicialNFe   = 1l;
        this.serieCaixaNFe      = 0;
        this.serieCaixaNFCe     = 0;
        this.restricoesSitef    = 0;
        this.fonteImpressao     = EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Shows only the description followed by a space; the id is not included.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
