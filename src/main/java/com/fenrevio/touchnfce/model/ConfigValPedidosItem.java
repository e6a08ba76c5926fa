/*
 * Maps a JPA entity for the CONFIG_VAL_PEDIDOS_ITEM table: one item of a ConfigValPedidos, with
 * description, code, validation type and active flag, plus the user groups linked to it through
 * ConfigValPedidosItGrupo rows. Its text form is the identifier and the description joined by a
 * dash, and its hash comes from the identifier alone.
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
@Table(name = "CONFIG_VAL_PEDIDOS_ITEM")
@Getter
@Setter
public class ConfigValPedidosItem implements Serializable {

        @Id
        @Column(name = "ID_CONFIG_VAL_PEDIDOS_ITEM", nullable = false)
        private Long identificador;

        @Column(name = "descricao", length = 255)
        private String descricao;

        @Column(name = "codigo")
        private Integer codigo = 0;

        @Column(name = "tipo_val_pedidos")
        private Short tipoValPedidos = (short) 0;

        /**
         * Starts at 0, unlike ConfigValPedidosItGrupo, whose active flag starts at 1.
         */
        @Column(name = "ativo")
        private Short ativo = (short) 0;

        @ManyToOne
        @JoinColumn(name = "id_config_val_pedidos", foreignKey = @ForeignKey(name = "FK_CONF_VAL_PED_IT_CONF"))
        private ConfigValPedidos configValPedidos;

        /**
         * Inverse side of ConfigValPedidosItGrupo.configValPedidosItem, so links are saved through
         * that field. This list is null on new instances.
         */
        @OneToMany(mappedBy = "configValPedidosItem")
        private List<ConfigValPedidosItGrupo> grupoUsuarios;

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
