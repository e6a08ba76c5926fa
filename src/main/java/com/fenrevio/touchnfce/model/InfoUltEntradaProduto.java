/*
 * Keeps, for one Produto in one Empresa, the date and values of its latest entry: movement id,
 * cost, purchase value and fiscal transfer value. The key is assigned by the caller. The numeric
 * fields start at zero, so a new record that is never filled stores zeros rather than nulls.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.Date;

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
@Table(name = "INFO_ULT_ENT_PRODUTO")
public class InfoUltEntradaProduto implements InterfaceVO {

    @Id
    @Column(nullable = false, name = "ID_INFO_ULT_ENT_PRODUTO", precision = 18, scale = 0)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO", foreignKey = @ForeignKey(name = "FK_INFO_ULT_ENT_PR_PROD"))
    private Produto produto;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_INFO_ULT_ENT_PR_EMP"))
    private Empresa empresa;

    @Column(name = "ID_MOVIMENTO")
    private Long idMovimento = 0L;

    @Column(name = "DATA_ULT_ENTRADA")
    private Date dataUltEntrada;

    @Column(name = "VR_ULT_CUSTO")
    private Double vrUltCusto = 0d;

    @Column(name = "VR_ULT_COMPRA")
    private Double vrUltCompra = 0d;

    @Column(name = "VR_ULT_TRANSF_FISCAL")
    private Double vrUltTransfFiscal = 0d;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Formats the lazily loaded empresa and produto, so calling it outside an open session can
        // trigger their loading or fail on it.
        return ToolBaseMethodsVO.toString("Empresa: {0}, Produto: {1}", empresa, produto);
    }

    @Override
    public int hashCode() {
        // The hash uses identificador only, not the empresa and produto pair.
        return ToolBaseMethodsVO.hashCode(identificador);
    }

}
