// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.reflections;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

public class ToolReflections {

    /** The class given as type argument number index to the nearest generic superclass. */
    public static Class getGenericTypeClass(Class<?> clazz, int index) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[index];
                if (arg instanceof ParameterizedType pa) {
                    arg = pa.getRawType();
                }
                if (arg instanceof Class<?> found) {
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("Tipo genérico " + index + " não encontrado em " + clazz);
    }

    /** Concrete classes of the package (found on the classpath) that implement or extend the type. */
    public static List<Class> getClassesFromInterface(String pacote, Class<?> tipo) {
        ClassLoader loader = ClassUtils.getDefaultClassLoader();
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(loader);
        MetadataReaderFactory readers = new CachingMetadataReaderFactory(resolver);
        List<Class> result = new ArrayList<>();
        try {
            for (Resource r : resolver.getResources("classpath*:" + pacote.replace('.', '/') + "/*.class")) {
                Class<?> c = ClassUtils.forName(readers.getMetadataReader(r).getClassMetadata().getClassName(), loader);
                if (tipo.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    result.add(c);
                }
            }
        } catch (IOException | ClassNotFoundException | LinkageError e) {
            throw new ExceptionReflection(e);
        }
        return result;
    }
}
