/*
 * Deep-copies a JPA/Hibernate entity graph. The bean is first shallow-copied with Commons
 * BeanUtils, then each property is matched to its declared field so that its annotations can be
 * read. Relations with a cascade are cloned recursively through cloneEntity and nullIdsBean, and
 * one-to-many lists are rebuilt element by element. On the copies, @Id and @Version properties are
 * set to null, and a child's mappedBy back-reference is pointed at the new parent copy. The rest
 * list holds dot-separated property paths that stop recursion; each level strips the first segment
 * before passing the list down.
 */
package com.fenrevio.touchnfce.utils;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.persistence.CascadeType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Version;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.annotations.Cascade;
import org.hibernate.proxy.HibernateProxy;

public class UtilClone {

    /**
     * Entry point for a root entity. The copy is processed with no parent, so no back-reference is
     * set at the top. Any failure is printed and rethrown wrapped in a plain Exception.
     */
    public Object cloneEntity(Object obj, List<String> rest) throws Exception{
        try {            
            Object obj2 = BeanUtils.cloneBean(obj);
            nullIdsBean(null, obj2, rest);            
            return obj2;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }
    
    /**
     * Recursive variant used for each related object. A null relation stays null, and the parent
     * lets the copy's mappedBy field be pointed at the parent's copy.
     */
    public Object cloneEntity(BeanFieldProps parent, Object obj, List<String> rest) throws Exception{
        if (obj == null) {
            return null;
        }
        try {
            Object obj2 = BeanUtils.cloneBean(obj);
            nullIdsBean(parent, obj2, rest);
            return obj2;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

    /**
     * Processes the properties of obj in place and returns their metadata. For a Hibernate proxy
     * the persistent class is introspected rather than the proxy's generated class, so the
     * entity's own declared fields and annotations are found.
     */
    public List<BeanFieldProps> nullIdsBean(BeanFieldProps parent, Object obj, List<String> rest) throws Exception {
        if (obj == null) {
            return new LinkedList<>();
        }
        Class source;
        if (obj instanceof HibernateProxy) {
            source = ((HibernateProxy)obj).getHibernateLazyInitializer().getPersistentClass();
        } else {
            source = obj.getClass();
        }
        List<BeanFieldProps> data = getBeanFields(source, obj);
        for (BeanFieldProps p : data) {
            checkProperty(parent, p, obj, rest);
        }
        return data;
    }

    /**
     * Pairs each bean property with a field of the same name, ignoring case. Only fields declared
     * on source itself are searched, so a property whose field is declared in a superclass is left
     * out. father records the object being processed, which later becomes the back-reference
     * target for its children.
     */
    private List<BeanFieldProps> getBeanFields(Class source, Object father) throws IntrospectionException {
        BeanInfo bInfo = Introspector.getBeanInfo(source);
        PropertyDescriptor props[] = bInfo.getPropertyDescriptors();
        List<BeanFieldProps> aux = new LinkedList<>();        
        List<Field> fields = Arrays.asList(source.getDeclaredFields());
        for (PropertyDescriptor prop : props) {
            Optional<Field> found = fields.stream().filter(i -> i.getName().equalsIgnoreCase(prop.getName())).findFirst();            
            if (found.isPresent()) {
                BeanFieldProps b = new BeanFieldProps();
                b.father = father;
                b.setField(found.get(), prop);                               
                aux.add(b);
            }
        }
        return aux;
    }

    private void checkProperty(BeanFieldProps parent, BeanFieldProps actualField, Object obj, List<String> rest) throws Exception {
        // Properties without both a getter and a setter are skipped, since every branch below
        // writes back.
        if (actualField.getReadMethod() == null || actualField.getWriteMethod() == null) {
            return;
        }
        List restFound = filterRestrictions(rest, actualField);
        // A cascaded relation is cloned unless a restriction names this property exactly. For
        // example, rest ["itens"] blocks property itens, while ["itens.lote"] lets itens be cloned
        // and passes ["lote"] down to its elements. A blocked relation falls through and keeps the
        // shallow copy's reference.
        if (actualField.containsCascade() && liberadoClone(restFound, actualField)) {            
            if (actualField.isCollection) {
                // A one-to-many property must hold a List, since it is cast to one.
                List lista = (List) actualField.getReadMethod().invoke(obj);
                List aux = new LinkedList<>();                
                if (lista != null) {
                    for (Object o : lista) {              
                        aux.add(cloneEntity(actualField, o, restFound));
                    }
                }
                // The property is replaced with a new list of clones; a null list becomes an empty
                // list.
                actualField.getWriteMethod().invoke(obj, aux);                
            } else {                
                Object found = cloneEntity(actualField, actualField.getReadMethod().invoke(obj), restFound);
                actualField.getWriteMethod().invoke(obj, found);                
            }
        } else if (actualField.constainsAnnotaion(Id.class)) {            
            // The null is wrapped in an array so that invoke receives one null argument rather
            // than an empty argument list.
            actualField.getWriteMethod().invoke(obj, new Object[]{null});            
        } else if (actualField.constainsAnnotaion(Version.class)) {
            actualField.getWriteMethod().invoke(obj, new Object[]{null});
        }
        // When the parent relation is mappedBy this field, the copy is pointed at the parent's
        // copy. This runs after the branches above, so it overrides whatever they wrote.
        if (parent != null && parent.fieldMappedBy != null && parent.fieldMappedBy.equalsIgnoreCase(actualField.field.getName())) {
            actualField.getWriteMethod().invoke(obj, parent.father);
        }
    }

    /**
     * Keeps the entries whose first segment matches this field's name, ignoring case, and returns
     * the text after the first dot. An entry with no dot is returned whole, so it later blocks the
     * property itself.
     */
    private List filterRestrictions(List<String> rest, BeanFieldProps p) {
        List aux = new LinkedList();
        if (rest != null) {
            for (String st : rest) {
                String prefix = "";
                String sufix;
                if (st.indexOf(".") >= 0) {
                    //houve quebra
                    prefix = st.substring(0, st.indexOf("."));
                    sufix = st.substring(st.indexOf(".") + 1);
                } else {
                    sufix = st;
                    prefix = st;
                }
                if (prefix.equalsIgnoreCase(p.getField().getName())) {
                    aux.add(sufix);
                }
            }
        }
        return aux;
    }

    private boolean liberadoClone(List<String> restFound, BeanFieldProps p) {
        // Only entries without a dot are checked; dotted entries apply to deeper levels.
        for (String str : restFound) {
            if ((str.indexOf(".") < 0)) {
                if (str.equalsIgnoreCase(p.getDescriptor().getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Metadata for one property, with its relation annotations read once in setField. Each
     * annotation is looked up on the field first and then on the getter.
     */
    public static class BeanFieldProps {

        private Field field;
        private PropertyDescriptor descriptor;
        private CascadeType[] cascadeTypes;
        private org.hibernate.annotations.CascadeType[] cascadeTypesHibernate;

        /**
         * Object that owns this property; during recursion it is the parent copy that a child's
         * mappedBy field is set to.
         */
        public Object father;
        private boolean isCollection = false;
        private String fieldMappedBy;

        public BeanFieldProps() {
        }

        public boolean constainsAnnotaion(Class annotationClass) {
            return getField().isAnnotationPresent(annotationClass) ||
                    getDescriptor().getReadMethod().isAnnotationPresent(annotationClass);
        }

        public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
            if (getField().getAnnotation(annotationClass) != null) {
                return getField().getAnnotation(annotationClass);
            }
            return getDescriptor().getReadMethod().getAnnotation(annotationClass);
        }

        public Method getReadMethod() {
            return getDescriptor().getReadMethod();
        }

        public Method getWriteMethod() {
            return getDescriptor().getWriteMethod();
        }

        public boolean containsCascade() {
            if (cascadeTypesHibernate != null && cascadeTypesHibernate.length > 0) {
                return true;            
            }
            if (cascadeTypes != null && cascadeTypes.length > 0) {
                return true;
            }
            return false;
        }

        public Field getField() {
            return field;
        }

        public void setField(Field field, PropertyDescriptor prop) {
            this.field = field;
            this.descriptor = prop;
            processField();
        }

        /**
         * Only one relation annotation is used, checked in the order one-to-many, many-to-one,
         * one-to-one, and only one-to-many marks a collection. JPA's mappedBy defaults to an empty
         * string, so fieldMappedBy is always set for one-to-many and one-to-one; the empty value
         * then matches no field name.
         */
        private void processField() {
            OneToMany o = (OneToMany) getAnnotation(OneToMany.class);
            ManyToOne m = (ManyToOne) getAnnotation(ManyToOne.class);
            OneToOne t = (OneToOne) getAnnotation(OneToOne.class);
            Cascade c = (Cascade) getAnnotation(Cascade.class);
            if (o != null) {
                cascadeTypes = o.cascade();
                isCollection = true;
            } else if (m != null) {
                cascadeTypes = m.cascade();
            } else if (t != null) {
                cascadeTypes = t.cascade();
            }
            if (c != null) {
                cascadeTypesHibernate = c.value();
            }

            if ((o != null) && (o.mappedBy() != null)) {
                fieldMappedBy = o.mappedBy();
            }
            if ((t != null) && (t.mappedBy() != null)) {
                fieldMappedBy = t.mappedBy();
            }
        }

        public PropertyDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public String toString() {
            return field.getName();
        }

    }
}
