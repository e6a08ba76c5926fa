/*
 * Maps one product line of a stock-center transfer: the product, total quantity, origin and
 * destination CentroEstoque and parent DadosTransfCentroEstoque, plus a grade-color breakdown as
 * DadosGradeTransfCentroEstoque children. The item owns its grades fully, so saving, merging or
 * deleting it cascades to them. Ids come from a database sequence; equality, text and hashing are
 * delegated to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Data
@Entity
@Table(name = "DADOS_ITEM_TR_CENTRO_EST")
public class DadosItemTransfCentroEstoque implements Serializable {

    @Id
    @Column(name = "ID_DADOS_IT_TR_CENTRO_EST", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_IT_TR_CENTRO_EST")
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO", foreignKey = @ForeignKey(name = "FK_DAD_TR_IT_CEN_EST_PROD"))
    private Produto produto;

    @Column(name = "QUANTIDADE_TOTAL", precision = 15, scale = 6)
    private Double quantidadeTotal = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_ORIGEM", foreignKey = @ForeignKey(name = "FK_DADOS_IT_TR_CEN_EST_ORI"))
    private CentroEstoque origem;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_DESTINO", foreignKey = @ForeignKey(name = "FK_DADOS_IT_TR_CEN_EST_DES"))
    private CentroEstoque destino;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DADOS_TRANS_CENTRO_EST", foreignKey = @ForeignKey(name = "FK_DADOS_TR_IT_TRANS_TRANS"))
    private DadosTransfCentroEstoque tranferenciaCentroEstoque;

    /**
     * Cascade ALL with orphan removal: a grade taken out of this list is deleted at flush, so the
     * list should be cleared or edited rather than replaced by a new instance. Each grade added
     * must have itemTransferencia set to this item, since that field owns the join column.
     */
    @OneToMany(fetch = FetchType.LAZY,
            mappedBy = "itemTransferencia",
            cascade = {CascadeType.ALL},
            orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    private List<DadosGradeTransfCentroEstoque> grades = new ArrayList<>();

    @Override
    public boolean equals(Object objeto) {
        return ToolBaseMethodsVO.equalsVO(this, objeto);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", this.getIdentificador());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
