/*
 * Maps TIPO_PAGAMENTO_NFE rows: a required description, a code of up to two characters, and
 * several Short flags. Several flags get defaults so NOT NULL columns are filled on insert. The
 * tipoBandeiraTEF list is the inverse side of TipoBandeiraTEF.tipoPagamentoNfe. Equality is
 * delegated to ToolBaseMethodsVO, and the hash uses only identificador.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "TIPO_PAGAMENTO_NFE")
public class TipoPagamentoNFe implements Serializable {

    @Id
    @Column(name = "ID_TIPO_PAGAMENTO_NFE", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", nullable = false, length = 100)
    private String descricao;

    /**
     * Required and limited to 2 characters by the column definition.
     */
    @Column(name = "CODIGO", nullable = false, length = 2)
    private String codigo;

    /**
     * cartaoDebCred and numeroParcelasFixas start at 0 and ativo at 1, so a new instance fills
     * these columns without setters.
     */
    @Column(name = "CARTAO_DEB_CRED", nullable = false)
    private Short cartaoDebCred = (short) 0;

    @Column(name = "ativo")
    private Short ativo = 1;

    @Column(name = "numero_parcelas_fixas", nullable = false)
    private Short numeroParcelasFixas = (short) 0;

    @Column(name = "exibir_Titulos")
    private Short exibirTitulos;

    @Column(name = "exibir_Ind_Pag")
    private Short exibirIndPag;

    @Column(name = "EXBIR_NR_SEQ_DUP")
    private Short exibirNrSequencialDuplicata;

    /**
     * Inverse side: the foreign key is written through TipoBandeiraTEF.tipoPagamentoNfe. The list
     * starts empty on construction.
     */
    @OneToMany(mappedBy = "tipoPagamentoNfe")
    private List<TipoBandeiraTEF> tipoBandeiraTEF = new ArrayList<>();

    /**
     * Written by hand; Lombok generates no getter where one with the same name already exists, so
     * these three are the ones callers use.
     */
    public Short getExibirIndPag() {
        return exibirIndPag;
    }

    public Short getExibirNrSequencialDuplicata() {
        return exibirNrSequencialDuplicata;
    }

    public Short getExibirTitulos() {
        return exibirTitulos;
    }

    public TipoPagamentoNFe() {
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // With codigo 01 and descricao X, the pattern {0}-{1} receives 01 and X, with no spaces
        // around the dash.
        return ToolBaseMethodsVO.toString("{0}-{1}", this.getCodigo(), this.getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
