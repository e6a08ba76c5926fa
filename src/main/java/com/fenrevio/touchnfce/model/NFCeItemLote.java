/*
 * Maps one batch entry of an NFC-e item to table NFCE_ITEM_LOTE. It holds the batch number,
 * quantity, manufacture and expiry dates, aggregation code, and an eager link back to the owning
 * NFCeItem through ID_NFCE_ITEM. The key comes from sequence GEN_NFCE_ITEM_LOTE, and equality,
 * hashing and text follow the same ToolBaseMethodsVO pattern as the IBS and IPI entities.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NFCE_ITEM_LOTE")
public class NFCeItemLote {

    @Id
    @Column(name = "ID_NFCE_ITEM_LOTE", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM_LOTE")
    @Getter
    @Setter
    private Long identificador;

    @Column(name = "NUMERO_LOTE", length = 50)
    @Getter
    @Setter
    private String numeroLote;

    /**
     * Starts at 0.0 instead of null. Precision 12 and scale 3 shape the generated column, which
     * allows three decimal places.
     */
    @Column(name = "QUANTIDADE", precision = 12, scale = 3)
    @Getter
    @Setter
    private Double quantidade = 0.0;

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped
     * when stored; the same holds for dataValidade.
     */
    @Column(name = "DATA_FABRICACAO")
    @Temporal(TemporalType.DATE)
    @Getter
    @Setter
    private Date dataFabricacao;

    @Column(name = "DATA_VALIDADE")
    @Temporal(TemporalType.DATE)
    @Getter
    @Setter
    private Date dataValidade;

    @Column(name = "COD_AGREGACAO", length = 20)
    @Getter
    @Setter
    private String codigoAgregacao;

    /**
     * This side holds the foreign key ID_NFCE_ITEM, so setting item is what ties the batch to its
     * item. As a ManyToOne with no fetch setting, it loads eagerly.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NFCE_ITEM", foreignKey = @ForeignKey(name = "FK_LOTE_NF_ITEM_NF_ITEM"))
    @Getter
    @Setter
    private NFCeItem item;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Based on identificador alone, so it can change when the key is assigned on persist.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
