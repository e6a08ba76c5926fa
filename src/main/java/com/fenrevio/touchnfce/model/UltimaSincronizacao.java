/*
 * Stores a timestamp row whose value the JPA provider maintains through version handling rather
 * than application code. The key comes from the GEN_ULTIMA_SINCRONIZACAO sequence. hashCode uses
 * only that key, so it differs before and after the first persist.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Classe responsável por armazenar a data da última sincronização.
 */

@Entity
@Table(name = "ULT_SINCRONIZACAO")
@Getter
@Setter
@NoArgsConstructor
public class UltimaSincronizacao implements Serializable {
    @Id
    @Column(name = "ID_ULT_SINCRONIZACAO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ULTIMA_SINCRONIZACAO")
    private Long identificador;

    @Version
    @Column(name = "data_ult_sincronizacao")
    private Timestamp dataUltSincronizacao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ",
                getDataUltSincronizacao()
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
