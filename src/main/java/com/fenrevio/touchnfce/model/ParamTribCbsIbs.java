/*
 * Defines one CBS/IBS tax rule: its incidence, taxpayer type and fiscal model, a validity window
 * and four child lists restricting it to companies, classifications, CFOPs and categories. Each
 * child entity owns the foreign key back to this rule through its paramTribCbsIbs field. Saves and
 * deletes cascade to the children, and a child dropped from its list is deleted. Equality and
 * hashing go through ToolBaseMethodsVO, keyed on the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "PARAM_TRIB_CBS_IBS")
@Data
public class ParamTribCbsIbs implements Serializable {

    @Id
    @Column(name = "ID_PARAM_TRIB_CBS_IBS", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", length = 500)
    private String descricao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS", foreignKey = @ForeignKey(name = "FK_PARAM_TRIB_CBS_IBS_INC"))
    private IncidenciaCbsIbs incidenciaTributaria;

    /**
     * orphanRemoval means removing an entry from this list and flushing deletes its row. Clearing
     * the list to rebuild it therefore wipes the existing links.
     */
    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsEmp> empresas = new LinkedList<>();

    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsClass> classificacoes = new LinkedList<>();

    /**
     * Unlike the other lists, this one gets its empty LinkedList in the constructor, so it is
     * non-null only for instances built with that constructor.
     */
    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsCfop> cfops;

    @OneToMany(mappedBy = "paramTribCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsCat> categorias = new LinkedList<>();

    /**
     * TemporalType.DATE stores only the calendar day, so any time-of-day part is dropped on save.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIO_VIGENCIA")
    private Date dataInicioVigencia;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FIM_VIGENCIA")
    private Date dataFinalVigencia;

    /**
     * No foreignKey name is given here or on the fiscal-model link below, so the JPA provider
     * chooses the constraint names.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIB_CBS_IBS")
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_CBS_IBS")
    private ModeloFiscalCbsIbs modeloFiscalCbsIbs;

    /**
     * The constructor sets this to 0. Rows read from the database carry whatever the column holds,
     * null included.
     */
    @Column(name = "REGRA_GERAL_TRIB")
    private Short regraGeralTrib;

    /**
     * JPA needs this no-argument constructor to instantiate rows. It also starts the cfops list
     * empty and sets the general-rule flag to 0.
     */
    public ParamTribCbsIbs() {
        this.cfops = new LinkedList<>();
        this.regraGeralTrib = 0;
    }

    @Override
    public boolean equals(Object oth) {
        return ToolBaseMethodsVO.equalsVO(this, oth);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
