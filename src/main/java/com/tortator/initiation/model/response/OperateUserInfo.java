/*
 * Pairs the outcome flag of a user operation with the UserInfo it produced. The flag starts false
 * and userInfo null until their setters run, and toString prints both.
 */
package com.tortator.initiation.model.response;

import com.tortator.initiation.model.UserInfo;

public class OperateUserInfo {
    private boolean operationRst;
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isOperationRst() {
        return operationRst;
    }

    public void setOperationRst(boolean operationRst) {
        this.operationRst = operationRst;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "OperateUserInfo{" +
                "operationRst=" + operationRst +
                ", userInfo=" + userInfo +
                '}';
    }
}
