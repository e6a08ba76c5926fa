/*
 * Maps TIPO_BANDEIRA_TEF rows, each linking one TipoPagamentoNFe to one BandeiraTEF. Both links
 * are lazy and name their foreign key constraints through the JPA ForeignKey attribute. The
 * empresas list is the inverse side of TipoBandeiraTEFEmpresa.tipoBandeiraTEF. toString and the
 * hash rely only on identificador.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "TIPO_BANDEIRA_TEF")
public class TipoBandeiraTEF implements Serializable {

    @Id
    @Column(name = "ID_TIPO_BANDEIRA_TEF", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE", foreignKey = @ForeignKey(name = "FK_TIPO_BANDEIRA_TEF_T_PAG"))
    private TipoPagamentoNFe tipoPagamentoNfe;

    /**
     * Inverse side: the foreign key is written through TipoBandeiraTEFEmpresa.tipoBandeiraTEF, so
     * adding to this list alone stores no link. The list starts empty on construction.
     */
    @OneToMany(mappedBy = "tipoBandeiraTEF")
    private List<TipoBandeiraTEFEmpresa> empresas = new ArrayList<>();

    /**
     * Lazy like tipoPagamentoNfe, so reading it needs an open persistence session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_TEF", foreignKey = @ForeignKey(name = "FK_TIPO_BANDEIRA_TEF_BAND"))
    private BandeiraTEF bandeiraTEF;

    public TipoBandeiraTEF() {
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Shows only the id; the pattern carries a trailing space.
        return ToolBaseMethodsVO.toString("{0} ", this.getIdentificador());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
