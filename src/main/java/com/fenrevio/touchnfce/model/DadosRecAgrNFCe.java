/*
 * Maps a DADOS_REC_AGR_NFCE row: an NR_RECEITA_AGRO number and a technician CPF string, linked
 * lazily to one NFCe. Ids come from the GEN_DADOS_REC_AGR_NFCE sequence; equality, text and
 * hashing are delegated to ToolBaseMethodsVO with the id.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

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

import lombok.Data;

@Data
@Entity
@Table(name = "DADOS_REC_AGR_NFCE")
public class DadosRecAgrNFCe implements Serializable {

    @Id
    @Column(name = "ID_DADOS_REC_AGR_NFCE", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_REC_AGR_NFCE")
    private Long identificador;

    @Column(name = "NR_RECEITA_AGRO")
    private Long nrReceitaAgro = 0L;

    @Column(name = "CPF_TECNICO_AGRO", nullable = false, length = 100)
    private String cpfTecnicoReceita;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce", foreignKey = @ForeignKey(name = "FK_DADOS_REC_AGR_NFCE"))
    private NFCe nfce;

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
