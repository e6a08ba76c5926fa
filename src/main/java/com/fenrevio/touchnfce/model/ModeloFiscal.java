/*
 * JPA entity for a fiscal model row in MODELO_FISCAL, holding short-coded flags, the CFOP and
 * links to its owning Empresa and to the IPI, PIS/COFINS, ICMS and CBS/IBS tax models. The child
 * lists are the inverse side of mappings owned by child entities such as ModeloFiscalCatPessoa, so
 * a link is stored through the child's modeloFiscal field, not by adding to a list here. The
 * constructor sets the default flags and empty lists for entities built in code. Equality and
 * hashing go through ToolBaseMethodsVO, with the hash built from the identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "MODELO_FISCAL")
public class ModeloFiscal implements Serializable {

    /**
     * No generation strategy is declared, so the identifier must be assigned before the entity is
     * persisted.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL", nullable = false)
    @Getter
    @Setter
    private Long identificador;
    @Column(name = "DESCRICAO", length = 300)
    @Getter
    @Setter
    private String descricao;
    @Column(name = "COMPOE_FLUXO_VENDA")
    @Getter
    @Setter
    private Short compoeFluxoVenda;
    @Column(name = "SUFRAMA")
    @Getter
    @Setter
    private Short suframa;
    @Column(name = "CFOP")
    @Getter
    @Setter
    private String cfop;
    @Column(name = "TIPO_INSCRICAO_FEDERAL")
    @Getter
    @Setter
    private Short tipoInscricaoFederal;
    @Column(name = "TIPO_INSCRICAO_ESTADUAL")
    @Getter
    @Setter
    private Short tipoInscricaoEstadual;
    @Column(name = "ATIVO")
    @Getter
    @Setter
    private Short ativo;
    /**
     * Lazy many-to-one links such as this one may need an open persistence context when first
     * read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_MOD_FISC_EMPRESA"))
    @Getter
    @Setter
    private Empresa empresa;
    /**
     * With CascadeType.ALL, persisting, merging or removing this entity carries over to the linked
     * ModeloFiscalProduto, while the foreign key lives on that side.
     */
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "modeloFiscal")
    @Getter
    @Setter
    private ModeloFiscalProduto modeloFiscalProduto;
    @Column(name = "TIPO_CFOP")
    @Getter
    @Setter
    private Short tipoCfop;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_IPI", foreignKey = @ForeignKey(name = "FK_MOD_FISC_MOD_FISC_IPI"))
    @Getter
    @Setter
    private ModeloFiscalIpi modeloFiscalIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_PIS_COFINS", foreignKey = @ForeignKey(name = "FK_MOD_FISC_MOD_F_PIS_COFINS"))
    @Getter
    @Setter
    private ModeloFiscalPisCofins modeloFiscalPisCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_ICMS", foreignKey = @ForeignKey(name = "FK_MOD_FISC_MOD_FISC_ICMS"))
    @Getter
    @Setter
    private ModeloFiscalIcms modeloFiscalIcms;
    /**
     * The field initializer gives this flag 0 even though the constructor does not touch it.
     */
    @Column(name = "IMPRIMIR_PREV_IMP_INF_PROD")
    @Getter
    @Setter
    private Short imprimirPrevImpInfProd = (short) 0;
    /**
     * None of the one-to-many lists cascade, so their children must be persisted and removed on
     * their own.
     */
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<ModeloFiscalNaturezaOperacao> naturezaOperacao;
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<ModeloFiscalEmpresa> empresas;
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<ModeloFiscalCatPessoa> categoriaPessoa;
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<ModeloFiscalUF> unidadesFederativas;
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<ModeloFiscalNCM> ncms;
    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<ModeloFiscalObsContrib> obsContribuinte;

    @OneToMany(mappedBy = "modeloFiscal", fetch = FetchType.LAZY)
    @Getter
    @Setter
    private List<ModeloFiscalObsFisco> obsFisco;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modelo_fiscal_cbs_ibs")
    @Getter
    @Setter
    private ModeloFiscalCbsIbs modeloFiscalCbsIbs;

    public ModeloFiscal() {

        // New instances start with ativo and compoeFluxoVenda at 1 and suframa and tipoCfop at 0;
        // tipoInscricaoFederal and tipoInscricaoEstadual stay null.
        this.ativo = (short) 1;
        this.compoeFluxoVenda = (short) 1;
        this.suframa = (short) 0;
        this.tipoCfop = (short) 0;
        // Starting the lists empty instead of null lets code build a new model and add children
        // without a null check.
        this.categoriaPessoa = new LinkedList<>();
        this.empresas = new LinkedList<>();
        this.ncms = new LinkedList<>();
        this.obsContribuinte = new LinkedList<>();
        this.obsFisco = new LinkedList<>();
        this.naturezaOperacao = new LinkedList<>();
        this.unidadesFederativas = new LinkedList<>();
    }

    @Override
    public boolean equals(final Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Passes the description and identifier into the "{0} (ID: {1})" pattern.
        return ToolBaseMethodsVO.toString("{0} (ID: {1}) ", new Object[]{this.getDescricao(), this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Uses only the identifier, so two instances with the same id hash alike whatever their
        // other fields.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
