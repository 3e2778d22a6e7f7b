/*
 * Wraps a single token string. Instances come from TokenInfoBuilder.build() through the private
 * constructor.
 */
package com.lorradex.ads;

import androidx.annotation.Nullable;

@com.lorradex.annotation.Tag(ids = {0, 1, 817, 45})
public class TokenInfo {
    
    public String token;

    @Nullable
    public String getToken(){
        return this.token;
    }

    private TokenInfo(TokenInfoBuilder builder){
        this.token = TokenInfoBuilder.getToken(builder);
    }

    @com.lorradex.annotation.Tag(ids = {0, 1, 817, 320})
    public static class TokenInfoBuilder{
        // There is no setter, so the token is set by assigning this field. It stays null
        // otherwise, and getToken then returns null.
        public String token;
        
        public static String getToken(TokenInfoBuilder builder){
            return builder.token;
        }

        public TokenInfo build(){
            return new TokenInfo(this);
        }
    }
}
