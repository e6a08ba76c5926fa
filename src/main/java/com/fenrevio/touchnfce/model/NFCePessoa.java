/*
 * Maps a person or company record in NFCE_PESSOA through JPA, holding tax ids, contact and address
 * data, a lazy link to Cidade and Empresa, and ERP synchronization fields. Lombok supplies
 * accessors and the no-argument constructor, and data_atualizacao is the optimistic-lock version
 * the provider manages on every update. equals, hashCode and toString delegate to
 * ToolBaseMethodsVO, and the hash and text come from identificador alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Entity
@NoArgsConstructor
@Table(name = "NFCE_PESSOA")
public class NFCePessoa implements Serializable {

    /**
     * Null until first persist, when the GEN_NFCE_PESSOA sequence fills it, so the hash below
     * differs before and after saving.
     */
    @Id
    @Column(name = "ID_NFCE_PESSOA", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_PESSOA")
    private Long identificador;
    /**
     * Column lengths are only enforced by the database or schema generation. Here 14 characters
     * fit a CNPJ, and a CPF only unformatted.
     */
    @Column(name = "CPF_CNPJ", length = 14)
    private String cpfCnpj;
    @Column(name = "INSCRICAO_ESTADUAL", length = 18)
    private String inscricaoEstadual;
    @Column(name = "nome", length = 60)
    private String nome;
    @Column(name = "nome_fantasia", length = 60)
    private String nomeFantasia;
    @Column(name = "cep", length = 8)
    private String cep;
    @Column(name = "logradouro", length = 60)
    private String logradouro;
    @Column(name = "numero", length = 10)
    private String numero;
    @Column(name = "complemento", length = 60)
    private String complemento;
    /**
     * Both this and empresa load lazily, so reading them needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY) @JoinColumn(name = "id_cidade", foreignKey = @ForeignKey(name = "FK_nfce_pessoa_cidade"))
    private Cidade cidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_nfce_pessoa_empresa"))
    private Empresa empresa;
    @Column(name = "bairro", length = 60)
    private String bairro;
    @Column(name = "referencia", length = 200)
    private String referencia;
    @Column(name = "observacao", length = 500)
    private String observacao;
    @Column(name = "cel1", length = 14)
    private String cel1;
    @Column(name = "cel2", length = 14)
    private String cel2;
    @Column(name = "fone1", length = 14)
    private String fone1;
    @Column(name = "fone2", length = 14)
    private String fone2;
    @Column(name = "inscricao_municipal", length = 18)
    private String inscricaoMunicipal;
    @Column(name = "passaporte", length = 20)
    private String passaporte;
    @Column(name = "email", length = 100)
    private String email;
    @Column(name = "identificador_erp")
    private Long identificadorERP;
    @Column(name = "DATA_NASCIMENTO")
    @Temporal(value = TemporalType.DATE)
    private Date dataNascimento;
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;
    @Column(name = "status_sinc_erp")
    private Short statusSincERP;
    /**
     * Required but, unlike nfce_periodo_emissao, not declared unique here.
     */
    @Column(name = "serial_for_sinc", nullable = false, length = 500)
    private String serialForSinc;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Only the id appears, so unsaved instances all print the same.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
