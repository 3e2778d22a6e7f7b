/*
 * Fills a collection-typed field from the parser's input, taking the element type from the field's
 * declared generic type. The constructor fixes a default element type d. parseField either sets the field
 * to null or builds an ArrayList, and parseArray resolves type variables against the actual collection type
 * before it reads elements, one by one while the current token equals getFastMatchToken()'s value, or as a single
 * item otherwise. The deserializer looked up for d is cached in f, with its getFastMatchToken() result in e, and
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

public class c_2 extends FieldDeserializer {

    private final Type d;

    private ObjectDeserializer f;
    private int e;

    public c_2(com.alibaba.fastjson.parser.ParserConfig config, Class<?> clazz, com.alibaba.fastjson.util.FieldInfo fieldInfo) {
        super(clazz, fieldInfo);

        // d is the first type argument of the declared field type, with a single-bound wildcard
        // replaced by its bound: List<? extends Foo> gives Foo, and List<? super Foo> gives
        // Object, its only upper bound. A non-parameterized field type gives Object.
        Type type = fieldInfo.fieldType;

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
    public int getFastMatchToken() {
        return 14;
    }

    @Override
    public void parseField(com.alibaba.fastjson.parser.DefaultJSONParser parser, Object object, Type objectType, //
                  Map<String, Object> fieldValues) {
        // Token 8, or token 4 with a stringVal() of length 0, passes null to setValue for the object and reads no
        // elements.
        com.alibaba.fastjson.parser.JSONLexer lexer = parser.lexer;
        int token = lexer.token();

        if (token == 8 //
                || (token == 4 && lexer.stringVal().length() == 0)) {
            setValue(object, (Object) null);
            return;
        }

        Collection collection = new ArrayList();
        // The value from parser.getContext() is saved and parser.setContext is called with the object and the field name before
        // the elements are read; setContext restores the saved value after parseArray returns.
        com.alibaba.fastjson.parser.ParseContext objContext = parser.getContext();
        parser.setContext(objContext, object, fieldInfo.name);

        parseArray(parser, objectType, collection);

        parser.setContext((objContext));

        // With no target object the collection is stored in fieldValues under the field name; otherwise it is
        // passed to setValue together with the object.
        if (object == null) {
            fieldValues.put(fieldInfo.name, collection);
        } else {
            setValue(object, collection);
        }
    }

    public final void parseArray(com.alibaba.fastjson.parser.DefaultJSONParser parser, Type collectionType, Collection collection) {
        Type itemType = this.d;

        ObjectDeserializer deserializer = this.f;
        // When d is a type variable such as T and the collection type is Foo<String> for a class
        // Foo<T>, T matches parameter index 0 and the item type becomes String. A resolved type
        // that differs from d gets a deserializer from parser.getConfig().getDeserializer() that is used for this call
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
                        deserializer = parser.getConfig().getDeserializer(itemType);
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
                            itemType = new com.alibaba.fastjson.util.ParameterizedTypeImpl(
                                    itemParamTypes,
                                    itemParam.getOwnerType(),
                                    itemParam.getRawType());
                        }
                    }
                }
            }
        }

        com.alibaba.fastjson.parser.JSONLexer lexer = parser.lexer;
        int token = lexer.token();
        // 当前标记与 getFastMatchToken() 相同时逐个解析元素
        if (token == 14) {
            // The deserializer is looked up and cached only when none is at hand, and its getFastMatchToken()
            // value is kept in e for the lexer.nextToken calls below.
            if (deserializer == null) {
                deserializer = parser.getConfig().getDeserializer(itemType);
                this.f = deserializer;
                this.e = deserializer.getFastMatchToken();
            }

            lexer.nextToken(this.e);

            for (int i = 0; ; ++i) {
                // With Feature.AllowArbitraryCommas enabled, runs of token 16 are consumed before
                // each element.
                if (lexer.isEnabled(Feature.AllowArbitraryCommas)) {
                    while (lexer.token() == 16) {
                        lexer.nextToken();
                    }
                }

                // Token 15 ends the loop, after which lexer.nextToken(16) is called.
                if (lexer.token() == 15) {
                    break;
                }

                // The loop counter is passed to the deserializer as each element's position,
                // starting at 0.
                Object val = deserializer.deserialze(parser, itemType, i);
                collection.add(val);

                parser.checkListResolve(collection);

                if (lexer.token() == 16) {
                    lexer.nextToken(e);
                }
            }

            lexer.nextToken(16);

            return;
        }

        // Any other token reads exactly one item at position 0 and adds it as the collection's
        // only element; e is not set on this path.
        if (deserializer == null) {
            deserializer = parser.getConfig().getDeserializer(itemType);
            this.f = deserializer;
        }

        Object item = deserializer.deserialze(parser, itemType, 0);
        collection.add(item);
        parser.checkListResolve(collection);
    }
}
