/*
 * Holds the reply to a login call. It extends Meta and adds one data object holding the token,
 * user id, alias, user name, head image and principal flag, all as strings.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class LoginBean extends Meta {

    /**
     * Null until setData is called, so a caller reading getData().getToken() must check for null
     * first.
     */
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing LoginBean instance.
     */
    public static class LoginData {

        private String token;
        private String userId;
        private String alias;
        private String user_name;
        private String head_img;
        /**
         * A string, not a boolean. Callers compare its text, and no meaning is given to it here.
         */
        private String isPrincipal;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getIsPrincipal() {
            return isPrincipal;
        }

        public void setIsPrincipal(String isPrincipal) {
            this.isPrincipal = isPrincipal;
        }
    }
}
