/*
 * JPA entity for table MSG_COMANDOS_NFCE_EMPRESA that links one MsgComandosNFCe to one Empresa and
 * holds the foreign keys for both. Mapping annotations sit on the getters, so the provider reads
 * and writes state through the getter and setter pairs. Lombok generates only the setters; the
 * getters are written by hand to carry the mapping. Equality and hashing follow the same
 * ToolBaseMethodsVO pattern as the other entities.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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

import lombok.Setter;

@Entity
@Table(name = "MSG_COMANDOS_NFCE_EMPRESA")
public class MsgComandosNFCeEmpresa implements Serializable, InterfaceVO {

    @Setter
    private Long identificador;

    @Setter
    private MsgComandosNFCe msgComandosNFCe;

    @Setter
    private Empresa empresa;

    /**
     * The server's id: the rows only come from the server, and a received row must keep its id so
     * that receiving it again updates it instead of adding another link.
     */
    @Id
    @Column(name = "ID_MSG_COMANDOS_NFCE_EMPRESA")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Owning side of the parent's empresas list: the ID_MSG_COMANDOS_NFCE column is written from
     * this reference, not from the list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MSG_COMANDOS_NFCE", foreignKey = @ForeignKey(name = "FK_MSG_COM_NFCE_MSG"))
    public MsgComandosNFCe getMsgComandosNFCe() {
        return msgComandosNFCe;
    }

    /**
     * Lazy like the message reference, so the Empresa is read only when it is first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_MSG_COM_NFCE_EMP"))
    public Empresa getEmpresa() {
        return empresa;
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Formatting calls into the Empresa, so on a lazily loaded row it needs the persistence
        // context still open.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getEmpresa()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
