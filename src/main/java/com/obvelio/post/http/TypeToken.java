/*
 * Captures a full generic type at runtime. A subclass can fix T through its superclass, or get can
 * wrap a Type already at hand, and rawType derives the erased class from either.
 */
package com.obvelio.post.http;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 携带泛型信息的类型，如 new TypeToken&lt;List&lt;X&gt;&gt;(){}
 */
public class TypeToken<T> {

    private final Type type;
    private final Class<? super T> rawType;

    @SuppressWarnings("unchecked")
    protected TypeToken() {
        // Works only through a subclass that names a type argument; used directly, the superclass
        // is not a ParameterizedType and the cast fails.
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.rawType = (Class<? super T>) rawType(type);
    }

    @SuppressWarnings("unchecked")
    private TypeToken(Type type) {
        this.type = type;
        this.rawType = (Class<? super T>) rawType(type);
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<>(type);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(type);
    }

    public Type getType() {
        return type;
    }

    public Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * For example, List<X> gives List.class, X[] with X generic gives Object[].class, and a type
     * variable or wildcard gives Object.class.
     */
    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            return Object[].class;
        }
        return Object.class;
    }
}
