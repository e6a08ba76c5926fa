/*
 * Maps a row of EMPRESA_DADOS to a JPA entity that holds a company's tax regime, CNAE, group,
 * type, report logo and a few numeric settings. Each association is a lazy many-to-one, so the
 * linked row is loaded only when its getter is used inside an open persistence context. Equality
 * is delegated to ToolBaseMethodsVO, while hashCode and toString read only identificador.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "EMPRESA_DADOS")
public class EmpresaDados implements Serializable {

    /**
     * No generator is declared, so the caller has to set identificador before the entity is
     * persisted.
     */
    @Id
    @Column(name = "ID_EMPRESA_DADOS", nullable = false)
    @Getter
    @Setter
    private Long identificador;


    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_regime_tributario", foreignKey = @ForeignKey(name = "FK_EMPRESA_DADOS_REG_TRIB"))
    @Getter
    @Setter
    private RegimeTributario regimeTributario;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cnae", foreignKey = @ForeignKey(name = "FK_EMPRESA_DADOS_CNAE"))
    @Getter
    @Setter
    private CNAE cnae;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_empresa", foreignKey = @ForeignKey(name = "FK_EMPRESA_DADOS_GR_EMPRESA"))
    @Getter
    @Setter
    private GrupoEmpresa grupoEmpresa;

    /**
     * The field name differs from its column, logomarca, and the image bytes are stored as a large
     * object.
     */
    @Lob
    @Column(name = "logomarca")
    @Getter
    @Setter
    private byte[] logoRelatorios;

    /**
     * The column is non-null, so the 0.0 default keeps new rows insertable when no rate has been
     * set.
     */
    @Column(name = "aliquota_simples", nullable = false)
    @Getter
    @Setter
    private Double aliquotaSimples = 0.0;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_empresa", foreignKey = @ForeignKey(name = "FK_EMPRESA_DADOS_TIPO_EMP"))
    @Getter
    @Setter
    private TipoEmpresa tipoEmpresa;

    @Column(name = "filtrar_prod_modelo_fiscal")
    @Getter
    @Setter
    private Short filtrarProdutosModeloFiscal = 0;

    @Column(name = "tipo_Fuso_Horario")
    @Getter
    @Setter
    private Short tipoFusoHorario = 0;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
