/*
 * Maps per-state fiscal data of a company: each row joins one Empresa to one UnidadeFederativa and
 * carries an FCP calculation setting, a default FCP rate and a list of per-NCM FCP rates. Both
 * parents are required and loaded lazily; equality, text and hashing go through ToolBaseMethodsVO
 * using the id.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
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

import lombok.Data;

@Data
@Entity
@Table(name = "DADOS_FISCAIS_UF")
public class DadosFiscaisUF implements Serializable {

    @Id
    @Column(name = "ID_DADOS_FISCAIS_UF", nullable = false)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false, foreignKey = @ForeignKey(name = "FK_DADOS_FISCAIS_UF_EMPRESA"))
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF", nullable = false, foreignKey = @ForeignKey(name = "FK_DADOS_FISCAIS_UF_UF"))
    private UnidadeFederativa uf;
    @Column(name = "calcular_fcp", nullable = true)
    private Short calcularFCP = 1;
    @Column(name = "aliquota_fcp", scale = 15, precision = 2)
    private Double aliquotaFCP = 0.0;
    /**
     * Inverse side owned by DadosFiscaisUFNcmFCP.dadosFiscaisUF: adding an entry here alone does
     * not store the link, so the child's dadosFiscaisUF must be set. There is no cascade, so
     * children are saved on their own.
     */
    @OneToMany(
            mappedBy = "dadosFiscaisUF",
            fetch = FetchType.LAZY)
    private List<DadosFiscaisUFNcmFCP> ncmsFCP = new LinkedList<>();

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
