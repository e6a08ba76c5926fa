/*
 * Maps one grade-color line of a stock-center transfer: a quantity of a GradeCor with lot number,
 * manufacture, expiry and transfer dates, an aggregation code, origin and destination
 * CentroEstoque, and the DadosItemTransfCentroEstoque it belongs to. Rows can be saved through the
 * parent item's cascading grades list, and ids come from a database sequence. Equality, text and
 * hashing are delegated to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Data
@Entity
@Table(name = "DADOS_GRADE_TR_CENTRO_EST")
public class DadosGradeTransfCentroEstoque implements Serializable {

    @Id
    @Column(name = "ID_DADOS_GR_TR_CENTRO_EST", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_GR_TR_CENTRO_EST")
    private Long identificador;

    @Column(name = "QUANTIDADE", precision = 15, scale = 6)
    private Double quantidade = 0.0;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR", foreignKey = @ForeignKey(name = "FK_DADOS_TR_GR_CEN_EST_GRC"))
    private GradeCor gradeCor;

    @Column(name = "LOTE_FABRICACAO", length = 50)
    private String numeroLote;
    /**
     * The DATE temporal type keeps only the day, so any time part of these Date fields is dropped
     * when stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FABRICACAO")
    private Date dataFabricacao;
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_VALIDADE")
    private Date dataValidade;
    @Column(name = "COD_AGREGACAO", length = 20)
    private String codigoAgregacao;
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_TRANSFERENCIA")
    private Date dataTransferencia;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_ORIGEM", foreignKey = @ForeignKey(name = "FK_DADOS_IT_GR_CEN_EST_ORI"))
    private CentroEstoque origem;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_DESTINO", foreignKey = @ForeignKey(name = "FK_DADOS_IT_GR_CEN_EST_DES"))
    private CentroEstoque destino;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DADOS_IT_TR_CENTRO_EST", foreignKey = @ForeignKey(name = "FK_DADOS_GR_IT_TRANS_IT_TR"))
    private DadosItemTransfCentroEstoque itemTransferencia;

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
