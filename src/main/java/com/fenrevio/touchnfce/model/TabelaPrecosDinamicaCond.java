/*
 * Maps one condition of a dynamic price table. Each row points through LAZY many-to-one links with
 * named foreign keys to the owning TabelaPrecosDinamica, a TabelaPrecoBase, two
 * AvaliadorExpressoes on separate columns and a region. It also points to person-side references:
 * one Pessoa, a GrupoPessoas, a CategoriaPessoa and a ClassificacaoClientes. The mapping itself
 * does not require any of these references to be filled. Equality goes through ToolBaseMethodsVO,
 * and the hash is taken from the id alone.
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
import lombok.Setter;

@Entity
@Table(name = "tab_preco_dinamica_cond")
public class TabelaPrecosDinamicaCond implements Serializable {

    /**
     * No generator is mapped, so the id must be assigned before the condition is persisted.
     */
    @Getter
    @Setter
    @Id
    @Column(name = "ID_tab_preco_dinamica_cond")
    private Long identificador;
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tabela_pr_base", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_tab_p_base"))
    private TabelaPrecoBase tabelaPrecoBase;

    /**
     * Both this field and avaliadorExpressoesComissao target AvaliadorExpressoes. Their distinct
     * join columns keep them as independent references, which may point to different rows or to
     * the same row.
     */
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_aval_expressoes", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_av_exp"))
    private AvaliadorExpressoes avaliadorExpressoes;

    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_aval_expressoes_comis", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_av_exp_com"))
    private AvaliadorExpressoes avaliadorExpressoesComissao;

    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_regiao_tab_preco_dinamica", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_t_p_din"))
    private RegiaoTabPrecoDinamica regiaoTabPrecoDinamica;

    @Getter
    @Setter
    @Column(name = "descricao", length = 1000)
    private String descricao;
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pessoa", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_pessoa"))
    private Pessoa pessoa;
    /**
     * A new condition starts inactive at 0, unlike the promotional entities, which default to 1.
     */
    @Getter
    @Setter
    @Column(name = "ativo")
    private Short ativo = (short) 0;

    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_pessoas", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_gr_pess"))
    private GrupoPessoas grupoPessoas;

    /**
     * This is the owning side of TabelaPrecosDinamica.condicoes. That mappedBy names this field,
     * so the two names must change together.
     */
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tabela_pr_dinamica", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_tab_p_dina"))
    private TabelaPrecosDinamica tabelaPrecoDinamica;

    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_categoria_pessoa", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_cat_pes"))
    private CategoriaPessoa categoriaPessoa;

    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classificacao_clientes", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_clas_cli"))
    private ClassificacaoClientes classificacaoClientes;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
