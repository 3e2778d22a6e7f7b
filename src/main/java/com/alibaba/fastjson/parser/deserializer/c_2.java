/*
 * Fills a collection-typed field from the parser's input, taking the element type from the field's
 * declared generic type. The constructor fixes a default element type d. b either sets the field
 * to null or builds an ArrayList, and i resolves type variables against the actual collection type
 * before it reads elements, one by one while the current token equals a()'s value, or as a single
 * item otherwise. The deserializer looked up for d is cached in f, with its e() result in e, and
 * later calls on the same instance reuse it.
 */
package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class c_2 extends k_2 {

    private final Type d;

    private h1_2 f;
    private int e;

    public c_2(com.alibaba.fastjson.parser.i_2 config, Class<?> clazz, com.alibaba.fastjson.util.d_2 fieldInfo) {
        super(clazz, fieldInfo);

        // d is the first type argument of the declared field type, with a single-bound wildcard
        // replaced by its bound: List<? extends Foo> gives Foo, and List<? super Foo> gives
        // Object, its only upper bound. A non-parameterized field type gives Object.
        Type type = fieldInfo.f;

        if (type instanceof ParameterizedType) {
            Type argType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argType instanceof WildcardType) {
                WildcardType wildcardType = (WildcardType) argType;
                Type[] upperBounds = wildcardType.getUpperBounds();
                if (upperBounds.length == 1) {
                    argType = upperBounds[0];
                }
            }

            d = argType;
        } else {
            d = Object.class;
        }
    }

    @Override
    public int a() {
        return 14;
    }

    @Override
    public void b(com.alibaba.fastjson.parser.b_2 parser, Object object, Type objectType, //
                  Map<String, Object> fieldValues) {
        // Token 8, or token 4 with a y() of length 0, passes null to f for the object and reads no
        // elements.
        com.alibaba.fastjson.parser.c_2 lexer = parser.f;
        int token = lexer.D();

        if (token == 8 //
                || (token == 4 && lexer.y().length() == 0)) {
            f(object, null);
            return;
        }

        Collection collection = new ArrayList();
        // The value from parser.n() is saved and parser.Z is called with the object and a.a before
        // the elements are read; b0 restores the saved value after i returns.
        com.alibaba.fastjson.parser.h_2 objContext = parser.n();
        parser.Z(objContext, object, a.a);

        i(parser, objectType, collection);

        parser.b0((objContext));

        // With no target object the collection is stored in fieldValues under a.a; otherwise it is
        // passed to e together with the object.
        if (object == null) {
            fieldValues.put(a.a, collection);
        } else {
            e(object, collection);
        }
    }

    public final void i(com.alibaba.fastjson.parser.b_2 parser, Type collectionType, Collection collection) {
        Type itemType = this.d;

        h1_2 deserializer = this.f;
        // When d is a type variable such as T and the collection type is Foo<String> for a class
        // Foo<T>, T matches parameter index 0 and the item type becomes String. A resolved type
        // that differs from d gets a deserializer from parser.l().l() that is used for this call
        // only and is not stored in f.
        if (collectionType instanceof ParameterizedType) {
            boolean varInName = itemType instanceof TypeVariable;
            if (varInName) {
                TypeVariable typeVar = (TypeVariable) itemType;
                ParameterizedType t = (ParameterizedType) collectionType;

                Class<?> clazz = null;
                if (t.getRawType() instanceof Class) {
                    clazz = (Class<?>) t.getRawType();
                }

                int paramIndex = -1;

                if (clazz != null) {
                    int paramCount = clazz.getTypeParameters().length;
                    for (int i = 0; i < paramCount; ++i) {
                        TypeVariable item = clazz.getTypeParameters()[i];
                        if (item.getName().equals(typeVar.getName())) {
                            paramIndex = i;
                            break;
                        }
                    }
                }

                if (paramIndex != -1) {
                    itemType = t.getActualTypeArguments()[paramIndex];

                    if (!itemType.equals(this.d)) {
                        deserializer = parser.l().l(itemType);
                    }
                }
            } else if (itemType instanceof ParameterizedType) {
                ParameterizedType itemParam = (ParameterizedType) itemType;
                Type[] itemParamTypes = itemParam.getActualTypeArguments();

                if (itemParamTypes.length == 1) {
                    Type itemParamType = itemParamTypes[0];
                    if (itemParamType instanceof TypeVariable) {
                        TypeVariable typeVar = (TypeVariable) itemParamType;
                        ParameterizedType t = (ParameterizedType) collectionType;

                        Class<?> clazz = null;
                        if (t.getRawType() instanceof Class) {
                            clazz = (Class<?>) t.getRawType();
                        }

                        int paramIndex = -1;
                        if (clazz != null) {
                            int paramCount = clazz.getTypeParameters().length;
                            for (int i = 0; i < paramCount; ++i) {
                                TypeVariable item = clazz.getTypeParameters()[i];
                                if (item.getName().equals(typeVar.getName())) {
                                    paramIndex = i;
                                    break;
                                }
                            }
                        }

                        if (paramIndex != -1) {
                            itemParamTypes[0] = t.getActualTypeArguments()[paramIndex];
                            itemType = new com.alibaba.fastjson.util.h_2(
                                    itemParamTypes,
                                    itemParam.getOwnerType(),
                                    itemParam.getRawType());
                        }
                    }
                }
            }
        }

        com.alibaba.fastjson.parser.c_2 lexer = parser.f;
        int token = lexer.D();
        // 当前标记与 a() 相同时逐个解析元素
        if (token == 14) {
            // The deserializer is looked up and cached only when none is at hand, and its e()
            // value is kept in e for the lexer.p calls below.
            if (deserializer == null) {
                deserializer = parser.l().l(itemType);
                this.f = deserializer;
                this.e = deserializer.e();
            }

            lexer.p(this.e);

            for (int i = 0; ; ++i) {
                // With Feature.AllowArbitraryCommas enabled, runs of token 16 are consumed before
                // each element.
                if (lexer.m(Feature.AllowArbitraryCommas)) {
                    while (lexer.D() == 16) {
                        lexer.h();
                    }
                }

                // Token 15 ends the loop, after which lexer.p(16) is called.
                if (lexer.D() == 15) {
                    break;
                }

                // The loop counter is passed to the deserializer as each element's position,
                // starting at 0.
                Object val = deserializer.b(parser, itemType, i);
                collection.add(val);

                parser.f(collection);

                if (lexer.D() == 16) {
                    lexer.p(e);
                }
            }

            lexer.p(16);

            return;
        }

        // Any other token reads exactly one item at position 0 and adds it as the collection's
        // only element; e is not set on this path.
        if (deserializer == null) {
            deserializer = parser.l().l(itemType);
            this.f = deserializer;
        }

        Object item = deserializer.b(parser, itemType, 0);
        collection.add(item);
        parser.f(collection);
    }
}
