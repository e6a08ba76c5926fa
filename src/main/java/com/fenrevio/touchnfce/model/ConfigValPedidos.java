/*
 * Maps a JPA entity for the CONFIG_VAL_PEDIDOS table, a described and coded configuration bound to
 * one Empresa and holding a list of ConfigValPedidosItem rows. Its text form is the identifier and
 * the description joined by a dash, and its hash comes from the identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CONFIG_VAL_PEDIDOS")
@Getter
@Setter
public class ConfigValPedidos implements Serializable {

        @Id
        @Column(name = "ID_CONFIG_VAL_PEDIDOS", nullable = false)
        private Long identificador;

        @Column(name = "descricao", length = 255)
        private String descricao;

        /**
         * No fetch type is given, so the JPA default for many-to-one loads the Empresa eagerly
         * along with this row.
         */
        @ManyToOne
        @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_CONF_VAL_PED_EMPRESA"))
        private Empresa empresa;

        @Column(name = "codigo")
        private Integer codigo = 0;

        /**
         * Inverse side of ConfigValPedidosItem.configValPedidos, so adding to this list alone
         * saves no link. The field is null on new instances until it is set.
         */
        @OneToMany(mappedBy = "configValPedidos")
        private List<ConfigValPedidosItem> itens;

        @Override
        public boolean equals(Object obj) {
                return ToolBaseMethodsVO.equalsVO(this, obj);
        }

        @Override
        public String toString() {
                return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{this.getIdentificador(), this.getDescricao()});
        }

        @Override
        public int hashCode() {
                return ToolBaseMethodsVO.hashCode(this.getIdentificador());
        }
}
