/*
 * Maps an FCP rate for one NCM within one DadosFiscaisUF row, the child side of
 * DadosFiscaisUF.ncmsFCP; equality, text and hashing are delegated to ToolBaseMethodsVO.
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
@Table(name = "DADOS_FISCAIS_UF_NCM_FCP")
public class DadosFiscaisUFNcmFCP implements Serializable {

    @Id
    @Column(name = "ID_DADOS_FISCAIS_UF_NCM_FCP")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DADOS_FISCAIS_UF", foreignKey = @ForeignKey(name = "FK_DADOS_F_UF_NCM"))
    private DadosFiscaisUF dadosFiscaisUF;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM", foreignKey = @ForeignKey(name = "FK_DADOS_F_UF_NCM_FCP_NCM"))
    private Ncm ncm;
    @Column(name = "ALIQUOTA_FCP", scale = 15, precision = 6, nullable = false)
    private Double aliquotaFCP = 0.0;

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
