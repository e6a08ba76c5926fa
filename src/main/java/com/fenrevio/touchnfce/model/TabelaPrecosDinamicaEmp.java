/*
 * Maps the link between a dynamic price table and a company, with an active flag, stored in
 * tabela_precos_din_emp. It is the owning side of TabelaPrecosDinamica.empresas, so the relation
 * is written from this entity. The hash comes from the id alone, and toString renders the company.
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
@Table(name = "tabela_precos_din_emp")
public class TabelaPrecosDinamicaEmp implements Serializable {

    /**
     * The caller must set the id before persisting, since no generator is mapped.
     */
    @Getter
    @Setter
    @Id
    @Column(name = "ID_tabela_precos_din_emp")
    private Long identificador;
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_tab_pc_din_emp_empresa"))
    private Empresa empresa;
    /**
     * The flag starts at 0, so a newly created link stays inactive until it is set otherwise.
     */
    @Getter
    @Setter
    @Column(name = "ativo")
    private Short ativo = (short) 0;
    /**
     * This field's name must match the mappedBy in TabelaPrecosDinamica.empresas.
     */
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tabela_pr_dinamica", foreignKey = @ForeignKey(name = "FK_tab_preco_d_cond_tab_p_diN_E"))
    private TabelaPrecosDinamica tabelaPrecoDinamica;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getEmpresa()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
