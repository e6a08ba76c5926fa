// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.vo;

import com.fenrevio.basementortools.tools.vo.equals.IdProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Id;

/** equals/hashCode/toString helpers for the entities: equality by identifier property. */
public class ToolBaseMethodsVO {

    private static final Map<Class<?>, String> ID_NAMES = new ConcurrentHashMap<>();

    /**
     * Same (or proxied/sub) class and equal identifiers. The identifier is the property named by
     * {@link IdProperty}, else the JPA {@code @Id} field, else "identificador".
     */
    public static boolean equalsVO(Object self, Object other) {
        if (self == other) {
            return true;
        }
        if (self == null || other == null
                || !(self.getClass().isInstance(other) || other.getClass().isInstance(self))) {
            return false;
        }
        Object id = idValue(self);
        return id != null && id.equals(idValue(other));
    }

    public static int hashCode(Object id) {
        return Objects.hashCode(id);
    }

    /** MessageFormat pattern; numbers are printed plainly (no grouping). */
    public static String toString(String pattern, Object... args) {
        Object[] values = args == null ? new Object[0] : args.clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Number) {
                values[i] = values[i].toString();
            }
        }
        return MessageFormat.format(pattern, values);
    }

    private static Object idValue(Object vo) {
        String name = ID_NAMES.computeIfAbsent(vo.getClass(), ToolBaseMethodsVO::idName);
        String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method m = vo.getClass().getMethod(getter);
            return m.invoke(vo);
        } catch (ReflectiveOperationException e) {
            for (Class<?> c = vo.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(vo);
                } catch (ReflectiveOperationException ignored) {
                    // look in the superclass
                }
            }
            throw new IllegalStateException("Propriedade identificadora " + name + " não encontrada em " + vo.getClass(), e);
        }
    }

    private static String idName(Class<?> clazz) {
        IdProperty ann = clazz.getAnnotation(IdProperty.class);
        if (ann != null) {
            return ann.name();
        }
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Id.class)) {
                    return f.getName();
                }
            }
        }
        return "identificador";
    }
}
