/*
 * JPA entity holding one digital-certificate setup: the raw token config, JKS and PFX files as LOB
 * bytes, a password, a Windows store alias and a numeric type code, tied lazily to an Empresa. Its
 * item list is the inverse side of the ConfiguracaoCertificadoItem link, so items are attached
 * through their own field. Equality and text go through ToolBaseMethodsVO, and the hash through
 * the identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "CONFIGURACAO_CERTIFICADO")
public class ConfiguracaoCertificado implements Serializable{

    /**
     * Assigned by the caller, since no generator is declared, so it must be set before persisting.
     */
    @Id
    @Column(name = "ID_CONFIG_CERTIFICADO", nullable = false)
    private Long identificador;

    @Lob
    @Column(name = "ARQUIVO_CFG_TOKEN")
    private byte[] arquivoCFGToken;

    @Lob
    @Column(name = "ARQUIVO_JKS")
    private byte[] arquivoJKS;

    @Column(name = "descricao", length = 300)
    private String descricao;

    @Column(name = "SENHA", length = 20)
    private String senha;

    @Lob
    @Column(name = "ARQUIVO_PFX")
    private byte[] arquivoPFX;

    /**
     * Defaults to 5, which toString labels as having no certificate.
     */
    @Column(name = "TIPO_CERTIFICADO")
    private Short tipoCertificado = (short) 5;

    @Column(name = "ALIAS_CERT_WINDOWS", length = 1000)
    private String aliasCertWindows;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_CONFIG_CERT_EMPRESA"))
    private Empresa empresa;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    private Date dataCadastro;

    /**
     * mappedBy makes ConfiguracaoCertificadoItem.configuracaoCertificado the owning side, so
     * adding to this list alone writes no foreign key.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "configuracaoCertificado")
    private List<ConfiguracaoCertificadoItem> itensConfCertificado;

    @Column(name = "tipo_conf_cadeia_certificados")
    private Short tipoConfCadeiaCertificados = (short) 1;

    /**
     * The list starts empty so new instances can take items without a null check.
     */
    public ConfiguracaoCertificado() {
        itensConfCertificado = new ArrayList<ConfiguracaoCertificadoItem>();
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        String ret = "";
        // The null check keeps the Short from being unboxed while null. Codes other than 0, 1, 2
        // or 5 leave the label empty, so type 3 with description X passes an empty string and X to
        // the pattern.
        if (getTipoCertificado() != null) {
            if (getTipoCertificado() == 0) {
                ret += "Arquivo";
            } else if (getTipoCertificado() == 1) {
                ret += "Token";
            } else if (getTipoCertificado() == 2) {
                ret += "Repositario do Windows";
            } else if (getTipoCertificado() == 5) {
                ret += "Sem Certificado";
            }
        }

        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{ret, getDescricao()});
    }

    /**
     * Written out by hand, so Lombok generates no setter for this field; it stores the array
     * reference as given.
     */
    public void setArquivoJKS(byte[] arquivoJKS) {
        this.arquivoJKS = arquivoJKS;
    }

    /**
     * Only the identifier feeds the hash, so changing it after the instance is put in a HashSet or
     * used as a map key leaves it unfindable there.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
