/*
 * Maps one row of NFCE_OPCOES_TIPO_PAG_NFE, which links an NFCeOpcoes record to a TipoPagamentoNFe
 * and carries two Short flag columns. Lombok @Data supplies the accessors. The explicit equals,
 * hashCode and toString take the place of Lombok's versions and delegate to ToolBaseMethodsVO;
 * hashCode and toString use only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "NFCE_OPCOES_TIPO_PAG_NFE")
public class NFCeOpcoesTipoPagNFe implements Serializable {

    @Id
    @Column(name = "ID_NFCE_OPCOES_TIPO_PAG_NFE")
    private Long identificador;

    @Column(name = "EXIGIR_IDENTIFICACAO")
    private Short exigirIdentificacao;

    @Column(name = "PERMITIR_TROCO")
    private Short permitirTroco;

    /**
     * The join column is non-nullable, so a row cannot be flushed without its NFCeOpcoes, and the
     * record is fetched lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", nullable = false, foreignKey = @ForeignKey(name = "fk_NFCE_OP_TP_PAG_NFE_nf_op"))
    private NFCeOpcoes nfceOpcoes;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE", foreignKey = @ForeignKey(name = "fk_NFCE_OP_TP_PAG_NFE_tp_pag"))
    private TipoPagamentoNFe tipoPagamentoNFe;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
