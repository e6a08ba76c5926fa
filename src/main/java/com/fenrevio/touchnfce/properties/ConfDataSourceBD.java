/*
 * Defines two Spring beans from what PropertiesBD.get() returns: a DataSource built when Spring
 * creates the bean, and a customizer that adds Hibernate's SQL logging flags to the JPA
 * properties.
 */
package com.fenrevio.touchnfce.properties;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring's connection to the local Firebird database, taken from PropertiesBD
 * (update_properties.xml), the same settings Main checks before starting.
 */
@Configuration
public class ConfDataSourceBD {

    @Bean
    public DataSource dataSource() {
        PropertiesBD bd = PropertiesBD.get();
        // The driver class is fixed to the Firebird JDBC driver, so only the URL, user and
        // password come from the settings.
        return DataSourceBuilder.create()
                .driverClassName("org.firebirdsql.jdbc.FBDriver")
                .url(bd.getURLDatabase())
                .username(bd.getUser())
                .password(bd.getPass())
                .build();
    }

    @Bean
    public HibernatePropertiesCustomizer logSqlBD() {
        return props -> {
            // Boolean.parseBoolean returns true only for "true" in any letter case, so a null or
            // any other text leaves this logging off.
            props.put("hibernate.show_sql", Boolean.parseBoolean(PropertiesBD.get().getShowSql()));
            props.put("hibernate.format_sql", Boolean.parseBoolean(PropertiesBD.get().getFormatSql()));
        };
    }
}
