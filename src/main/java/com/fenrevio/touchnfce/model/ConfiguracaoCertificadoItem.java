/*
 * JPA entity linking one ConfiguracaoCertificado to one PropCertificadoConexao; it owns both
 * foreign keys, including the one the certificate's item list maps onto. The identifier is set by
 * the caller, and equality, text and hash all go through ToolBaseMethodsVO, the last two from the
 * identifier alone.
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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "config_certificado_item")
public class ConfiguracaoCertificadoItem implements Serializable{

    @Id
    @Column(name = "ID_config_certificado_item", nullable = false)
    private Long identificador;

    /**
     * Owning side of ConfiguracaoCertificado.itensConfCertificado; set this field to persist the
     * link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_configuracao_certificado", foreignKey = @ForeignKey(name = "FK_CONFIG_CERT_ITEM_CONFIG_CERT"))
    private ConfiguracaoCertificado configuracaoCertificado;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_prop_certificado_conexao", foreignKey = @ForeignKey(name = "FK_CONFIG_CERT_ITEM_PROP_CON"))
    private PropCertificadoConexao propCertificadoConexao;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Prints only the identifier, so no lazy association has to be loaded.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
    

}
