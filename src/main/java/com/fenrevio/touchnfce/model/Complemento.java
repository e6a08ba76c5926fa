/*
 * Maps a JPA entity for the COMPLEMENTO table, holding tax registrations, phone numbers, passport,
 * SUFRAMA data and a list of EmailPessoa rows. The email list is the inverse side of a relation
 * owned by EmailPessoa.complemento, so an email is linked only by setting that field. Equality and
 * text form go through ToolBaseMethodsVO, with the hash taken from idComp and the text from cnpj.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "COMPLEMENTO")
@Getter
@Setter
public class Complemento implements Serializable {

        @Id
        @Column(name = "ID_COMPLEMENTO", nullable = false)
        private Long idComp;

        @Column(name = "cnpj", length = 18)
        private String cnpj;

        @Column(name = "insc_estadual", length = 18)
        private String inscEst;

        @Column(name = "insc_municipal", length = 18)
        private String inscMunicipal;

        @Column(name = "fone1", length = 14)
        private String fone1;

        @Column(name = "fone2", length = 14)
        private String fone2;

        @Column(name = "cel1", length = 14)
        private String cel1;

        @Column(name = "cel2", length = 14)
        private String cel2;

        /**
         * SUBSELECT fetch loads the emails of every Complemento returned by the same query in one
         * extra query, on first access to any of those lists. The list starts empty rather than
         * null.
         */
        @OneToMany(mappedBy = "complemento", fetch = FetchType.LAZY)
        @Fetch(value = FetchMode.SUBSELECT)
        private List<EmailPessoa> emails = new LinkedList<>();

        @Column(name = "passaporte", length = 20)
        private String passaporte;

        @Column(name = "contribuinte_estado")
        private Short contribuinteEstado;

        @Column(name = "habilitar_suframa")
        private Short habilitarSuframa = 0;

        @Column(name = "suframa", length = 50)
        private String suframa;

        @Column(name = "inscricao_municipal", length = 18)
        private String inscricaoMunicipal;

        /**
         * Sets contribuinteEstado to 0, so new instances do not persist a null in that column.
         */
        public Complemento() {
                this.contribuinteEstado = 0;
        }

        @Override
        public boolean equals(Object obj) {
                return ToolBaseMethodsVO.equalsVO(this, obj);
        }

        @Override
        public String toString() {
                return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getCnpj()});
        }

        @Override
        public int hashCode() {
                return ToolBaseMethodsVO.hashCode(this.getIdComp());
        }
}
