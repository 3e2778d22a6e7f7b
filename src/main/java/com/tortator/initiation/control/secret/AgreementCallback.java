/*
 * Callback through which the age confirmation dialog reports the user's choice.
 */
package com.tortator.initiation.control.secret;

/**
 * 未成年提示协议选择
 */
public interface AgreementCallback{
    void onAgree();
    void onDisagree();
}
