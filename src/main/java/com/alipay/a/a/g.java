/*
 * Maps objects to and from field-name-keyed data by reflection, walking each class and its
 * superclasses up to Object. One direction fills a new instance from an org.json.alipay.b,
 * converting each present value through e.a by the field's generic type. The other direction
 * collects non-null field values, converted through f.b, into a TreeMap. Both recurse into nested
 * values through e and f, and reflection failures are rethrown unwrapped.
 */
package com.alipay.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class g implements i, j {
    @Override
    public final Object a(Object value, Type type) {
        try {
            if (value.getClass().equals(org.json.alipay.b.class)) {
                org.json.alipay.b json = (org.json.alipay.b) value;
                // The type must be a Class with a no-arg constructor; a parameterized type fails
                // this cast, and the exception is rethrown as it is.
                Class targetClass = (Class) type;

                Object instance;
                // Fields are visited from the concrete class upward, so a field name declared at
                // two levels is set at each level from the same key.
                for (instance = targetClass.newInstance(); !targetClass.equals(Object.class); targetClass = targetClass.getSuperclass()) {
                    Field[] declaredFields = targetClass.getDeclaredFields();
                    if (declaredFields != null && declaredFields.length > 0) {
                        for (Field field : declaredFields) {
                            String name = field.getName();
                            Type genericType = field.getGenericType();
                            // Fields for which json.b(name) is false keep the value the
                            // constructor gave them.
                            if (json.b(name)) {
                                field.setAccessible(true);
                                field.set(instance, e.a(json.a(name), genericType));
                            }
                        }
                    }
                }

                return instance;
            } else {
                // Any other input, including a subclass of org.json.alipay.b, yields null.
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object a(Object value) {
        try {
            // TreeMap keeps the keys sorted by name, so output order does not depend on field
            // declaration order.
            Map<String, Object> fieldValues = new TreeMap<>();
            Class currentClass = value.getClass();

            while (!currentClass.equals(Object.class)) {
                Field[] declaredFields = currentClass.getDeclaredFields();
                if (declaredFields != null && declaredFields.length > 0) {
                    for (Field field : declaredFields) {
                        Object converted = null;
                        // The field named this$0, which holds the enclosing instance of an inner
                        // class, is skipped, and null values are left out of the map.
                        if (field != null && !"this$0".equals(field.getName())) {
                            boolean accessible = field.isAccessible();
                            field.setAccessible(true);
                            Object fieldValue = field.get(value);
                            if (fieldValue != null) {
                                field.setAccessible(accessible);
                                converted = f.b(fieldValue);
                            }
                        }

                        if (converted != null) {
                            // Superclass fields are visited later, so when a name is declared at
                            // two levels the superclass value replaces the subclass one. For
                            // example, with B.x=1 and its superclass A.x=2, the map holds x=2.
                            fieldValues.put(field.getName(), converted);
                        }
                    }
                }

                currentClass = currentClass.getSuperclass();
            }

            return fieldValues;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean a(Class<?> type) {
        // Accepts every class, so g handles whatever the earlier converters in the lists of e and
        // f decline.
        return true;
    }

    // Rethrows checked reflection exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
